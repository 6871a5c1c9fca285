/*
 * Stand-in for the Omniata analytics SDK's entry class (an outside service, not rebuilt). It records
 * every call with its arguments (for an event, its name and JSON) in log and android.util.Log
 * instead of sending it.
 */
package com.omniata.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Omniata {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static void initialize(Activity activity, String apiKey, String userId, boolean debug) {
        record("initialize(" + apiKey + ", " + userId + ", " + debug + ")");
    }

    public static void track(String eventName, JSONObject params) {
        record("track(" + eventName + ", " + params + ")");
    }

    public static void setUserId(String userId) {
        record("setUserId(" + userId + ")");
    }

    private static void record(String line) {
        log.add(line);
        Log.i("Omniata", line);
    }
}
