/*
 * Captures a rectangle and a URL. When run, it posts a ThirdWebViewLayoutApplier to
 * ProjectTGX.mainHandler, which applies them to the using-info web view.
 */
package net.mirimex.projectTGX;

final class ThirdWebViewLayoutRunnable
    implements Runnable
{

    ThirdWebViewLayoutRunnable(int left, int top, int width, int height, String url)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new ThirdWebViewLayoutApplier(this));
    }

    final int height;
    final int left;
    final String url;
    final int width;
    final int top;
}
