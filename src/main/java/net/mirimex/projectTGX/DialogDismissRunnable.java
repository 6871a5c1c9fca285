/*
 * Dismisses ProjectTGX.spinnerDialog only if it is showing, so a dismiss request while it is
 * already hidden does nothing.
 */
package net.mirimex.projectTGX;

class DialogDismissRunnable
    implements Runnable
{

    DialogDismissRunnable(DialogDismissDelayRunnable dialogdismissdelay)
    {
        parent = dialogdismissdelay;
    }

    public void run()
    {
        if(ProjectTGX.spinnerDialog.isShowing())
            ProjectTGX.spinnerDialog.dismiss();
    }

    final DialogDismissDelayRunnable parent;
}
