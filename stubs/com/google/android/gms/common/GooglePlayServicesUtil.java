/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (not part of this project): whether
 * Play services are available on the device, held in availability (a ConnectionResult code).
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static volatile int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
