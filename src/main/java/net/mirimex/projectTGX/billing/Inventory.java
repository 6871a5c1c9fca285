package net.mirimex.projectTGX.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Product details and owned purchases, by product id, as the store reported them.
 */
public class Inventory {
	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** Returns null when the store does not sell the product. */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	/** Returns null when the user does not own the product. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
