/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is the host and is not part of
 * this project). It keeps only what the game's activity uses: a frame holding the engine's view,
 * one engine (GL) thread that runs posted Runnables in order, and whether the engine is running.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    protected SurfaceView mGLSurfaceView;
    private boolean engineRunning;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new SurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        engineRunning = false;
    }

    /** Starts the engine's rendering and game loop again after a pause. */
    protected void resumeEngine() {
        engineRunning = true;
    }

    public boolean isEngineRunning() {
        return engineRunning;
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
