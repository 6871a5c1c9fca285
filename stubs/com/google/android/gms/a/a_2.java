/*
 * Stand-in for Google Play services' GoogleAuthException under the obfuscated name the project
 * uses (not part of this project): a token request that cannot be granted.
 */
package com.google.android.gms.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
