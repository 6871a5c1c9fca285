/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper (part of the Facebook SDK, not rebuilt): it
 * keeps an activity's pending dialog call across the activity's life (saved to and restored from
 * its instance state) and hands the call's result to the dialog callback. The real helper also
 * watches the active session from resume to pause; this stand-in's sessions need no watching.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    public static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingFacebookDialogCallKey";

    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            pendingCall = (FacebookDialog.PendingCall) savedInstanceState.getSerializable(PENDING_CALL_KEY);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The activity is gone: a dialog call still pending can no longer be answered. */
    public void onDestroy() {
        pendingCall = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PENDING_CALL_KEY, pendingCall);
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /** Answers the pending call when the result is its: complete when RESULT_OK, else an error. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || requestCode != call.getRequestCode() || data == null
                || !call.getCallId().equals(data.getStringExtra(FacebookDialog.EXTRA_CALL_ID)))
            return;
        pendingCall = null;
        if (resultCode == Activity.RESULT_OK)
            callback.onComplete(call, data.getExtras());
        else
            callback.onError(call, new FacebookException("Share dialog closed unshared"), data.getExtras());
    }
}
