/*
 * Stand-in for Google Play services' UserRecoverableAuthException under the obfuscated name the
 * project uses (not part of this project): a token request the user must first allow.
 */
package com.google.android.gms.a;

public class c extends a_2 {
    public c(String message) {
        super(message);
    }
}
