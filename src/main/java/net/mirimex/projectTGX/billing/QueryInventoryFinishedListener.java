package net.mirimex.projectTGX.billing;

/**
 * Receives the product details and owned purchases that the store reported.
 */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
