package net.mirimex.projectTGX;

/**
 * Runnable form of ProjectTGX.doBattlePause, for posting to a handler.
 */
class BattlePauseRunnable implements Runnable {

    BattlePauseRunnable(ProjectTGX projecttgx)
    {
        game = projecttgx;
    }

    public void run()
    {
        ProjectTGX.doBattlePause();
    }

    final ProjectTGX game;
}
