/*
 * Stand-in for Google Play services' Google+ people-load result, under the obfuscated name the
 * project uses (not part of this project): its status and the people loaded (a_()).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.a.b.k;

public interface d extends Result {
    k a_();
}
