/*
 * Stand-in for Google Play's in-app billing service (billing services are not rebuilt here). It
 * holds, as its own state that a test or the start fills, the products it sells and the purchases
 * the user owns, which only a paid buy on its buy screen (BuyActivity) adds. Billing is supported.
 * It answers unpaid: the buy screen returns cancelled. Only code among the tests sets paid.
 * A host hands this binder to whoever binds IInAppBillingService.ACTION_BIND.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BillingService extends IInAppBillingService.Stub {
    /** Details JSON (productId, price, title, description) of each product sold, by product id. */
    public static final Map<String, String> products = new ConcurrentHashMap<>();
    /** Purchase JSON of each purchase the user owns, by purchase token. */
    public static final Map<String, String> owned = new ConcurrentHashMap<>();
    /** False: the buy screen returns cancelled. Only code among the tests may set it. */
    public static volatile boolean paid;

    public static void sell(String id, String price, String title, String description) {
        Map<String, String> details = new LinkedHashMap<>();
        details.put("productId", id);
        details.put("price", price);
        details.put("title", title);
        details.put("description", description);
        products.put(id, new JSONObject(details).toString());
    }

    /**
     * Not a Play signature: the store here signs with no key, only a digest of the purchase JSON,
     * so BillingHelper's check against the game's licence key never passes.
     */
    static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle answer(int response) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, response);
        return bundle;
    }

    @Override
    public int isBillingSupported() {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(ArrayList<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus)
            if (products.containsKey(sku))
                details.add(products.get(sku));
        Bundle bundle = answer(OK);
        bundle.putStringArrayList(DETAILS_LIST, details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(String packageName, String sku, String developerPayload) {
        if (!products.containsKey(sku))
            return answer(ITEM_UNAVAILABLE);
        Bundle bundle = answer(OK);
        bundle.putParcelable(BUY_INTENT, new Intent()
                .setClassName(packageName, BuyActivity.class.getName())
                .putExtra(BuyActivity.SKU, sku)
                .putExtra(BuyActivity.PAYLOAD, developerPayload));
        return bundle;
    }

    @Override
    public Bundle getPurchases() {
        ArrayList<String> data = new ArrayList<>(owned.values());
        ArrayList<String> signatures = new ArrayList<>();
        for (String json : data)
            signatures.add(sign(json));
        Bundle bundle = answer(OK);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }
}
