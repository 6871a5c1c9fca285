/*
 * When run, posts a QuitDialogShowRunnable to the main handler; that runnable reaches the game
 * through this object.
 */
package net.mirimex.projectTGX;

class QuitDialogRunnable implements Runnable {

    QuitDialogRunnable(ProjectTGX game)
    {
        this.game = game;
    }

    public void run()
    {
        ProjectTGX.mainHandler.post(new QuitDialogShowRunnable(this));
    }

    final ProjectTGX game;
}
