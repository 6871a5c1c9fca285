/*
 * Passes the stored id, flag and code to FBHelper.runAndRemoveCallback, then resets the shared
 * FBHelper.requestId to 0, whatever id was stored here.
 */
package net.mirimex.projectTGX;

final class FBCallbackRunnable
    implements Runnable
{

    FBCallbackRunnable(int callbackId, boolean success, int errorCode)
    {
        this.callbackId = callbackId;
        this.success = success;
        this.errorCode = errorCode;
    }

    public void run()
    {
        FBHelper.runAndRemoveCallback(callbackId, success, errorCode);
        FBHelper.requestId = 0;
    }

    private final int callbackId;
    private final int errorCode;
    private final boolean success;
}
