/*
 * Reports a canceled purchase to native code on the GL thread as status 4 for the current
 * requestId.
 */
package net.mirimex.module.inapp;

class PurchaseCanceledRunnable implements Runnable {
	final PurchaseListener purchaseListener;

	PurchaseCanceledRunnable(PurchaseListener listener) {
		purchaseListener = listener;
	}

	@Override
	public void run() {
		InApp.nativeIapBuyCanceledCB(InApp.requestId, 4);
	}
}
