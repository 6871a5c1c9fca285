/*
 * Shows the quit confirmation dialog, sending Yes to QuitConfirmListener and Cancel to
 * QuitCancelListener.
 */
package net.mirimex.projectTGX;

class QuitDialogShowRunnable
    implements Runnable
{

    QuitDialogShowRunnable(QuitDialogRunnable quitdialog)
    {
        parent = quitdialog;
    }

    public void run()
    {
        // The dialog's context is parent.game rather than ProjectTGX.activity, which the other
        // dialogs use.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(parent.game);
        builder.setPositiveButton("Yes", new QuitConfirmListener(this));
        builder.setNegativeButton("Cancel", new QuitCancelListener(this));
        builder.setMessage("Are you sure you want to quit the game?");
        builder.show();
    }

    private final QuitDialogRunnable parent;
}
