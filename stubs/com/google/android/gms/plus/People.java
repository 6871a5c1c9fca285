/*
 * Stand-in for Google Play services' Google+ people API (e.g; not part of this project). It holds
 * the signed-in user's profile (me), the people visible to them (visible) and those of them who
 * use this app (appUsers), which a test or the start fills. A client that is not connected gets
 * no profile, and its people loads fail with SIGN_IN_REQUIRED.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.a.b.a_2;
import com.google.android.gms.plus.a.b.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class People {
    public static volatile a_2 me;
    public static final List<a_2> visible = new CopyOnWriteArrayList<>();
    public static final List<a_2> appUsers = new CopyOnWriteArrayList<>();

    People() {
    }

    /** The signed-in user's profile. */
    public a_2 a(GoogleApiClient client) {
        return client.isConnected() ? me : null;
    }

    public PendingResult<d> loadVisible(GoogleApiClient client) {
        return load(client, visible);
    }

    public PendingResult<d> loadConnected(GoogleApiClient client) {
        return load(client, appUsers);
    }

    private static PendingResult<d> load(GoogleApiClient client, List<a_2> people) {
        boolean connected = client.isConnected();
        Status status = new Status(connected ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
        k buffer = new k(connected ? new ArrayList<>(people) : new ArrayList<>());
        return new PendingResult<d>(new d() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public k a_() {
                return buffer;
            }
        });
    }
}
