package net.mirimex.projectTGX;

final class AlertRunnable implements Runnable {

    AlertRunnable(String s, String s1)
    {
        title = s;
        message = s1;
    }

    /**
     * Hands off to the main handler so the alert is built on the UI thread.
     */
    public void run()
    {
        ProjectTGX.mainHandler.post(new AlertShowRunnable(this));
    }

    final String message;
    final String title;
}
