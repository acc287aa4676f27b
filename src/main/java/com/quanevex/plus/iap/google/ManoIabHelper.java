/*
 * startSetup binds to the service and checks in-app support. Only after it succeeds do purchases,
 * inventory queries and consumption reach the service; before that they report a not-set-up
 * result. A purchase takes two steps: launchPurchaseFlow stores the request code, SKU and
 * listener, then the activity must pass its onActivityResult to handleActivityResult, which clears
 * that listener and reports the outcome. Inventory queries and consumption run on new threads and
 * post back through mHandler. Each purchase string from the service passes verifyPurchase before a
 * Purchase is built from it.
 */
package com.quanevex.plus.iap.google;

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
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;

/**
 * In-app billing through Google Play's billing service (version 3). Every purchase that the
 * service reports must carry a valid signature under the app's public key. Listeners are called
 * back on the main thread.
 */
public class ManoIabHelper {

	/**
	 * Code 0 is the only response that ManoIabResult counts as success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * notSetUp reuses code 3, so a missing setup and an unavailable service share this code.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// The helper's own errors
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * These codes are negative, which keeps them apart from the service's own response codes.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	/**
	 * Returned when startIntentSenderForResult throws.
	 */
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	/**
	 * Returned when the store screen comes back with RESULT_CANCELED.
	 */
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	/**
	 * Returned by consume for a purchase without a token, such as the SKU-only Purchase built for
	 * failed flows.
	 */
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	/**
	 * This version is sent with every service call.
	 */
	static final int API_VERSION = 3;
	/**
	 * Only in-app items are checked, bought and listed; no other item type is asked for.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(ManoIabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(ManoIabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(ManoIabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, ManoIabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * True only after isBillingSupported answers 0. Each service operation checks it first, and
	 * dispose resets it.
	 */
	boolean mSetupDone = false;
	/**
	 * Set when the service connects and cleared on disconnect or dispose.
	 */
	IInAppBillingService mService = null;
	ServiceConnection mServiceConn = null;
	/**
	 * Bound to the main looper, so the posted listener calls run on the main thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	// The purchase flow waiting for its activity result
	int mRequestCode;
	/**
	 * Used to build the SKU-only Purchase when a result carries no usable data.
	 */
	String mPurchasingSku;
	/**
	 * Non-null only while a flow waits. A second successful launch replaces the first's request
	 * code, SKU and listener.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener = null;

	public ManoIabHelper(Context ctx, String base64PublicKey) {
		// Uses the application context, so the binding does not depend on the passed activity's
		// lifetime.
		mContext = ctx.getApplicationContext();
		// The key is kept as text and parsed in each verifyPurchase call, so a bad key shows up
		// only as failed verifications.
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d("ManoIabHelper", msg);
	}

	/**
	 * Binds to the billing service and checks that it supports in-app items. Where no billing
	 * service is installed the listener is told at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The package is set so the bind intent names the Play Store's billing service explicitly;
		// Android rejects implicit service intents from version 5 on.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// If nothing answers the intent, setup ends here with code 3 and nothing is bound.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new ManoIabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// A RemoteException counts as -1001, which leaves setup undone.
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Only code 0 enables the other operations.
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				logDebug("Billing setup: " + response);
				listener.onIabSetupFinished(new ManoIabResult(response,
						mSetupDone ? "Setup successful." : "In-app billing is not supported."));
			}
		};
		// Binding is asynchronous, so the listener runs later from onServiceConnected, and never
		// if the service never connects.
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Also forgets any pending flow, so a later handleActivityResult returns false. startSetup
	 * must run again before further calls.
	 */
	public void dispose() {
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mSetupDone = false;
		mPurchaseListener = null;
	}

	ManoIabResult notSetUp() {
		return new ManoIabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
	}

	/**
	 * Starts the store's purchase screen for the SKU; its result comes to handleActivityResult. When
	 * the flow cannot start, the listener is told at once with the Purchase of that SKU.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		ManoIabResult result;
		// Before setup, the listener hears code 3 at once on the caller's thread.
		if (!mSetupDone) {
			result = notSetUp();
		} else {
			try {
				// extraData is passed as the developer payload.
				Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
						ITEM_TYPE_INAPP, extraData);
				// A missing RESPONSE_CODE reads as 0.
				int response = buyIntentBundle.getInt("RESPONSE_CODE");
				logDebug("Buy intent for " + sku + ": " + response);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					// Stored before the screen starts, so handleActivityResult can match the
					// request code and knows the SKU.
					mRequestCode = requestCode;
					mPurchasingSku = sku;
					mPurchaseListener = listener;
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					// The screen's result comes back to act.onActivityResult under requestCode.
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
				// Any non-zero buy-intent code is passed to the listener unchanged.
				result = new ManoIabResult(response, "Unable to buy item.");
			} catch (IntentSender.SendIntentException e) {
				result = new ManoIabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
			} catch (RemoteException e) {
				result = new ManoIabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
			}
		}
		// Every failure ends here with a Purchase that has only the SKU, with no token or order
		// id.
		listener.onIabPurchaseFinished(result, new Purchase(sku));
	}

	/**
	 * Takes the result of the purchase flow's request code, checks the purchase's signature and
	 * tells the purchase listener. Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, or with no flow pending, are left for the caller to
		// handle.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before anything else, so a repeated result for the same request code is ignored.
		mPurchaseListener = null;

		ManoIabResult result;
		// Replaced only when the data passes verification and parses.
		Purchase purchase = new Purchase(mPurchasingSku);
		if (data == null) {
			result = new ManoIabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result.");
		} else {
			// A missing RESPONSE_CODE counts as 0, so success then depends on the result code and
			// the signed data.
			int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// For example, RESULT_OK with code 0 and valid signed data gives 0 and a parsed
			// Purchase. RESULT_OK with code 1 passes 1 on, and RESULT_CANCELED gives -1005.
			if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
				if (purchaseData == null || dataSignature == null) {
					result = new ManoIabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data.");
				} else if (!verifyPurchase(purchaseData, dataSignature)) {
					result = new ManoIabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + mPurchasingSku);
				} else {
					try {
						purchase = new Purchase(purchaseData, dataSignature);
						result = new ManoIabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
					} catch (JSONException e) {
						result = new ManoIabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
					}
				}
			} else if (resultCode == Activity.RESULT_OK) {
				result = new ManoIabResult(response, "Problem purchasing item.");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				result = new ManoIabResult(IABHELPER_USER_CANCELLED, "User canceled.");
			} else {
				result = new ManoIabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
			}
		}
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Each call starts its own thread. The listener gets the inventory even after a failure,
	 * holding whatever purchases were added before it.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				final ManoIabResult result = queryPurchases(inventory);
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	/**
	 * Reads owned purchases page by page, sending each page's continuation token to fetch the
	 * next.
	 */
	ManoIabResult queryPurchases(Inventory inventory) {
		if (!mSetupDone) return notSetUp();
		try {
			String continueToken = null;
			do {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = owned.getInt("RESPONSE_CODE");
				// A non-zero code stops the query, and the purchases already added stay in the
				// inventory.
				if (response != BILLING_RESPONSE_RESULT_OK) return new ManoIabResult(response, "Error refreshing inventory.");
				ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data and signature lists are paired by index. One bad signature fails the
				// whole query.
				for (int i = 0; i < purchases.size(); i++) {
					if (!verifyPurchase(purchases.get(i), signatures.get(i)))
						return new ManoIabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for an owned purchase.");
					inventory.addPurchase(new Purchase(purchases.get(i), signatures.get(i)));
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continueToken));
			return new ManoIabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		} catch (RemoteException e) {
			return new ManoIabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new ManoIabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
	}

	/**
	 * Each call starts its own thread, and the listener gets the same Purchase back along with the
	 * result.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final ManoIabResult result = consume(purchase);
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	ManoIabResult consume(Purchase purchase) {
		if (!mSetupDone) return notSetUp();
		// SKU-only purchases have no token, so they fail here before reaching the service.
		if (TextUtils.isEmpty(purchase.getToken()))
			return new ManoIabResult(IABHELPER_MISSING_TOKEN, "Purchase has no token: " + purchase.getSku());
		try {
			// Consuming by token lets the same SKU be bought again.
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			logDebug("Consume " + purchase.getSku() + ": " + response);
			return new ManoIabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ")
					+ purchase.getSku());
		} catch (RemoteException e) {
			return new ManoIabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
		}
	}

	/**
	 * True only when the signature is a SHA1withRSA signature of the data under the app's key.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// A null or empty signature is rejected before any key work.
		if (TextUtils.isEmpty(signature)) return false;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The public key is parsed from its Base64 X.509 form on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(mSignatureBase64))));
			// The signature covers the data's UTF-8 bytes.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.getDecoder().decode(signature));
		} catch (Exception e) {
			return false;
		}
	}
}
