/*
 * Reports failed billing setup to native code on the GL thread as an empty item list with status
 * 0, the same as a failed inventory query.
 */
package net.mirimex.module.inapp;

class SetupItemListRunnable implements Runnable {
	final BillingSetupListener setupListener;

	SetupItemListRunnable(BillingSetupListener listener) {
		setupListener = listener;
	}

	@Override
	public void run() {
		InApp.nativeIapGetItemListCB(InApp.requestId, 0, new IapItemList[0]);
	}
}
