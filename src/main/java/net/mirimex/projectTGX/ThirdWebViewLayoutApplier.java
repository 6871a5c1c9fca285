/*
 * Positions ProjectTGX.usingInfoWebView using the margins and size from a
 * ThirdWebViewLayoutRunnable, then loads that URL and makes the view visible.
 */
package net.mirimex.projectTGX;

import android.view.View;

class ThirdWebViewLayoutApplier
    implements Runnable
{

    ThirdWebViewLayoutApplier(ThirdWebViewLayoutRunnable webviewlayoutparams)
    {
        params = webviewlayoutparams;
    }

    public void run()
    {
        // The cast requires the view's parent to supply margin-capable layout params; otherwise a
        // ClassCastException is thrown.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams)ProjectTGX.usingInfoWebView.getLayoutParams();
        layoutParams.leftMargin = params.left;
        layoutParams.topMargin = params.top;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        // Editing the fields alone does not re-run layout; setLayoutParams applies the changed
        // object to the view.
        ProjectTGX.usingInfoWebView.setLayoutParams(layoutParams);
        ProjectTGX.usingInfoWebView.loadUrl(params.url);
        ProjectTGX.usingInfoWebView.setVisibility(View.VISIBLE);
    }

    private final ThirdWebViewLayoutRunnable params;
}
