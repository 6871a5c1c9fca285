/*
 * Confirm handler for the quit dialog. It dismisses the dialog, registers local notifications, and
 * then closes the application.
 */
package net.mirimex.projectTGX;

import android.content.DialogInterface;

class QuitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    QuitConfirmListener(QuitDialogShowRunnable quitdialogshow)
    {
        parent = quitdialogshow;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Notifications are registered before closeApplication, so they are in place before the
        // app shuts down.
        ProjectTGX.registerLocalNotifications();
        ProjectTGX.closeApplication();
    }

    private final QuitDialogShowRunnable parent;
}
