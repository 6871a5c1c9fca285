/*
 * Stand-in for the Naver login SDK's OAuthLogin (Naver sign-in, an outside service, not rebuilt).
 * Who signs in on Naver's login screen is its own state below, filled by a test or the start:
 * with nobody the user cancels. A login issues an access and a refresh token, which the client
 * keeps and Naver's service accepts (validTokens, by the Naver account they were issued for, which
 * the account server stand-in asks). A refresh issues a new access token while the refresh token
 * is kept and valid; logout drops the client's tokens, logoutAndDeleteToken also revokes them. A
 * failure leaves its code and description as the last error.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthLogin {

    /** The Naver account that signs in on the login screen; null: the user cancels. */
    public static volatile String user;

    /** The tokens Naver's service accepts, each to the Naver account it was issued for. */
    public static final Map<String, String> validTokens = new ConcurrentHashMap<>();

    private static final OAuthLogin instance = new OAuthLogin();

    private String clientID;
    private volatile String accessToken;
    private volatile String refreshToken;
    private volatile String lastErrorCode = "none";
    private volatile String lastErrorDesc = "";

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientID, String clientSecret, String clientName, String callbackURL) {
        this.clientID = clientID;
    }

    /** Whether the login may send the user to the store for the Naver app; the stand-in has no app to offer. */
    public void setMarketLinkWorking(boolean working) {
    }

    /** Shows Naver's login screen; the handler hears the outcome. */
    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String account = user;
            if (clientID == null)
                fail("invalid_client", "client id not set");
            else if (account == null)
                fail("user_cancel", "the user cancelled the login");
            else {
                accessToken = issue(account);
                refreshToken = issue(account);
            }
            handler.run(account != null && clientID != null);
        });
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    /** A new access token, or null when there is no valid refresh token. */
    public String refreshAccessToken(Context context) {
        String account = refreshToken == null ? null : validTokens.get(refreshToken);
        if (account == null) {
            fail("invalid_grant", "no valid refresh token");
            return null;
        }
        if (accessToken != null)
            validTokens.remove(accessToken);
        accessToken = issue(account);
        return accessToken;
    }

    public void logout(Context context) {
        accessToken = null;
        refreshToken = null;
    }

    public boolean logoutAndDeleteToken(Context context) {
        for (String token : new String[] {accessToken, refreshToken})
            if (token != null)
                validTokens.remove(token);
        logout(context);
        return true;
    }

    public String getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    private static String issue(String account) {
        String token = UUID.randomUUID().toString();
        validTokens.put(token, account);
        return token;
    }

    private void fail(String code, String description) {
        lastErrorCode = code;
        lastErrorDesc = description;
    }
}
