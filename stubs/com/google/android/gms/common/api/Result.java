/*
 * Stand-in for Google Play services' Result (not part of this project): the outcome of a call.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
