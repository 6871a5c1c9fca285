/*
 * Negative-button handler for the quit dialog. It only dismisses the dialog, so the game keeps
 * running.
 */
package net.mirimex.projectTGX;

import android.content.DialogInterface;

class QuitCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    QuitCancelListener(QuitDialogShowRunnable quitdialogshow)
    {
        parent = quitdialogshow;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private final QuitDialogShowRunnable parent;
}
