/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException (not part of this
 * project): Play services are missing or out of date, and the user can install or update them.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
