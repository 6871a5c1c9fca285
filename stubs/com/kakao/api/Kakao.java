/*
 * Stand-in for the Kakao SDK's client (a sign-in service; the real SDK and Kakao's servers are not
 * part of this project). It answers from its own state, which a test or the start fills: the
 * account that signs in (user; null: nobody can sign in) and the API's answers (path to HTTP status
 * and JSON body). Signing in issues new tokens; an API call needs a token; a path it does not know
 * fails (404, code -404); a 401 answer drops the tokens. Its token listener is told each change.
 * Callbacks are answered on the calling thread.
 */
package com.kakao.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {

    /** One API answer: HTTP status (2xx is success) and JSON body, whose "code" is the result code. */
    public static final class Answer {
        public final int status;
        public final JSONObject json;

        public Answer(int status, JSONObject json) {
            this.status = status;
            this.json = json;
        }
    }

    public static String user;
    public static final Map<String, Answer> answers = new HashMap<>();

    private KakaoTokenListener tokenListener;
    private String accessToken;
    private String refreshToken;

    public Kakao(Context context) {
    }

    public void setTokenListener(KakaoTokenListener listener) {
        tokenListener = listener;
    }

    /** Restores tokens kept from an earlier session; the listener is not told. */
    public void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public void login(KakaoResponseHandler callback) {
        if (user == null) {
            callback.onError(401, -401, json(-401, "msg", "login cancelled"));
            return;
        }
        changeTokens("access-" + UUID.randomUUID(), "refresh-" + UUID.randomUUID());
        callback.onComplete(200, 0, json(0, "id", user));
    }

    /** Calls the API at path with params; meta is the app's information sent along. */
    public void request(Context context, KakaoResponseHandler callback, String path, boolean flag, String params, Object meta) {
        Answer answer = accessToken == null ? new Answer(401, json(-401, "msg", "no access token"))
                : answers.containsKey(path) ? answers.get(path) : new Answer(404, json(-404, "msg", "unknown path " + path));
        int resultCode = answer.json == null ? 0 : answer.json.optInt("code", 0);
        if (answer.status / 100 == 2) {
            callback.onComplete(answer.status, resultCode, answer.json);
            return;
        }
        if (answer.status == 401 && accessToken != null)
            changeTokens(null, null);
        callback.onError(answer.status, resultCode, answer.json);
    }

    private void changeTokens(String access, String refresh) {
        accessToken = access;
        refreshToken = refresh;
        if (tokenListener != null)
            tokenListener.onSetTokens(access, refresh);
    }

    private static JSONObject json(int code, String key, String value) {
        try {
            return new JSONObject().put("code", code).put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
