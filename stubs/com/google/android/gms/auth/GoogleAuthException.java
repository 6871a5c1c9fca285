/*
 * Stand-in for Google Play services' GoogleAuthException (not part of this project): a token
 * request that cannot be granted.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
