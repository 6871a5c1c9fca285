/*
 * Turns the outcome of consuming a purchase into a native callback posted to the GL thread. A
 * failure becomes an IapItemInfo plus an IapErrorStateValue; a success becomes an IapItemInfo plus
 * a receipt array holding the purchase JSON and signature.
 */
package net.mirimex.module.inapp;

import net.mirimex.projectTGX.ProjectTGX;
import net.mirimex.projectTGX.billing.BillingResult;
import net.mirimex.projectTGX.billing.ConsumeFinishedListener;
import net.mirimex.projectTGX.billing.Purchase;

final class ConsumeListener implements ConsumeFinishedListener {
	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (result.isFailure()) {
			IapItemInfo itemInfo = new IapItemInfo();
			// The purchase may be null on failure, which leaves pid and orderKey null and quantity
			// 0.
			if (purchase != null) {
				itemInfo.pid = purchase.getSku();
				itemInfo.quantity = 1;
				itemInfo.orderKey = purchase.getOrderId();
			}

			IapErrorStateValue errorState = new IapErrorStateValue();
			errorState.errorCode = Integer.toString(result.getResponse());
			errorState.errorValue = "";
			errorState.errorMsg = result.getMessage();

			ProjectTGX.cocosActivity.runOnGLThread(new ConsumeFailedRunnable(this, itemInfo, errorState));
		} else {
			IapItemInfo itemInfo = new IapItemInfo();
			itemInfo.pid = purchase.getSku();
			itemInfo.quantity = 1;
			itemInfo.orderKey = purchase.getOrderId();

			// Slot 0 holds "1", slot 1 the store name, and slots 2 and 3 the original JSON and
			// signature; slot 4 stays null.
			String[] purchaseData = new String[5];
			purchaseData[0] = Integer.toString(1);
			purchaseData[1] = "GoogleInAppBilling";
			purchaseData[2] = purchase.getOriginalJson();
			purchaseData[3] = purchase.getSignature();

			ProjectTGX.cocosActivity.runOnGLThread(new ConsumeSuccessRunnable(this, itemInfo, purchaseData));
		}
	}
}
