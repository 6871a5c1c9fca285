/*
 * Stand-in for the Omniata analytics SDK's entry class (an outside service, not rebuilt). It records
 * every call with its arguments (for an event, its name and JSON) in log and android.util.Log
 * instead of sending it.
 */
package com.d.a.a;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class a_2 {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static void a(Activity activity, String apiKey, String userId, boolean debug) {
        record("initialize(" + apiKey + ", " + userId + ", " + debug + ")");
    }

    public static void a(String eventName, JSONObject params) {
        record("track(" + eventName + ", " + params + ")");
    }

    public static void a(String userId) {
        record("setUser(" + userId + ")");
    }

    private static void record(String line) {
        log.add(line);
        Log.i("Omniata", line);
    }
}
