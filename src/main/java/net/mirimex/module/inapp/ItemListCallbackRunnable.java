/*
 * Delivers the built item array to native code on the GL thread as status 0, using requestId as it
 * is when run executes.
 */
package net.mirimex.module.inapp;

class ItemListCallbackRunnable implements Runnable {
	final InventoryQueryListener inventoryListener;
	final IapItemList[] itemLists;

	ItemListCallbackRunnable(InventoryQueryListener listener, IapItemList[] lists) {
		inventoryListener = listener;
		itemLists = lists;
	}

	@Override
	public void run() {
		InApp.nativeIapGetItemListCB(InApp.requestId, 0, itemLists);
	}
}
