package net.mirimex.projectTGX;

final class StringCallbackRunnable
    implements Runnable
{

    StringCallbackRunnable(boolean success, int errorCode)
    {
        this.success = success;
        this.errorCode = errorCode;
    }

    public void run()
    {
        // Uses the shared requestCallbackId, not an id of its own, and resets it to 0 afterwards.
        StringManagerHelper.runAndRemoveCallback(StringManagerHelper.requestCallbackId, success, errorCode);
        StringManagerHelper.requestCallbackId = 0;
    }

    private final int errorCode;
    private final boolean success;
}
