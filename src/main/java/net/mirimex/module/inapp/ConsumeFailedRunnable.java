/*
 * Carries a failed consumption's item and error details to the GL thread, where run reports them
 * to native code as status 3 under whatever InApp.requestId holds then.
 */
package net.mirimex.module.inapp;

class ConsumeFailedRunnable implements Runnable {
	final ConsumeListener consumeListener;
	final IapItemInfo itemInfo;
	final IapErrorStateValue errorState;

	ConsumeFailedRunnable(ConsumeListener listener, IapItemInfo info, IapErrorStateValue value) {
		consumeListener = listener;
		itemInfo = info;
		errorState = value;
	}

	@Override
	public void run() {
		InApp.nativeIapBuyFailedCB(InApp.requestId, 3, itemInfo, errorState);
	}
}
