/*
 * Reports a failed inventory query to native code on the GL thread as status 0 with a zero-length
 * item array.
 */
package net.mirimex.module.inapp;

class EmptyItemListRunnable implements Runnable {
	final InventoryQueryListener inventoryListener;

	EmptyItemListRunnable(InventoryQueryListener listener) {
		inventoryListener = listener;
	}

	@Override
	public void run() {
		InApp.nativeIapGetItemListCB(InApp.requestId, 0, new IapItemList[0]);
	}
}
