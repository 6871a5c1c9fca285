/*
 * Stand-in for the Adjust attribution SDK (an outside service, not rebuilt). It records every call
 * with its arguments in log (and android.util.Log) instead of sending them.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static void trackRevenue(double amountInCents) {
        String line = "trackRevenue(" + amountInCents + ")";
        log.add(line);
        Log.i("Adjust", line);
    }
}
