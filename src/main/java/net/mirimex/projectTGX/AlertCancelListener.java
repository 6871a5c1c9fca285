/*
 * Runs when the alert shown by AlertShowRunnable is cancelled: it clears the back-press lock that
 * the alert set, dismisses the dialog, then runs the network-failure handling.
 */
package net.mirimex.projectTGX;

import android.content.DialogInterface;

class AlertCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    AlertCancelListener(AlertShowRunnable alertshow)
    {
        parent = alertshow;
    }

    public void onCancel(DialogInterface dialog)
    {
        ProjectTGX.backPressLocked = false;
        dialog.dismiss();
        ProjectTGX.handleNetworkFailure();
    }

    private final AlertShowRunnable parent;
}
