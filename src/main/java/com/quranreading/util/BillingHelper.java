/*
 * Binds to the Play billing service, then asks it for owned in-app purchases, starts buy flows and
 * checks their results, passing each outcome to a listener as a BillingResult. startSetup must
 * connect before the other calls do anything, since each of them reports "not connected" while
 * service is null. A buy flow is split across two calls: launchPurchaseFlow stores the request
 * code and listener, and the activity must pass its onActivityResult arguments to
 * handleActivityResult, which clears them. dispose unbinds and forgets the service and any pending
 * listener.
 */
package com.quranreading.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (version 3), bound by its intent. Every purchase
 * the service reports is verified against the public key given here; one that does not verify is
 * refused.
 */
public class BillingHelper {

	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	static final int RESPONSE_ERROR = 6;
	/**
	 * Not sent by the service; only handleActivityResult produces it, when the signature check
	 * fails.
	 */
	static final int RESPONSE_VERIFICATION_FAILED = -1003;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	private final Context context;
	private final String signatureBase64;
	private final Handler handler = new Handler();
	private IInAppBillingService service;
	private ServiceConnection serviceConnection;

	private int purchaseRequestCode;
	private OnPurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.signatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnSetupFinishedListener listener) {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				int response = service.isBillingSupported(API_VERSION, context.getPackageName(),
						ITEM_TYPE_INAPP);
				listener.onSetupFinished(new BillingResult(response,
						response == RESPONSE_OK ? "Setup successful." : "Billing v3 not supported."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later calls then report the service as not connected; the setup listener is not
				// called again.
				service = null;
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When binding is refused no callback will come, so the connection is dropped here, which
		// also keeps dispose from unbinding it.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			serviceConnection = null;
			listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Reports the verified purchases the service holds, on the main thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The Handler belongs to the thread that constructed the helper, so the query runs later
		// on that thread rather than in the background.
		handler.post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				listener.onQueryInventoryFinished(queryPurchases(inventory), inventory);
			}
		});
	}

	private BillingResult queryPurchases(Inventory inventory) {
		if (service == null) {
			return new BillingResult(RESPONSE_ERROR, "Billing service not connected.");
		}
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
				null);
		int response = owned.getInt("RESPONSE_CODE");
		if (response != RESPONSE_OK) {
			return new BillingResult(response, "Error refreshing inventory.");
		}
		ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// Purchases whose signature fails are skipped without error: with three entries where the
		// second fails, the inventory holds the first and third and the result is OK. A verified
		// entry with bad JSON ends the loop with RESPONSE_ERROR, and the inventory keeps only the
		// purchases added before it.
		for (int i = 0; i < dataList.size(); i++) {
			if (verify(dataList.get(i), signatureList.get(i))) {
				try {
					inventory.addPurchase(new Purchase(dataList.get(i)));
				} catch (JSONException e) {
					return new BillingResult(RESPONSE_ERROR, "Bad purchase data.");
				}
			}
		}
		return new BillingResult(RESPONSE_OK, "Inventory refresh successful.");
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String payload) {
		if (service == null) {
			listener.onPurchaseFinished(new BillingResult(RESPONSE_ERROR,
					"Billing service not connected."), null);
			return;
		}
		Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
				ITEM_TYPE_INAPP, payload);
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		if (response != RESPONSE_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
			return;
		}
		PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		// Saved before the buy screen starts so handleActivityResult can match the result to this
		// flow.
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		try {
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode,
					new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so a later result with this request code is not taken for the flow that
			// failed to start.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(RESPONSE_ERROR,
					"Failed to send intent."), null);
		}
	}

	/** Returns true when the result belongs to the purchase flow this helper started. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener check also stops a result with request code 0, the field's initial value,
		// from matching when no flow was started.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the callback so each flow reports once; a repeated result returns false.
		purchaseListener = null;

		// A missing result Intent counts as an error, while an Intent without RESPONSE_CODE counts
		// as OK.
		int response = (data == null) ? RESPONSE_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
			// A cancelled screen reports RESPONSE_USER_CANCELED whatever the extra says; for
			// example, RESULT_CANCELED with response 0 gives 1.
			listener.onPurchaseFinished(new BillingResult(
					resultCode == Activity.RESULT_CANCELED ? RESPONSE_USER_CANCELED : response,
					"Purchase not completed."), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (!verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			listener.onPurchaseFinished(new BillingResult(RESPONSE_VERIFICATION_FAILED,
					"Signature verification failed."), null);
			return true;
		}
		try {
			listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"),
					new Purchase(purchaseData));
		} catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(RESPONSE_ERROR, "Bad purchase data."),
					null);
		}
		return true;
	}

	/** Checks the purchase data's SHA1withRSA signature against the app's public key. */
	private boolean verify(String purchaseData, String signature) {
		if (TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(purchaseData)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded on every call; malformed Base64 throws IllegalArgumentException
			// and a bad key GeneralSecurityException, both giving false.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public void dispose() {
		// serviceConnection is null when setup never ran or binding was refused, and unbinding is
		// then skipped.
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}
}
