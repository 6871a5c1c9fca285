package net.mirimex.projectTGX;

import android.util.Log;

import java.io.IOException;

final class LanguageRunnable implements Runnable {

    LanguageRunnable(int i)
    {
        callbackId = i;
    }

    /**
     * The callback is posted only on success. An IOException or IllegalStateException leaves
     * callbackId with no callback at all.
     */
    public void run()
    {
        try
        {
            // languageCode is set before setDeviceLanguage is called with it.
            String langThread = StringManagerHelper.getLangThread();
            Log.e("getDeviceLanguage()", langThread);
            StringManagerHelper.languageCode = langThread;
            StringManagerHelper.setDeviceLanguage(StringManagerHelper.languageCode);
            StringManagerHelper.postCallback(callbackId, true, 0);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(IllegalStateException illegalstateexception) 
        {
            illegalstateexception.printStackTrace();
        }
        
    }

    private final int callbackId;
}
