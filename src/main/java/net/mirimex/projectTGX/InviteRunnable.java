package net.mirimex.projectTGX;

final class InviteRunnable
    implements Runnable
{

    InviteRunnable(String s, String s1)
    {
        message = s;
        recipient = s1;
    }

    /**
     * Hands off to the main handler because the dialog must be built on the UI thread.
     */
    public void run()
    {
        ProjectTGX.mainHandler.post(new InviteDialogRunnable(this));
    }

    final String message;
    final String recipient;
}
