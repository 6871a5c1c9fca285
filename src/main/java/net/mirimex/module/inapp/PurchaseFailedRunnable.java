/*
 * Carries a failed purchase's item and error details to the GL thread, where run reports them to
 * native code as status 3, the same status used for consume failures.
 */
package net.mirimex.module.inapp;

class PurchaseFailedRunnable implements Runnable {
	final PurchaseListener purchaseListener;
	final IapItemInfo itemInfo;
	final IapErrorStateValue errorState;

	PurchaseFailedRunnable(PurchaseListener listener, IapItemInfo info, IapErrorStateValue value) {
		purchaseListener = listener;
		itemInfo = info;
		errorState = value;
	}

	@Override
	public void run() {
		InApp.nativeIapBuyFailedCB(InApp.requestId, 3, itemInfo, errorState);
	}
}
