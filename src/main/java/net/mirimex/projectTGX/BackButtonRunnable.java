package net.mirimex.projectTGX;

class BackButtonRunnable implements Runnable {

    BackButtonRunnable(ProjectTGX projecttgx)
    {
        game = projecttgx;
    }

    /**
     * Starts the worker thread only when didPressedBackButton returns false.
     */
    public void run()
    {
        if(!ProjectTGX.didPressedBackButton())
            game.startWorkerThread();
    }

    final ProjectTGX game;
}
