/*
 * Stand-in for Google Analytics' hit builder (see EasyTracker): each hit is a map of its fields.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each hit as a map of plain-named fields starting with hitType, unlike Google Analytics,
 * whose MapBuilder keys are "&"-prefixed parameters such as "&t".
 */
public class MapBuilder {
    private final Map<String, String> map = new HashMap<>();

    private static MapBuilder hit(String type) {
        return new MapBuilder().set("hitType", type);
    }

    public static MapBuilder createAppView() {
        return hit("appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return hit("event").set("category", category).set("action", action).set("label", label)
                .set("value", String.valueOf(value));
    }

    public static MapBuilder createItem(String transactionId, String name, String sku, String category,
                                        Double price, Long quantity, String currencyCode) {
        return hit("item").set("transactionId", transactionId).set("name", name).set("sku", sku)
                .set("category", category).set("price", String.valueOf(price))
                .set("quantity", String.valueOf(quantity)).set("currencyCode", currencyCode);
    }

    public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue,
                                               Double tax, Double shipping, String currencyCode) {
        return hit("transaction").set("transactionId", transactionId).set("affiliation", affiliation)
                .set("revenue", String.valueOf(revenue)).set("tax", String.valueOf(tax))
                .set("shipping", String.valueOf(shipping)).set("currencyCode", currencyCode);
    }

    public MapBuilder set(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
