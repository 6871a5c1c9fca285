/*
 * Handles the OK button of the alert shown by AlertShowRunnable in the same way as a cancel: it
 * clears the back-press lock, dismisses the dialog and runs the network-failure handling.
 */
package net.mirimex.projectTGX;

import android.content.DialogInterface;

class AlertOkListener
    implements android.content.DialogInterface.OnClickListener
{

    AlertOkListener(AlertShowRunnable alertshow)
    {
        parent = alertshow;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        ProjectTGX.backPressLocked = false;
        dialog.dismiss();
        ProjectTGX.handleNetworkFailure();
    }

    private final AlertShowRunnable parent;
}
