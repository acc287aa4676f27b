/*
 * Checks that RequestQueueManager cannot be used before intialize, and that an analytics request
 * waits as a row in SQLite. The row is sent to the server's promotion endpoint, sent again with
 * the same body after a failure, and deleted only once the server takes it. Each test gets a
 * freshly started server, which is stopped afterwards.
 */
package com.pridalio.android.analytices.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pridalio.android.analytics.model.RequestData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import standin.PlusServerStandIn;
import standin.TestRig;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueManagerTest {

    PlusServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new PlusServerStandIn().start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void requestsWaitInSqliteUntilThePromotionHostTakesThem() throws Exception {
        // The singleton has no instance until intialize runs, so getInstance throws
        // NotInitializeException.
        try {
            RequestQueueManager.getInstance();
            fail("getInstance before intialize");
        } catch (NotInitializeException expected) {
        }

        // Failing from the start keeps the first send from succeeding, so the waiting row can be
        // seen.
        server.setPromotionFailing(true);
        RequestQueueManager.intialize(RuntimeEnvironment.getApplication());
        RequestQueueManager manager = RequestQueueManager.getInstance();
        // A request with no data is dropped, and the one after it still goes out.
        manager.addRequest(null);
        Map<String, Object> log = new HashMap<String, Object>();
        log.put("event", "install");
        // The nested referrer holds '&' and '=', so the check below shows it survives the URL
        // encoding of executionLog.
        log.put("detail", Map.of("referrer", "utm_source=test&utm_medium=cpc"));
        manager.addRequest(RequestData.createWithMapData(log));

        // The host fails: the row stays in SQLite while the sender backs off.
        TestRig.idleUntil(() -> server.received("promotion").size() == 1);
        // mSqlHelper holds the promotion queue's table. A count of 1 shows that the null request
        // left no row.
        SqlLiteHelper rows = manager.mPromoQueue.mSqlHelper;
        assertEquals(1, rows.getCount());
        JSONObject sent = new JSONObject(server.received("promotion").get(0).get("body"));
        assertEquals("sdk", sent.getString("sender"));
        assertTrue(sent.getJSONObject("header").getInt("transactionId") > 0);
        // executionLog is the map data as URL-encoded JSON. Decoding it recovers the nested
        // referrer unchanged.
        JSONObject executionLog = new JSONObject(URLDecoder.decode(sent.getString("executionLog"), "UTF-8"));
        assertEquals("utm_source=test&utm_medium=cpc", executionLog.getJSONObject("detail").getString("referrer"));

        // Once the host takes it, the same request is sent again and its row is deleted.
        server.setPromotionFailing(false);
        TestRig.idleUntil(() -> rows.getCount() == 0);
        // Exactly two sends, the failed one and the accepted one, and the retry's body equals the
        // first byte for byte.
        assertEquals(2, server.received("promotion").size());
        assertEquals(sent.toString(), server.received("promotion").get(1).get("body"));
    }
}
