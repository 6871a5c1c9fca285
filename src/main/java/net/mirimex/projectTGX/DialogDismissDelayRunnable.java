/*
 * When run, posts a DialogDismissRunnable to ProjectTGX.mainHandler to hide the spinner dialog.
 */
package net.mirimex.projectTGX;

final class DialogDismissDelayRunnable implements Runnable {

    DialogDismissDelayRunnable()
    {
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new DialogDismissRunnable(this));
    }
}
