/*
 * Gives one shared RequestQueue, named "promoQueue", that posts to the URL stored under the
 * Settings key "promotionReferrerHost". intialize must run first, or getInstance throws
 * NotInitializeException, and the first getInstance call builds the queue and starts its threads.
 * addRequest wraps each payload in a map with a transaction id, the sender "sdk" and the
 * URL-encoded JSON.
 */
package com.pridalio.android.analytices.queue;

import android.content.Context;

import com.pridalio.android.analytics.common.config.Settings;
import com.pridalio.android.analytics.common.utils.StringUtil;
import com.pridalio.android.analytics.common.utils.TransactionIdCounter;
import com.pridalio.android.analytics.model.RequestData;

import java.util.HashMap;
import java.util.Map;

public class RequestQueueManager {

    static RequestQueueManager sRequestQueueManager = null;

    // initalize for context
    static boolean sInitialized = false;
    /**
     * Read only when the singleton is first built, so later intialize calls do not change the
     * existing queue's context.
     */
    static Context sContext = null;
    /**
     * multithreaded encapsulation for data sending server
     */
    RequestQueue mPromoQueue = null;

    private RequestQueueManager() {
        mPromoQueue = new RequestQueue(sContext, "promoQueue",
                Settings.getInstance().getObjectForKey("promotionReferrerHost"));
    }

    public static void intialize(Context context) {
        sContext = context;
        sInitialized = true;
    }

    public static RequestQueueManager getInstance() throws NotInitializeException {

        if( !sInitialized )
            throw new NotInitializeException();

        // The class lock keeps two concurrent first calls from building two queues and two thread
        // pairs.
        synchronized ( RequestQueueManager.class ) {
            if( sRequestQueueManager == null )
                sRequestQueueManager = new RequestQueueManager();
        }

        return sRequestQueueManager;
    }

    public void addRequest(RequestData data) {
        // wrapPromoRequest may return null; that null is queued as is, and the writer drops it.
        mPromoQueue.addRequest(wrapPromoRequest(data));
    }

    private RequestData wrapPromoRequest(RequestData data) {

        HashMap<String, Object> mapParams = new HashMap<String, Object>();

        Map<String ,Integer> headerParam = new HashMap<String, Integer>();
        // Each wrapped request gets a transaction id from TransactionIdCounter, cast to int for
        // this map.
        headerParam.put("transactionId", (int)TransactionIdCounter.getInstance().getTransactionId());
        mapParams.put("header", headerParam);
        mapParams.put("sender", "sdk");

        // A null payload, or one with null JSON, produces null instead of a wrapped request.
        if( data != null ) {
            String jsonStr = data.getJsonData();
            if (jsonStr != null) {
                // The JSON string is URL-encoded and placed under "executionLog" in the outer map.
                jsonStr = StringUtil.urlEncode(jsonStr);
                mapParams.put("executionLog", jsonStr);

                return RequestData.createWithMapData(mapParams);
            }
        }

        return null;
    }

}
