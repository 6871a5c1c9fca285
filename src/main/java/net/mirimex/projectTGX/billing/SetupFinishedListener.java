package net.mirimex.projectTGX.billing;

/**
 * Told whether the store supports in-app billing once the helper has connected to it.
 */
public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
