/*
 * Carries a consumed purchase's item and receipt array to the GL thread, where run reports them to
 * native code as status 2 under the requestId current at that moment.
 */
package net.mirimex.module.inapp;

class ConsumeSuccessRunnable implements Runnable {
	final ConsumeListener consumeListener;
	final IapItemInfo itemInfo;
	final String[] itemData;

	ConsumeSuccessRunnable(ConsumeListener listener, IapItemInfo info, String[] receiptInfo) {
		consumeListener = listener;
		itemInfo = info;
		itemData = receiptInfo;
	}

	@Override
	public void run() {
		InApp.nativeIapBuySuccessCB(InApp.requestId, 2, itemInfo, itemData);
	}
}
