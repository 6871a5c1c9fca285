/*
 * Shows an alert on InApp.activity saying the Play Store could not be reached. The OK button and
 * cancelling the dialog both use one PlayStoreErrorClickListener, so either way the request ends
 * as canceled.
 */
package net.mirimex.module.inapp;

import android.app.AlertDialog;

final class PlayStoreErrorRunnable implements Runnable {
	@Override
	public void run() {
		final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(InApp.activity);
		final PlayStoreErrorClickListener closeListener = new PlayStoreErrorClickListener(this);
		dlgBuilder.setPositiveButton("OK", closeListener);
		dlgBuilder.setOnCancelListener(closeListener);
		dlgBuilder.setMessage("Play Store could not be accessed as you are not logged into any Google account.\nPlease check and try again.");
		dlgBuilder.show();
	}
}
