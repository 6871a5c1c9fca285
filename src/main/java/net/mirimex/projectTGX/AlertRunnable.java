/*
 * Holds an alert title and message and, when run, posts an AlertShowRunnable that reads these
 * fields to ProjectTGX.mainHandler.
 */
package net.mirimex.projectTGX;

final class AlertRunnable implements Runnable {

    AlertRunnable(String title, String message)
    {
        this.title = title;
        this.message = message;
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new AlertShowRunnable(this));
    }

    final String message;
    final String title;
}
