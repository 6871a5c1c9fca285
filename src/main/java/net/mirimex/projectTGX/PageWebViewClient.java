package net.mirimex.projectTGX;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final ProjectTGX game;

    PageWebViewClient(ProjectTGX projecttgx)
    {
        game = projecttgx;
    }

    public void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        // Clears the cache after each finished page, so the next load fetches content again.
        webview.clearCache(true);
    }

    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        ProjectTGX.mainHandler.post(new PageErrorDialogRunnable(this));
    }

    /**
     * Every link loads in this same WebView instead of leaving it.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }
}
