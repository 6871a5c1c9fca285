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
        // Assumes the agreement WebView's layout params are MarginLayoutParams; any other type
        // throws ClassCastException.
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)ProjectTGX.agreementWebView.getLayoutParams();
        marginlayoutparams.leftMargin = params.left;
        marginlayoutparams.topMargin = params.top;
        marginlayoutparams.width = params.width;
        marginlayoutparams.height = params.height;
        // Setting the params again is what applies the new margins and size before the URL loads.
        ProjectTGX.agreementWebView.setLayoutParams(marginlayoutparams);
        ProjectTGX.agreementWebView.loadUrl(params.url);
        ProjectTGX.agreementWebView.setVisibility(View.VISIBLE);
    }

    private final SecondWebViewLayoutRunnable params;
}
