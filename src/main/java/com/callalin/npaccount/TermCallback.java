package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * The server's answer to NPGetTermsRequest: the term's title and content in a dialog, or the
 * error's text.
 */
public class TermCallback implements NPListener {
	private final Activity activity;

	public TermCallback(Activity activity) {
		this.activity = activity;
	}

	public void onResult(final NPResult result) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				boolean found = result.errorCode == 0;
				new AlertDialog.Builder(activity).setTitle(found ? result.get("title") : null)
						.setMessage(found ? result.get("content") : result.errorText)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
