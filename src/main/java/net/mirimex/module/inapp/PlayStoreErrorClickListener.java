package net.mirimex.module.inapp;

import android.content.DialogInterface;

import net.mirimex.projectTGX.ProjectTGX;

/**
 * Closing the dialog, by its button or by cancelling it, reports the purchase as canceled (status 4)
 * for the current requestId on the GL thread.
 */
class PlayStoreErrorClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final PlayStoreErrorRunnable dialogRunnable;

	PlayStoreErrorClickListener(PlayStoreErrorRunnable runnable) {
		dialogRunnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ProjectTGX.cocosActivity.runOnGLThread(new PurchaseCanceledRunnable((PurchaseListener) InApp.purchaseListener));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
