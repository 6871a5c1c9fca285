/*
 * Stores a callback id, a success flag and an error code, and passes all three to
 * StringManagerHelper.runAndRemoveCallback when run, so the result reaches whichever thread
 * executes this runnable.
 */
package net.mirimex.projectTGX;

final class DeferredCallbackRunnable implements Runnable {

    DeferredCallbackRunnable(int callbackId, boolean success, int errorCode)
    {
        this.callbackId = callbackId;
        this.success = success;
        this.errorCode = errorCode;
    }

    public void run()
    {
        StringManagerHelper.runAndRemoveCallback(callbackId, success, errorCode);
    }

    private final int callbackId;
    private final int errorCode;
    private final boolean success;
}
