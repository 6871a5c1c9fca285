package net.mirimex.projectTGX.billing;

/**
 * Receives the outcome of consuming a purchase.
 */
public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
