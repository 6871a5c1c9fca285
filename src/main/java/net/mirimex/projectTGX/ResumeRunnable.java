/*
 * Calls game.onResumeImpl() only when isWaitingForUnlock is true and isFocusLost is false. In any
 * other case it returns without doing anything.
 */
package net.mirimex.projectTGX;

class ResumeRunnable implements Runnable {

    ResumeRunnable(ProjectTGX game)
    {
        this.game = game;
    }

    public void run()
    {
        if(!game.isWaitingForUnlock || game.isFocusLost) {
            return;
        } else {
            game.onResumeImpl();
            return;
        }
    }

    final ProjectTGX game;
}
