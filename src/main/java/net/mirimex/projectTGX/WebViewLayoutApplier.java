/*
 * Positions ProjectTGX.noticeWebView using the margins and size from a WebViewLayoutRunnable, then
 * loads that URL and makes the view visible.
 */
package net.mirimex.projectTGX;

import android.view.View;

class WebViewLayoutApplier
    implements Runnable
{

    WebViewLayoutApplier(WebViewLayoutRunnable webviewlayoutparams)
    {
        params = webviewlayoutparams;
    }

    public void run()
    {
        // The cast requires the view's parent to supply margin-capable layout params; otherwise a
        // ClassCastException is thrown.
        android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams)ProjectTGX.noticeWebView.getLayoutParams();
        layoutParams.leftMargin = params.left;
        layoutParams.topMargin = params.top;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        // Editing the fields alone does not re-run layout; setLayoutParams applies the changed
        // object to the view.
        ProjectTGX.noticeWebView.setLayoutParams(layoutParams);
        ProjectTGX.noticeWebView.loadUrl(params.url);
        ProjectTGX.noticeWebView.setVisibility(View.VISIBLE);
    }

    private final WebViewLayoutRunnable params;
}
