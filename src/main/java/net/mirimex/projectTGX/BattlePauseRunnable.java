/*
 * Runnable that calls the static ProjectTGX.doBattlePause() each time it runs.
 */
package net.mirimex.projectTGX;

class BattlePauseRunnable implements Runnable {

    BattlePauseRunnable(ProjectTGX game)
    {
        this.game = game;
    }

    public void run()
    {
        ProjectTGX.doBattlePause();
    }

    final ProjectTGX game;
}
