package net.mirimex.projectTGX.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service: binds to it, asks it for products and owned
 * purchases, starts its buy screen and reads the result, consumes purchases. Queries and
 * consumptions run on a thread of their own; every listener is called on the main thread.
 */
public class BillingHelper {
	final Context context;
	/** The app's licence key as the caller gives it: a base64 X.509 RSA public key. */
	final String publicKey;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	IInAppBillingService service;
	ServiceConnection connection;
	boolean disposed = false;

	int purchaseRequestCode;
	PurchaseFinishedListener purchaseListener;

	public BillingHelper(Activity activity, String publicKey) {
		this.context = activity.getApplicationContext();
		this.publicKey = publicKey;
	}

	/** Binds to the store and asks whether it supports in-app billing. */
	public void startSetup(final SetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (disposed) {
					return;
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new BillingResult(IInAppBillingService.BILLING_UNAVAILABLE, "Billing service unavailable"));
					return;
				}
				int response = service.isBillingSupported();
				listener.onSetupFinished(new BillingResult(response,
						response == IInAppBillingService.OK ? "Setup successful" : "Billing not supported"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};

		Intent intent = new Intent(IInAppBillingService.ACTION_BIND);
		intent.setPackage(IInAppBillingService.STORE_PACKAGE);
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new BillingResult(IInAppBillingService.BILLING_UNAVAILABLE, "Billing service unavailable on device"));
		}
	}

	/**
	 * Whether signature is a base64 SHA1withRSA signature of json under publicKey. A key or
	 * signature that can't be read fails.
	 */
	boolean verify(String json, String signature) {
		if (publicKey == null || signature == null) {
			return false;
		}
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			check.update(json.getBytes(StandardCharsets.UTF_8));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/** Runs work on a thread of its own. */
	private void async(Runnable work) {
		new Thread(work, "billing").start();
	}

	/** Hands a result to the main thread, unless the helper has been disposed by then. */
	private void post(final Runnable report) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					report.run();
				}
			}
		});
	}

	/**
	 * Asks the store for the purchases the user owns, leaving out those whose signature fails,
	 * and, if querySkuDetails, the details of skus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
			final QueryInventoryFinishedListener listener) {
		final IInAppBillingService store = service;
		async(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				int response;
				try {
					Bundle owned = store.getPurchases();
					response = owned.getInt(IInAppBillingService.RESPONSE_CODE);
					if (response == IInAppBillingService.OK) {
						List<String> data = owned.getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
						List<String> signatures = owned.getStringArrayList(IInAppBillingService.INAPP_DATA_SIGNATURE_LIST);
						for (int i = 0; i < data.size(); i++) {
							if (verify(data.get(i), signatures.get(i))) {
								Purchase purchase = new Purchase(data.get(i), signatures.get(i));
								inventory.purchases.put(purchase.sku, purchase);
							}
						}
					}
					if (response == IInAppBillingService.OK && querySkuDetails) {
						Bundle details = store.getSkuDetails(new ArrayList<String>(skus));
						response = details.getInt(IInAppBillingService.RESPONSE_CODE);
						if (response == IInAppBillingService.OK) {
							for (String json : details.getStringArrayList(IInAppBillingService.DETAILS_LIST)) {
								SkuDetails skuDetails = new SkuDetails(json);
								inventory.skuDetails.put(skuDetails.sku, skuDetails);
							}
						}
					}
				}
				catch (JSONException e) {
					response = BillingResult.BAD_RESPONSE;
				}
				final BillingResult result = new BillingResult(response,
						response == IInAppBillingService.OK ? "Inventory refresh successful" : "Error refreshing inventory");
				post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		});
	}

	/**
	 * Starts the store's buy screen for sku, for a result with requestCode that
	 * handleActivityResult reads. A store that refuses reports to listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String extraData) {
		Bundle buy = service.getBuyIntent(context.getPackageName(), sku, extraData);
		int response = buy.getInt(IInAppBillingService.RESPONSE_CODE);
		if (response != IInAppBillingService.OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item " + sku), null);
			return;
		}
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(buy.getParcelable(IInAppBillingService.BUY_INTENT), requestCode);
	}

	/**
	 * Turns the buy screen's result into the purchase listener's call. Returns false when the
	 * result is not for a purchase this helper started.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (disposed || purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		int response = resultCode != Activity.RESULT_OK ? BillingResult.USER_CANCELLED
				: data == null ? BillingResult.BAD_RESPONSE
				: data.getIntExtra(IInAppBillingService.RESPONSE_CODE, IInAppBillingService.OK);
		if (response != IInAppBillingService.OK) {
			listener.onPurchaseFinished(new BillingResult(response,
					response == BillingResult.USER_CANCELLED ? "User cancelled" : "Problem purchasing item"), null);
			return true;
		}
		try {
			Purchase purchase = new Purchase(data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA),
					data.getStringExtra(IInAppBillingService.INAPP_DATA_SIGNATURE));
			if (!verify(purchase.originalJson, purchase.signature)) {
				listener.onPurchaseFinished(new BillingResult(BillingResult.VERIFICATION_FAILED,
						"Signature verification failed for sku " + purchase.sku), purchase);
				return true;
			}
			listener.onPurchaseFinished(new BillingResult(IInAppBillingService.OK, "Success"), purchase);
		}
		catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.BAD_RESPONSE, "Bad purchase data"), null);
		}
		return true;
	}

	/** Asks the store to consume purchase, so that it can be bought again. */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		final IInAppBillingService store = service;
		async(new Runnable() {
			@Override
			public void run() {
				int response = store.consumePurchase(purchase.token);
				final BillingResult result = new BillingResult(response, response == IInAppBillingService.OK
						? "Consumed " + purchase.sku : "Error consuming " + purchase.sku);
				post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		});
	}

	/** Stops the helper: unbinds from the store; results still under way are dropped. */
	public void dispose() {
		disposed = true;
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
	}
}
