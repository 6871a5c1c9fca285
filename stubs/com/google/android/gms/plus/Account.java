/*
 * Stand-in for Google Play services' Google+ account API (e.h; not part of this project).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {
    Account() {
    }

    /** The connected client's account name (its e-mail), or null when it is not connected. */
    public String c(GoogleApiClient client) {
        return client.isConnected() ? GoogleApiClient.signedInAccount : null;
    }
}
