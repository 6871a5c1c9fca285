/*
 * Stand-in for Google Play services' UserRecoverableAuthException (not part of this project): a
 * token request the user must first allow, e.g. by signing in.
 */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
