/*
 * Stand-in for Google Play's buy screen, started for a result from the intent that
 * BillingService.getBuyIntent returns. It shows nothing and answers at once: cancelled while the
 * store is unpaid; when paid (tests only), a new purchase that the user owns until it is consumed.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BuyActivity extends Activity {
    static final String SKU = "sku";
    static final String PAYLOAD = "payload";
    private static final AtomicInteger orders = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BillingService.paid) {
            setResult(RESULT_CANCELED);
        } else {
            Map<String, String> purchase = new LinkedHashMap<>();
            purchase.put("productId", getIntent().getStringExtra(SKU));
            purchase.put("orderId", "order." + orders.incrementAndGet());
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("developerPayload", getIntent().getStringExtra(PAYLOAD));
            String json = new JSONObject(purchase).toString();
            BillingService.owned.put(purchase.get("purchaseToken"), json);
            setResult(RESULT_OK, new Intent()
                    .putExtra(IInAppBillingService.RESPONSE_CODE, IInAppBillingService.OK)
                    .putExtra(IInAppBillingService.INAPP_PURCHASE_DATA, json)
                    .putExtra(IInAppBillingService.INAPP_DATA_SIGNATURE, BillingService.sign(json)));
        }
        finish();
    }
}
