/*
 * Holds an invite message and recipient and, when run, posts an InviteDialogRunnable to
 * ProjectTGX.mainHandler to show the dialog.
 */
package net.mirimex.projectTGX;

final class InviteRunnable
    implements Runnable
{

    InviteRunnable(String message, String recipient)
    {
        this.message = message;
        this.recipient = recipient;
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new InviteDialogRunnable(this));
    }

    final String message;
    final String recipient;
}
