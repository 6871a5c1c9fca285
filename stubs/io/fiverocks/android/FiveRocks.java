/*
 * Stand-in for the FiveRocks analytics SDK (an outside service, not rebuilt). It records every
 * call with its arguments in log (and android.util.Log) instead of sending them.
 */
package io.fiverocks.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method turns its call into one line that record appends to the shared synchronized log,
 * never cleared here, and writes to logcat.
 */
public class FiveRocks {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        record("trackEvent(" + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ")");
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        record("trackEvent(" + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ", " + value + ")");
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2,
            String valueName, long value) {
        record("trackEvent(" + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ", "
                + valueName + "=" + value + ")");
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        record("trackPurchase(" + productId + ", " + currencyCode + ", " + price + ", " + campaignId + ")");
    }

    public static void setUserId(String userId) {
        record("setUserId(" + userId + ")");
    }

    private static void record(String line) {
        log.add(line);
        Log.i("FiveRocks", line);
    }
}
