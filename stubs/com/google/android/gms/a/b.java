/*
 * Stand-in for Google Play services' GoogleAuthUtil under the obfuscated name the project uses
 * (not part of this project): hands on to the plain-named stand-in (auth.GoogleAuthUtil), whose
 * tokens it gives, with its refusals under these names.
 */
package com.google.android.gms.a;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public final class b {
    private b() {
    }

    /** The account's token for the scope. */
    public static String a(Context context, String accountName, String scope) throws IOException, c, a_2 {
        try {
            return GoogleAuthUtil.getToken(context, accountName, scope);
        } catch (UserRecoverableAuthException e) {
            throw new c(e.getMessage());
        } catch (GoogleAuthException e) {
            throw new a_2(e.getMessage());
        }
    }
}
