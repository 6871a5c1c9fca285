/*
 * Stand-in for Google Cloud Messaging's client (the push service is outside this project). It
 * registers an app for the sender ids it knows, which a test or the start fills (none known: the
 * registration fails as GCM's does for an unknown sender), and delivers a push to the app as GCM's
 * RECEIVE broadcast. It logs what it gets under the tag "GCM".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleCloudMessaging {
    /** Sender ids (project numbers) that GCM knows. */
    public static final Set<String> senders = Collections.synchronizedSet(new HashSet<>());

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Blocks like GCM's; returns the app's registration id for the senders. */
    public String register(String... senderIds) throws IOException {
        Log.i("GCM", "register " + String.join(",", senderIds) + " for " + context.getPackageName());
        for (String senderId : senderIds)
            if (!senders.contains(senderId))
                throw new IOException("INVALID_SENDER");
        return "gcm:" + context.getPackageName() + ":" + String.join(",", senderIds);
    }

    /** A push with the given data, delivered to the app's receiver. */
    public static void deliver(Context context, Bundle data) {
        Log.i("GCM", "push " + data);
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(context.getPackageName()).putExtras(data));
    }
}
