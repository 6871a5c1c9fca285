/*
 * Reads the device language, stores it in StringManagerHelper.languageCode, applies it with
 * setDeviceLanguage, and posts a success callback with code 0 for the given id.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import java.io.IOException;

final class LanguageRunnable implements Runnable {

    LanguageRunnable(int callbackId)
    {
        this.callbackId = callbackId;
    }

    public void run()
    {
        // On IOException or IllegalStateException only a stack trace is printed, and postCallback
        // is not reached for this id.
        try
        {
            String language = StringManagerHelper.getLanguage();
            Log.e("getDeviceLanguage()", language);
            StringManagerHelper.languageCode = language;
            StringManagerHelper.setDeviceLanguage(StringManagerHelper.languageCode);
            StringManagerHelper.postCallback(callbackId, true, 0);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(IllegalStateException e) 
        {
            e.printStackTrace();
        }
        
    }

    private final int callbackId;
}
