/*
 * Stand-in for the Facebook SDK's web dialog (an app-request dialog of the Facebook service, not
 * rebuilt). It shows a dialog with its title; the user's answer is its own state below, filled by
 * a test or the start: with nothing filled the user closes it unsent. Without an open session it
 * fails.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    /** The user's answer to a dialog: true sends it, false closes it unsent. */
    public static volatile boolean userSends;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Context context, Session session, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
        setTitle(parameters.getString("title"));
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).post(this::answer);
    }

    private void answer() {
        dismiss();
        if (listener == null)
            return;
        if (session == null || !session.isOpened()) {
            listener.onComplete(null, new FacebookException("No open session"));
        } else if (!userSends) {
            listener.onComplete(null, new FacebookException("User canceled the dialog"));
        } else {
            Bundle values = new Bundle();
            values.putString("to", parameters.getString("to"));
            listener.onComplete(values, null);
        }
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener onCompleteListener) {
            listener = onCompleteListener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, parameters, listener);
        }
    }
}
