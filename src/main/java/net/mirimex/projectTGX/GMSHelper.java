package net.mirimex.projectTGX;

import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

/**
 * Google Play services for the game: sign-in with tokens and profile, friends, the advertising id
 * and the full-screen web view. The game's native side calls the static entry points below and
 * is called back through the native methods; each callback id is answered once through
 * runAndRemoveCallback on the GL thread.
 */
public class GMSHelper {

    /** Request code of the sign-in screen that resolves a failed connection. */
    static final int RC_SIGN_IN = 9001;

    /** The callback id of the login in progress (0 when none). */
    static int callbackId;

    static String adId;
    static String accountName;
    static String idToken;
    static String accessToken;

    static native void runAndRemoveCallback(int callbackId, boolean success, int resultCode);

    static native void setADID(String adId);

    static native void saveToken(String idToken, String accessToken);

    static native void saveGoogleIDPortrait(String id, String portrait, String name);

    static native void setFriend(String id, String name, String portrait);

    static native void setFriendEnd();

    static native void setAppFriend(String id, String name, String portrait);

    static native void setAppFriendEnd();

    // Entry points for the game's native side.

    /** Signs in to Google; tokens and profile go to the game, then the callback. */
    public static void login(int cbId) {
        callbackId = cbId;
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ProjectTGX.instance) != ConnectionResult.SUCCESS) {
            ProjectTGX.instance.runOnUiThread(new GooglePlayToastRunnable());
            return;
        }
        ProjectTGX.instance.googleApiClient.connect();
    }

    /** Sends every person visible to the signed-in user as a friend (and app friend). */
    public static void loadFriends() {
        Plus.PeopleApi.loadVisible(ProjectTGX.instance.googleApiClient)
                .setResultCallback(new LoadAllPeopleCallback());
    }

    /** Sends the people who use this app as app friends. */
    public static void loadAppFriends() {
        Plus.PeopleApi.loadConnected(ProjectTGX.instance.googleApiClient)
                .setResultCallback(new LoadAppUsePeopleCallback());
    }

    public static void requestAdId(int cbId) {
        new Thread(new AdIdRunnable(cbId)).start();
    }

    public static void showFullWebView(String url, int cbId) {
        Intent intent = new Intent(ProjectTGX.instance, FullWebViewActivity.class);
        intent.putExtra(FullWebViewActivity.URL, url);
        intent.putExtra(FullWebViewActivity.CALLBACK_ID, cbId);
        ProjectTGX.instance.startActivity(intent);
    }

    /** Asks the advertising-id client; off the main thread, as the client requires. */
    static String getIdThread() throws GooglePlayServicesRepairableException {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(ProjectTGX.instance).getId();
        } catch (IOException e) {
            throw new IllegalStateException("advertising id unreachable", e);
        }
    }

    static void inSetADID(String id) {
        adId = id;
    }

    static void inSetAccountName(String name) {
        accountName = name;
    }

    static void inSaveToken(String id, String access) {
        idToken = id;
        accessToken = access;
    }

    static void notifyCallback(int cbId, boolean success, int resultCode) {
        ProjectTGX.cocosActivity.runOnGLThread(new CallbackRemoverRunnable(cbId, success, resultCode));
    }

    /** Ends the login in progress. */
    static void onComplete(boolean success, int resultCode) {
        ProjectTGX.cocosActivity.runOnGLThread(new ResetCallbackRunnable(success, resultCode));
    }

    /** The full-screen web view for cbId was closed. */
    static void WebViewFinish(int cbId) {
        notifyCallback(cbId, true, 0);
    }
}
