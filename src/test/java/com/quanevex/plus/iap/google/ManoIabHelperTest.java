/*
 * Tests ManoIabHelper in Robolectric's application, first with no billing service to bind and then
 * with PlayStoreStandIn installed as Play's billing service. setUp starts the helper and runs the
 * main looper until the setup callback writes the shared result array, which later callbacks
 * overwrite. Without a service, the test expects a purchase to fail at once and an inventory query
 * to report BILLING_UNAVAILABLE. With the store, the test consumes three tokens and checks that
 * nothing owned is left.
 */
package com.quanevex.plus.iap.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayStoreStandIn;
import standin.TestRig;

@RunWith(RobolectricTestRunner.class)
public class ManoIabHelperTest {

    /**
     * A one-element array so that lambdas can store a result; JUnit builds a new test instance per
     * test, so it starts empty each time.
     */
    final ManoIabResult[] result = new ManoIabResult[1];

    ManoIabHelper setUp() throws InterruptedException {
        ManoIabHelper helper = new ManoIabHelper(RuntimeEnvironment.getApplication(), "no purchase here is signed");
        // The setup callback is expected to run on the main looper, so the test idles until result
        // is set.
        helper.startSetup(r -> result[0] = r);
        TestRig.idleUntil(() -> result[0] != null);
        return helper;
    }

    @Test
    public void withoutABillingServiceEveryCallFails() throws Exception {
        ManoIabHelper helper = setUp();
        assertEquals(ManoIabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, result[0].getResponse());

        Purchase[] purchase = new Purchase[1];
        helper.launchPurchaseFlow(Robolectric.buildActivity(Activity.class).get(), "sku.gold", 7,
                (r, p) -> { result[0] = r; purchase[0] = p; }, "payload");
        assertTrue(result[0].isFailure());
        assertEquals("sku.gold", purchase[0].getSku());

        // Clearing the result makes the wait below depend on the query's own callback.
        result[0] = null;
        helper.queryInventoryAsync((r, inventory) -> result[0] = r);
        TestRig.idleUntil(() -> result[0] != null);
        assertEquals(ManoIabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, result[0].getResponse());
    }

    @Test
    public void consumeNeedsATokenThatTheStoreOwns() throws Exception {
        // The store is installed before setUp, so the helper's bind finds it.
        PlayStoreStandIn store = TestRig.installStore();
        String owned = new JSONObject().put("productId", "sku.gold").put("purchaseToken", "token-1").toString();
        store.own(owned, "unsigned");
        ManoIabHelper helper = setUp();
        assertTrue(result[0].isSuccess());

        ManoIabResult[] consumed = new ManoIabResult[1];
        // Each pair is a token and its expected response. token-2 is not owned, so the store's
        // consumePurchase answers 8. token-1 is owned, so the store answers 0 and removes it.
        for (String[] test : new String[][] {{"", "-1007"}, {"token-2", "8"}, {"token-1", "0"}}) {
            consumed[0] = null;
            String json = new JSONObject().put("productId", "sku.gold").put("purchaseToken", test[0]).toString();
            helper.consumeAsync(new Purchase(json, "unsigned"), (p, r) -> consumed[0] = r);
            TestRig.idleUntil(() -> consumed[0] != null);
            // The token is the assertion message, so a failure names the case.
            assertEquals(test[0], Integer.parseInt(test[1]), consumed[0].getResponse());
        }
        // After the single consume of token-1, the store lists no purchases.
        assertTrue(store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }
}
