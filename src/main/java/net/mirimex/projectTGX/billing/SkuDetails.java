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
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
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
