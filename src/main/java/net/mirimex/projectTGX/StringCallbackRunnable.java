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
        // Uses the shared callbackCounter, not an id of its own, and resets it to 0 afterwards.
        StringManagerHelper.runAndRemoveCallback(StringManagerHelper.callbackCounter, success, errorCode);
        StringManagerHelper.callbackCounter = 0;
    }

    private final int errorCode;
    private final boolean success;
}
