/*
 * Routes the result of a purchase flow. A user cancel reports status 4, any other failure reports
 * status 3 with item and error details, and a success consumes the purchase so that
 * ConsumeListener sends the success callback.
 */
package net.mirimex.module.inapp;

import net.mirimex.projectTGX.ProjectTGX;
import net.mirimex.projectTGX.billing.BillingResult;
import net.mirimex.projectTGX.billing.Purchase;
import net.mirimex.projectTGX.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener {
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// Checked first, so a user cancel never reaches the failure branch.
		if(result.getResponse() == BillingResult.USER_CANCELLED) {
			ProjectTGX.cocosActivity.runOnGLThread(new PurchaseCanceledRunnable(this));
		}
		else if(result.isFailure()) {
			IapItemInfo itemInfo = new IapItemInfo();
			if (purchase != null) {
				itemInfo.pid = purchase.getSku();
				itemInfo.quantity = 1;
				itemInfo.orderKey = purchase.getOrderId();
			}

			IapErrorStateValue errorState = new IapErrorStateValue();
			errorState.errorCode = Integer.toString(result.getResponse());
			errorState.errorValue = "";
			errorState.errorMsg = result.getMessage();

			ProjectTGX.cocosActivity.runOnGLThread(new PurchaseFailedRunnable(this, itemInfo, errorState));
		}
		else {
			InApp.billingHelper.consumeAsync(purchase, InApp.consumeListener);
		}
	}
}
