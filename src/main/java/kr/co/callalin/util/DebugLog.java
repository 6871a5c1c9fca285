/*
 * Writes debug-level messages to the Android log under the NPAccount tag.
 */
package kr.co.callalin.util;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("NPAccount", message);
    }
}
