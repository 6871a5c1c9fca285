/*
 * Stand-in for Google Analytics' tracker (the analytics service is outside this project). It
 * logs each hit it gets, with the values set on the tracker, under the tag "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {
    private static EasyTracker instance;
    private final Map<String, String> values = new TreeMap<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    /** A value that goes with every later hit. */
    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(values);
        all.putAll(hit);
        Log.i("EasyTracker", "hit " + all);
    }
}
