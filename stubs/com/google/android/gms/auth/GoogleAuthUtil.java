/*
 * Stand-in for Google Play services' GoogleAuthUtil (a sign-in service; not part of this project):
 * hands out the signed-in account's tokens, held in tokens by scope (e.g. "oauth2:..." or
 * "audience:server:client_id:..."), which a test or the start fills. An account that is not the
 * signed-in one, or a scope with no token, is refused.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || !accountName.equals(GoogleApiClient.signedInAccount))
            throw new UserRecoverableAuthException("account not signed in: " + accountName);
        String token = tokens.get(scope);
        if (token == null)
            throw new GoogleAuthException("no token for " + scope);
        return token;
    }
}
