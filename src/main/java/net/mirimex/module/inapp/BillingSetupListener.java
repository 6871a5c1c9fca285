/*
 * Stores whether billing setup succeeded in InApp.billingReady. On failure it reports an empty
 * item list on the GL thread; on success it queries inventory, with SKU details, for every
 * configured product ID.
 */
package net.mirimex.module.inapp;

import java.util.Arrays;

import net.mirimex.projectTGX.ProjectTGX;
import net.mirimex.projectTGX.billing.BillingResult;
import net.mirimex.projectTGX.billing.SetupFinishedListener;

final class BillingSetupListener implements SetupFinishedListener {
	@Override
	public void onSetupFinished(BillingResult result) {
		InApp.billingReady = result.isSuccess();

		if (!result.isSuccess()) {
			ProjectTGX.cocosActivity.runOnGLThread(new SetupItemListRunnable(this));
		}
		else {
			InApp.billingHelper.queryInventoryAsync(true, Arrays.asList(InApp.productIds), InApp.inventoryListener);
		}
	}
}
