/*
 * When run, schedules a DialogShowRunnable on ProjectTGX.mainHandler after a 100 millisecond
 * delay.
 */
package net.mirimex.projectTGX;

final class DialogShowDelayRunnable implements Runnable {

    DialogShowDelayRunnable()
    {
    }

    public void run()
    {
        ProjectTGX.mainHandler.postDelayed(new DialogShowRunnable(this), 100L);
    }
}
