/*
 * Stand-in for the Kakao SDK's API response callback (obfuscated name aa): the client answers a
 * request through a() on success and b() on failure, with the HTTP status, the API's result code
 * and the JSON body.
 */
package com.b.a;

import android.content.Context;

import org.json.JSONObject;

public abstract class aa {
    protected final Context context;

    public aa(Context context) {
        this.context = context;
    }

    protected abstract void a(int statusCode, int resultCode, JSONObject json);

    protected abstract void b(int statusCode, int resultCode, JSONObject json);
}
