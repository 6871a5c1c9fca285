/*
 * Captures a rectangle and a URL. When run, it posts a WebViewLayoutApplier to
 * ProjectTGX.mainHandler, which applies them to the notice web view.
 */
package net.mirimex.projectTGX;

final class WebViewLayoutRunnable
    implements Runnable
{

    WebViewLayoutRunnable(int left, int top, int width, int height, String url)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new WebViewLayoutApplier(this));
    }

    final int height;
    final int left;
    final String url;
    final int width;
    final int top;
}
