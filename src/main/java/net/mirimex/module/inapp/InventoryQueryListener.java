/*
 * Handles the inventory query started after setup. On failure it reports an empty list. On success
 * it builds one IapItemList slot for each configured product ID and starts consuming any owned
 * purchase of those products, then posts the list to native code on the GL thread.
 */
package net.mirimex.module.inapp;

import net.mirimex.projectTGX.ProjectTGX;
import net.mirimex.projectTGX.billing.BillingResult;
import net.mirimex.projectTGX.billing.Inventory;
import net.mirimex.projectTGX.billing.Purchase;
import net.mirimex.projectTGX.billing.QueryInventoryFinishedListener;
import net.mirimex.projectTGX.billing.SkuDetails;

final class InventoryQueryListener implements QueryInventoryFinishedListener {
	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if(result.isFailure()) {
			ProjectTGX.cocosActivity.runOnGLThread(new EmptyItemListRunnable(this));
		}
		else {
			// Indexed like InApp.productIds; a product with no SKU details keeps a null slot, so
			// the array length always equals the ID count.
			IapItemList[] itemLists = new IapItemList[InApp.productIds.length];
			for (int i = 0; i < InApp.productIds.length; i++) {
				SkuDetails skuDetails = inventory.getSkuDetails(InApp.productIds[i]);
				if (skuDetails != null) {
					itemLists[i] = new IapItemList();
					itemLists[i].productID = InApp.productIds[i];
					itemLists[i].formattedString = skuDetails.getPrice();
					itemLists[i].localizedTitle = skuDetails.getTitle();
					itemLists[i].localizedDescription = skuDetails.getDescription();
				}

				Purchase purchase = inventory.getPurchase(InApp.productIds[i]);
				if(purchase != null) {
					// Each owned purchase goes through the shared ConsumeListener, which reports
					// it to native code as a bought item.
					InApp.billingHelper.consumeAsync(purchase, InApp.consumeListener);
				}
			}

			ProjectTGX.cocosActivity.runOnGLThread(new ItemListCallbackRunnable(this, itemLists));
		}
	}
}
