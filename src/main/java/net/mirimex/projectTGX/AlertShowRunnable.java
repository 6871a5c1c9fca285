/*
 * Builds and shows an alert dialog from the AlertRunnable's title and message, sending OK to
 * AlertOkListener and cancel to AlertCancelListener.
 */
package net.mirimex.projectTGX;

class AlertShowRunnable
    implements Runnable
{

    AlertShowRunnable(AlertRunnable alert)
    {
        this.alert = alert;
    }

    public void run()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProjectTGX.activity);
        builder.setTitle(alert.title);
        builder.setMessage(alert.message);
        builder.setPositiveButton("OK", new AlertOkListener(this));
        builder.setOnCancelListener(new AlertCancelListener(this));
        builder.show();
        // The lock is set once the dialog is shown, and both listeners reset it to false.
        ProjectTGX.backPressLocked = true;
    }

    final AlertRunnable alert;
}
