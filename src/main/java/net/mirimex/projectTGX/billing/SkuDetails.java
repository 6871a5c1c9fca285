/*
 * Parses one product listing from the store's JSON. A missing productId throws JSONException,
 * while a missing price, title or description falls back to an empty string through optString.
 */
package net.mirimex.projectTGX.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing, read from the JSON that the store returns.
 */
public class SkuDetails {
	final String sku;
	final String price;
	final String title;
	final String description;

	SkuDetails(String json) throws JSONException {
		JSONObject fields = new JSONObject(json);
		sku = fields.getString("productId");
		price = fields.optString("price");
		title = fields.optString("title");
		description = fields.optString("description");
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
