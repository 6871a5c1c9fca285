package net.mirimex.projectTGX.billing;

/**
 * Receives the outcome of the store's buy screen; purchase is null unless it succeeded.
 */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
