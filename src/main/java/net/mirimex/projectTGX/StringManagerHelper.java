package net.mirimex.projectTGX;

import java.io.IOException;
import java.util.Locale;

/**
 * Gives the game the device's language. The game's native side calls the public static entry
 * points and is called back through the native methods.
 */
public final class StringManagerHelper {

    static String languageCode;
    /** The callback id of the request under way. */
    static int requestCallbackId;

    static native void setDeviceLanguage(String languageCode);

    static native void runAndRemoveCallback(int callbackId, boolean success, int errorCode);

    /** The game asks for the device's language; callbackId is called when it is set. */
    public static void getDeviceLanguage(int callbackId)
    {
        requestCallbackId = callbackId;
        new Thread(new LanguageRunnable(callbackId)).start();
    }

    /** Completes the request whose id requestCallbackId holds. */
    public static void onComplete(boolean success, int errorCode)
    {
        ProjectTGX.cocosActivity.runOnGLThread(new StringCallbackRunnable(success, errorCode));
    }

    static String getLanguage() throws IOException
    {
        return Locale.getDefault().getLanguage();
    }

    static void postCallback(int callbackId, boolean success, int errorCode)
    {
        ProjectTGX.cocosActivity.runOnGLThread(new DeferredCallbackRunnable(callbackId, success, errorCode));
    }
}
