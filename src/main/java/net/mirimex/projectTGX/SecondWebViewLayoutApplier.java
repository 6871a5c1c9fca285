/*
 * Positions ProjectTGX.agreementWebView using the margins and size from a
 * SecondWebViewLayoutRunnable, then loads that URL and makes the view visible.
 */
package net.mirimex.projectTGX;

import android.view.View;

class SecondWebViewLayoutApplier
    implements Runnable
{

    SecondWebViewLayoutApplier(SecondWebViewLayoutRunnable webviewlayoutparams)
    {
        params = webviewlayoutparams;
    }

    public void run()
    {
        // The cast requires the view's parent to supply margin-capable layout params; otherwise a
        // ClassCastException is thrown.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams)ProjectTGX.agreementWebView.getLayoutParams();
        layoutParams.leftMargin = params.left;
        layoutParams.topMargin = params.top;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        // Editing the fields alone does not re-run layout; setLayoutParams applies the changed
        // object to the view.
        ProjectTGX.agreementWebView.setLayoutParams(layoutParams);
        ProjectTGX.agreementWebView.loadUrl(params.url);
        ProjectTGX.agreementWebView.setVisibility(View.VISIBLE);
    }

    private final SecondWebViewLayoutRunnable params;
}
