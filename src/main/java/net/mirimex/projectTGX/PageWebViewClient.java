/*
 * Web view client that keeps every followed link inside the same view. It clears the cache after
 * each page finishes, and on a load error it posts a PageErrorDialogRunnable to
 * ProjectTGX.mainHandler.
 */
package net.mirimex.projectTGX;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final ProjectTGX game;

    PageWebViewClient(ProjectTGX game)
    {
        this.game = game;
    }

    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // Passing true also removes disk-cached files, so the page is fetched again next time.
        view.clearCache(true);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        ProjectTGX.mainHandler.post(new PageErrorDialogRunnable(this));
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
