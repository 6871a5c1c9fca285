/*
 * Stand-in for Google Play services' GoogleApiClient (a sign-in service; not part of this
 * project). The account signed in on the device is signedInAccount (its e-mail), set by a test or
 * the start. connect() succeeds when there is one; with none it fails with SIGN_IN_REQUIRED,
 * offering the system's sign-in screen as the resolution when signInScreen is set. Callbacks
 * arrive on the main thread, as with the real client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    /** Action of the system's sign-in screen (outside this app). */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.SIGN_IN";

    public static volatile String signedInAccount;
    public static volatile boolean signInScreen;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private volatile boolean connected;
    private volatile boolean connecting;

    GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            connecting = false;
            connected = signedInAccount != null;
            if (connected)
                callbacks.onConnected(null);
            else
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        signInScreen ? new Intent(SIGN_IN_ACTION) : null));
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        /** The stand-in serves the Plus API alone, so the API and scope are taken as given. */
        public Builder addApi(Api api, Object options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }
}
