/*
 * Stand-in for Google Play services' Google+ entry point, under the obfuscated name the project
 * uses (not part of this project): the API (c) and scope (d) a client is built with, the account
 * API (h) and the people API (g).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class e {
    public static final Api c = new Api("plus");
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People g = new People();
    public static final Account h = new Account();

    private e() {
    }
}
