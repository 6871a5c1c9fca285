/*
 * Stand-in for the interface of Google Play's in-app billing service, which an app reaches by
 * binding to the Play Store app's service (billing services are not rebuilt here). It holds only
 * what BillingHelper calls. The service itself is BillingService, its buy screen BuyActivity.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    String STORE_PACKAGE = "com.android.vending";

    int OK = 0;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_UNAVAILABLE = 4;
    int ITEM_NOT_OWNED = 8;

    String RESPONSE_CODE = "RESPONSE_CODE";
    String DETAILS_LIST = "DETAILS_LIST";
    String BUY_INTENT = "BUY_INTENT";
    String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /** OK when in-app billing is supported. */
    int isBillingSupported();

    /** RESPONSE_CODE and DETAILS_LIST: the details JSON of each of skus that the store sells. */
    Bundle getSkuDetails(ArrayList<String> skus);

    /** RESPONSE_CODE and, when OK, BUY_INTENT: the buy screen to start for a result. */
    Bundle getBuyIntent(String packageName, String sku, String developerPayload);

    /** RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST of what the user owns. */
    Bundle getPurchases();

    /** OK, or ITEM_NOT_OWNED when no owned purchase has that token. */
    int consumePurchase(String purchaseToken);

    /** The service's binder; bound in the same process, it hands out the service itself. */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
