/*
 * Stand-in for Google Play services' Google+ account API (Plus.AccountApi; not part of this
 * project): the account name, and signing out: clearing the app's default account and revoking its
 * access.
 */
package com.google.android.gms.plus;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Account {
    Account() {
    }

    /** The connected client's account name (its e-mail), or null when it is not connected. */
    public String getAccountName(GoogleApiClient client) {
        return client.isConnected() ? GoogleApiClient.signedInAccount : null;
    }

    /** Clears the connected client's account: the next connect needs a sign-in. */
    public void clearDefaultAccount(GoogleApiClient client) {
        if (client.isConnected())
            GoogleApiClient.signedInAccount = null;
    }

    /** Revokes the app's access: its tokens are dropped and the client disconnected. */
    public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
        GoogleAuthUtil.tokens.clear();
        client.disconnect();
        return new PendingResult<Status>(new Status(0));
    }
}
