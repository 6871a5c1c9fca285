/*
 * Stand-in for the Kakao SDK's API response callback: the client answers a request through
 * onComplete() on success and onError() on failure, with the HTTP status, the API's result code and
 * the JSON body.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
    protected final Context context;

    public KakaoResponseHandler(Context context) {
        this.context = context;
    }

    protected abstract void onComplete(int statusCode, int resultCode, JSONObject json);

    protected abstract void onError(int statusCode, int resultCode, JSONObject json);
}
