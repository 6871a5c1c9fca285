/*
 * Starts the game's worker thread only when ProjectTGX.didPressedBackButton() returns false.
 */
package net.mirimex.projectTGX;

class BackButtonRunnable implements Runnable {

    BackButtonRunnable(ProjectTGX game)
    {
        this.game = game;
    }

    public void run()
    {
        if(!ProjectTGX.didPressedBackButton())
            game.startWorkerThread();
    }

    final ProjectTGX game;
}
