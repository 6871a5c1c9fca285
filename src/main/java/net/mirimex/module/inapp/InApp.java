/*
 * Static bridge between native game code and the billing helper. iapInitialize copies the product
 * IDs and starts setup; listeners made once in the static block carry results back. Every native
 * callback reads the shared requestId when it runs, so it reports whichever ID the last initialize
 * or buy call set. onActivityResult must be forwarded here so the helper can finish a purchase
 * flow.
 */
package net.mirimex.module.inapp;

import android.app.Activity;
import android.content.Intent;

import net.mirimex.projectTGX.billing.BillingHelper;
import net.mirimex.projectTGX.billing.ConsumeFinishedListener;
import net.mirimex.projectTGX.billing.PurchaseFinishedListener;
import net.mirimex.projectTGX.billing.QueryInventoryFinishedListener;

public class InApp {
	/**
	 * Set by BillingSetupListener once setup finishes. It is false until then, and again once the
	 * helper is replaced or disposed.
	 */
	public static boolean billingReady = false;

	/**
	 * Must be set before iapInitialize, which passes it to the BillingHelper constructor, and
	 * before any buy, which uses it for the purchase flow or the error dialog.
	 */
	public static Activity activity;
	public static BillingHelper billingHelper;

	public static int requestId;
	public static String[] productIds;

	public static String initTag;

	static QueryInventoryFinishedListener inventoryListener;
	static PurchaseFinishedListener purchaseListener;
	static ConsumeFinishedListener consumeListener;

	static {
		inventoryListener = new InventoryQueryListener();
		purchaseListener = new PurchaseListener();
		consumeListener = new ConsumeListener();
	}

	static native void nativeIapGetItemListCB(int requestId, int status, IapItemList[] itemInfo);

	static native void nativeIapBuySuccessCB(int requestId, int status, IapItemInfo itemInfo, String[] receiptInfo);

	static native void nativeIapBuyFailedCB(int requestId, int status, IapItemInfo itemInfo, IapErrorStateValue errorValue);

	static native void nativeIapBuyCanceledCB(int requestId, int status);

	public static boolean iapInitialize(int requestNo, String[] items, String tag) {
		// Initialize resources
		productIds = new String[items.length];
		// Copied so that later changes to the caller's array do not change the IDs used in
		// inventory queries.
		System.arraycopy(items, 0, productIds, 0, items.length);

		requestId = requestNo;
		initTag = tag;

		// Cleared before the new helper starts setup, so a buy made in between shows the error
		// dialog instead of using a helper that is not set up yet.
		billingReady = false;
		billingHelper = new BillingHelper(InApp.activity, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
		billingHelper.startSetup(new BillingSetupListener());

		return true;
	}

	public static void iapUninitialize() {
		if (billingHelper != null) {
			billingHelper.dispose();
		}

		billingHelper = null;
		billingReady = false;
	}

	public static void iapBuyItem(int requestNo, String item, int quantity, String metaData) {
		requestId = requestNo;

		if (InApp.billingReady) {
			billingHelper.launchPurchaseFlow(InApp.activity, item, quantity, purchaseListener, "");
		}
		else {
			InApp.activity.runOnUiThread(new PlayStoreErrorRunnable());
		}
	}

	public static void iapBuyFinish(int requestNo) {

	}

	public static void onActivityPaused() {

	}

	public static void onActivityResumed() {

	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returns false when billing was never set up or was uninitialized; otherwise returns
		// whether the helper handled the result.
		if (billingHelper == null) {
			return false;
		}

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {

			return false;
		}
		else {

			return true;
		}
	}
}
