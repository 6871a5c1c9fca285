/*
 * Stand-in for Google Play services' advertising-id client (not part of this project): the
 * device's advertising id is id, set by a test or the start; with none the service is unreachable.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public final class AdvertisingIdClient {
    public static volatile String id;

    private AdvertisingIdClient() {
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesRepairableException {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)
            throw new GooglePlayServicesRepairableException("Google Play services not available");
        if (id == null)
            throw new IOException("advertising id service unreachable");
        return new Info(id);
    }
}
