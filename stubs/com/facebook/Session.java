/*
 * Stand-in for the Facebook SDK's session (Facebook sign-in is an outside service, not rebuilt).
 * Whom the service signs in and what that user allows are its own state below, filled by a test or
 * the start: a session opens when the signed-in user's profile ("me") is there and fails to log
 * in when not; a permission request grants what the user allows. State changes reach a request's
 * callback and the session's added callbacks on the main thread, as the SDK's do. An opened
 * session holds an access token; a session is serializable, so it can be saved and restored.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session implements Serializable {

    /** Request code of the login screen's result. */
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    /** The signed-in user's Graph data by path ("me", "me/invitable_friends"); no "me": nobody signs in. */
    public static final Map<String, JSONObject> graph = new ConcurrentHashMap<>();

    /** The permissions the user grants when asked for them. */
    public static final Set<String> allowedPermissions = ConcurrentHashMap.newKeySet();

    private static volatile Session activeSession;

    private volatile SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<>();
    private volatile String accessToken;
    private volatile Date expirationDate;
    private transient List<StatusCallback> callbacks;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public Session(Context context) {
    }

    /** A new active session, opened for reading; the stand-in signs in without a screen, whatever allowLoginUI says. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /** The session serialized under "com.facebook.sdk.Session.saveSessionKey" in the bundle, null when there is none. */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        byte[] bytes = bundle.getByteArray("com.facebook.sdk.Session.saveSessionKey");
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            Session session = (Session) in.readObject();
            if (callback != null)
                session.addCallback(callback);
            return session;
        } catch (Exception e) {
            return null;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public final boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public final synchronized List<String> getPermissions() {
        return new ArrayList<>(permissions);
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final Date getExpirationDate() {
        return expirationDate;
    }

    public final synchronized void addCallback(StatusCallback callback) {
        if (callbacks == null)
            callbacks = new CopyOnWriteArrayList<>();
        callbacks.add(callback);
    }

    public final synchronized void removeCallback(StatusCallback callback) {
        if (callbacks != null)
            callbacks.remove(callback);
    }

    /** Signs out: the token and permissions are dropped and the session is CLOSED. */
    public final void closeAndClearTokenInformation() {
        synchronized (this) {
            accessToken = null;
            permissions.clear();
        }
        change(SessionState.CLOSED, null, null);
    }

    /** Signs the user in (through the Facebook app or the web, alike here): OPENING, then OPENED or CLOSED_LOGIN_FAILED. */
    public final void openForRead(final OpenRequest request) {
        onMainThread(() -> {
            change(SessionState.OPENING, null, request.callback);
            if (graph.containsKey("me")) {
                accessToken = "fb-" + UUID.randomUUID();
                expirationDate = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
                change(SessionState.OPENED, null, request.callback);
            } else {
                change(SessionState.CLOSED_LOGIN_FAILED, new FacebookAuthorizationException("Login failed: no user signed in"), request.callback);
            }
        });
    }

    public final void requestNewReadPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    private void requestNewPermissions(final NewPermissionsRequest request) {
        onMainThread(() -> {
            if (!isOpened()) {
                change(state, new FacebookAuthorizationException("Session is not open"), request.callback);
                return;
            }
            synchronized (this) {
                for (String permission : request.permissions)
                    if (allowedPermissions.contains(permission) && !permissions.contains(permission))
                        permissions.add(permission);
            }
            change(SessionState.OPENED_TOKEN_UPDATED, null, request.callback);
        });
    }

    /** Takes the result of a login screen; this stand-in signs in without one, so no result is the session's. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void change(SessionState newState, Exception exception, StatusCallback callback) {
        state = newState;
        if (callback != null)
            callback.call(this, newState, exception);
        List<StatusCallback> added = callbacks;
        if (added != null)
            for (StatusCallback each : added)
                each.call(this, newState, exception);
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }

        /** The stand-in signs the user in the same way whichever route is asked for. */
        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public NewPermissionsRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }
    }
}
