package net.mirimex.projectTGX.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the user owns, read from the store's purchase JSON; the JSON and its signature are
 * kept as given for the receipt.
 */
public class Purchase {
	final String sku;
	final String orderId;
	final String token;
	final String originalJson;
	final String signature;

	Purchase(String json, String signature) throws JSONException {
		JSONObject fields = new JSONObject(json);
		sku = fields.getString("productId");
		orderId = fields.optString("orderId");
		token = fields.getString("purchaseToken");
		originalJson = json;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
