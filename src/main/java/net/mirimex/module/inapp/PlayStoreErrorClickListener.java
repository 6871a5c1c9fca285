package net.mirimex.module.inapp;

import android.content.DialogInterface;

/**
 * Closing the dialog reports the purchase as canceled (status 4) for the current requestId.
 */
class PlayStoreErrorClickListener implements DialogInterface.OnClickListener {
	final PlayStoreErrorRunnable dialogRunnable;

	PlayStoreErrorClickListener(PlayStoreErrorRunnable runnable) {
		dialogRunnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		InApp.nativeIapBuyCanceledCB(InApp.requestId, 4);
	}
}
