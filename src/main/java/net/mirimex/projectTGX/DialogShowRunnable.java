/*
 * Shows ProjectTGX.spinnerDialog unless it is already showing, so overlapping show requests
 * display it only once.
 */
package net.mirimex.projectTGX;

class DialogShowRunnable
    implements Runnable
{

    DialogShowRunnable(DialogShowDelayRunnable dialogshowdelay)
    {
        parent = dialogshowdelay;
    }

    public void run()
    {
        if(!ProjectTGX.spinnerDialog.isShowing())
            ProjectTGX.spinnerDialog.show();
    }

    final DialogShowDelayRunnable parent;
}
