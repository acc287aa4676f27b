/*
 * Stand-in for Google Play's billing service (the store), not rebuilt here. It answers unpaid: it
 * sells nothing, owns nothing and no purchase it starts ever completes. Only a test's own call to
 * own() gives it an owned purchase, which it then lists and lets be consumed once.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreStandIn extends IInAppBillingService.Stub {

    final Context mContext;
    // purchase token -> {sku, purchase JSON, signature}
    final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

    public PlayStoreStandIn(Context context) {
        mContext = context;
    }

    /** For tests only: the store now holds this purchase (Play's purchase JSON) as owned. */
    public synchronized void own(String purchaseJson, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseJson);
        mOwned.put(purchase.getString("purchaseToken"),
                new String[] {purchase.getString("productId"), purchaseJson, signature});
    }

    synchronized boolean owns(String sku) {
        for (String[] item : mOwned.values()) if (item[0].equals(sku)) return true;
        return false;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (owns(sku)) {
            answer.putInt("RESPONSE_CODE", 7);
            return answer;
        }
        // A purchase screen that no one answers: the purchase never completes.
        Intent buy = new Intent("standin.PlayStoreStandIn.BUY").putExtra("sku", sku);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * Ignores type and continuationToken and lists everything owned in one page; Play lists only
     * the type asked for and may page.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> purchases = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] item : mOwned.values()) {
            skus.add(item[0]);
            purchases.add(item[1]);
            signatures.add(item[2]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? 0 : 8;
    }
}
