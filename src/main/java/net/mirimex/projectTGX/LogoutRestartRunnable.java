/*
 * Runnable that calls ProjectTGX.nativeRestartApplicationWithLogout() when run.
 */
package net.mirimex.projectTGX;

final class LogoutRestartRunnable
    implements Runnable
{

    public void run()
    {
        ProjectTGX.nativeRestartApplicationWithLogout();
    }

    LogoutRestartRunnable()
    {
    }
}
