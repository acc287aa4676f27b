package com.quanevex.plus.iap.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: its JSON and the signature over it.
 */
public class Purchase {

	String mOrderId;
	String mPackageName;
	String mSku;
	int mPurchaseState;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		// optString gives "" for a missing key, so these fields are never null here; optInt gives
		// 0.
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	// A purchase known only by its SKU, for results where the service gave none
	Purchase(String sku) {
		mSku = sku;
		// Only the SKU is set; the token, order id and payload stay null.
		mOriginalJson = "";
		mSignature = "";
	}

	public String getOrderId() { return mOrderId; }

	public String getPackageName() { return mPackageName; }

	public String getSku() { return mSku; }

	public int getPurchaseState() { return mPurchaseState; }

	public String getDeveloperPayload() { return mDeveloperPayload; }

	public String getToken() { return mToken; }

	public String getOriginalJson() { return mOriginalJson; }

	public String getSignature() { return mSignature; }

	public String toString() { return "Purchase:" + mOriginalJson; }
}
