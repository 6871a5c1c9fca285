/*
 * Runnable that calls ProjectTGX.restartApplicationWithSessionExpire() when run.
 */
package net.mirimex.projectTGX;

final class SessionExpireRunnable
    implements Runnable
{

    public void run()
    {
        ProjectTGX.restartApplicationWithSessionExpire();
    }

    SessionExpireRunnable()
    {
    }
}
