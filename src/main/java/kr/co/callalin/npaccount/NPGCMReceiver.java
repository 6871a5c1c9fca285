package kr.co.callalin.npaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.NPAccount.NPPushNotificationType;

/**
 * Takes a GCM push: raises a notification with its "message" and hands all its data to the game
 * as JSON.
 */
public class NPGCMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> data = new HashMap<String, String>();
        Bundle extras = intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet())
                data.put(key, String.valueOf(extras.get(key)));
        NPAccount.pushNotification(context, data.get("message"), NPPushNotificationType.NPPushNotificationTypePush);
        NPAForGideros.sendMessageToGideros(new Gson().toJson(data));
    }
}
