/*
 * Stand-in for the Facebook SDK's FacebookDialog (the Facebook app's share dialog; an outside
 * service, not rebuilt). Whether the Facebook app on the device can show the dialog is its own
 * state below, filled by a test or the start: with nothing filled the app is missing and no dialog
 * can be presented. Presenting starts the app's share screen for a result, its intent carrying
 * the link, name, description and the call's id.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.UUID;

public class FacebookDialog {

    /** Action of the Facebook app's share screen (outside this app). */
    public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    /** Extra naming the pending call a share screen answers. */
    public static final String EXTRA_CALL_ID = "com.facebook.platform.protocol.CALL_ID";

    /** Whether the installed Facebook app shows share dialogs; false: no Facebook app. */
    public static volatile boolean appInstalled;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    private final Activity activity;
    private final Intent intent;

    private FacebookDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return appInstalled;
    }

    /** Starts the share screen; its result comes back to the activity's onActivityResult. */
    public PendingCall present() {
        PendingCall call = new PendingCall();
        activity.startActivityForResult(new Intent(intent).putExtra(EXTRA_CALL_ID, call.getCallId()),
                call.getRequestCode());
        return call;
    }

    /** A presented dialog waiting for its result. */
    public static class PendingCall implements Serializable {
        private final String callId = UUID.randomUUID().toString();

        public String getCallId() {
            return callId;
        }

        public int getRequestCode() {
            return 0xfacf;
        }
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(ACTION_SHARE);

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            intent.putExtra("link", link);
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            intent.putExtra("name", name);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            intent.putExtra("description", description);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, intent);
        }
    }
}
