/*
 * Drives the GloryOfSparta activity under Robolectric against the Plus server that WithPlusServer
 * provides and, in most tests, a Play store installed through TestRig. Purchases are Play purchase
 * JSON built by purchaseJson. Those the store returns do not pass the signature check, so the
 * restore and buy tests first show that failure and then call the game's billing listeners
 * directly with an Inventory or Purchase marked signed. Results are read from game fields such as
 * m_BillingResult and m_RestoreItemSKU, from the requests the server received, and from the newest
 * message logged under the IAP tag.
 */
package com.melmedex.gloryofsparta.google.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.UiLifecycleHelper;

import com.quanevex.PlusDefine.APLUS_STATE;
import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.AMPlusAgreementActivity;
import com.quanevex.plus.AMPlusRankActivity;
import com.quanevex.plus.AMPlusWallActivity;
import com.quanevex.plus.iap.google.Inventory;
import com.quanevex.plus.iap.google.ManoIabResult;
import com.quanevex.plus.iap.google.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.PlayStoreStandIn;
import standin.TestRig;
import standin.WithPlusServer;

@RunWith(RobolectricTestRunner.class)
public class GloryOfSpartaTest extends WithPlusServer {

    /**
     * Full store product ids are this prefix plus a store name. The game maps its own item ids
     * onto them: ITEM + "lagesack" becomes SKU + "largesack", as the buy test checks.
     */
    static final String SKU = GloryOfSparta.APPID + ".item.";
    /**
     * Prefix of the game-side item ids passed to googleIAPPurchase. Their suffixes are not the
     * store names: "lagesack", "lagegold" and "brasidas_" map to largesack, largeboxgold and
     * herobrasidas.
     */
    static final String ITEM = "com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.";
    /**
     * Read from the game's BILLING_RESULT enum, so the tests follow whatever codes it assigns
     * rather than fixed numbers.
     */
    static final int SUCCESS = GameDefine.BILLING_RESULT.SUCCESS.getResultCode();
    static final int FAIL = GameDefine.BILLING_RESULT.FAIL.getResultCode();

    /**
     * Builds the JSON that Play hands back for a purchase. purchaseState 0 marks it as bought,
     * productId gets the SKU prefix, and the payload is the developerPayload that the game
     * compares with its own m_IAPDeveloperPayload.
     */
    static String purchaseJson(String sku, String token, String orderId, String payload) throws JSONException {
        return new JSONObject().put("orderId", orderId).put("packageName", GloryOfSparta.APPID)
                .put("productId", SKU + sku).put("purchaseState", 0).put("purchaseToken", token)
                .put("developerPayload", payload).toString();
    }

    /**
     * Starts the game and waits until billing setup has run its first inventory query, whether it
     * succeeded or failed, judged by the newest IAP log message. Purchases made after this call
     * find billing already set up.
     */
    static GloryOfSparta startWithStore() throws InterruptedException {
        GloryOfSparta game = Robolectric.buildActivity(GloryOfSparta.class).setup().get();
        TestRig.idleUntil(() -> billingLog().startsWith("Initial inventory query finished")
                || billingLog().startsWith("Failed to query inventory"));
        return game;
    }

    /**
     * Returns the newest message logged under the gloryofsparta_IAP tag, or "" when there is none,
     * so checks see only the latest billing step.
     */
    static String billingLog() {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gloryofsparta_IAP")) last = item.msg;
        return last;
    }

    @Test
    public void startJoinsConnectorScreensAndBilling() {
        // No store is installed here, so billing setup fails, yet the activity still hands its
        // static connector to every Plus screen and leaves it in INIT.
        GloryOfSparta game = Robolectric.buildActivity(GloryOfSparta.class).setup().get();

        // GLORYOFSPARTA is the activity's reference to itself. The four Plus activities must hold
        // the very same connector object, not copies.
        assertSame(game, game.GLORYOFSPARTA);
        assertSame(GloryOfSparta.AMPlus, ACTalkActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusAgreementActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusRankActivity.AMPlus);
        assertSame(GloryOfSparta.AMPlus, AMPlusWallActivity.AMPlus);
        assertEquals(APLUS_STATE.INIT, GloryOfSparta.AMPlus.getState());
        assertTrue(billingLog(), billingLog().startsWith("Problem setting up In-app Billing"));
        assertEquals("", game.m_RestoreItemSKU);
        // Prints the connector state, device locale and billing outcome for reading in test
        // output; it checks nothing.
        System.out.println("GloryOfSparta started: connector " + GloryOfSparta.AMPlus.getState()
                + " (country " + GloryOfSparta.AMPlus.getDeviceCountry() + ", language "
                + GloryOfSparta.AMPlus.getDeviceLanguage() + "), billing setup: " + billingLog());
    }

    @Test
    public void restoreAtStartRestoresFirstPermanentItemAndConsumesFirstConsumable() throws Exception {
        PlayStoreStandIn store = TestRig.installStore();
        // The store already owns a permanent item whose signature is "unsigned", so the query at
        // startup fails verification.
        store.own(purchaseJson("heropausanias", "t1", "o1", ""), "unsigned");
        // Counting setIAPLog requests before the start lets the wait below react only to the log
        // this start sends.
        int logs = server.received("setIAPLog").size();
        ActivityController<GloryOfSparta> controller = Robolectric.buildActivity(GloryOfSparta.class).setup();
        GloryOfSparta game = controller.get();
        // The store's purchase carries no valid signature: the query fails and is logged with 20.
        TestRig.idleUntil(() -> server.received("setIAPLog").size() > logs);
        assertEquals("20", lastReceived("setIAPLog").get("state"));
        // The failed query restored nothing, so the restore SKU stays empty.
        assertEquals("", game.m_RestoreItemSKU);

        // Behind the signature check: the inventory that a good query hands the game.
        String sack = purchaseJson("largesack", "t2", "o2", "");
        // The sack is also owned in the store so the consume below has something to remove. The
        // hero owned from the start stays, which leaves exactly one owned item at the end.
        store.own(sack, "unsigned");
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase(purchaseJson("herobrasidas", "t3", "o3", ""), "signed"));
        inventory.addPurchase(new Purchase(purchaseJson("heroagesilaos", "t4", "o4", ""), "signed"));
        inventory.addPurchase(new Purchase(sack, "signed"));
        inventory.addPurchase(new Purchase(purchaseJson("smallsack", "t5", "o5", ""), "signed"));
        // Calls the query listener as a successful query would, with response 0, passing an
        // inventory of two heroes and two sacks in a known order.
        game.mGotInventoryListener.onQueryInventoryFinished(new ManoIabResult(0, "ok"), inventory);

        // Only the first permanent item in the inventory is restored: brasidas is flagged 1 while
        // agesilaos, owned as well, stays 0.
        assertEquals(SKU + "herobrasidas", game.m_RestoreItemSKU);
        assertEquals(1, game.m_Restore_BRASIDAS);
        assertEquals(0, game.m_Restore_AGESILAOS);
        // The consume is logged with state 13 and names largesack, the first consumable in the
        // inventory, at price 9.99.
        Map<String, String> log = lastReceived("setIAPLog");
        assertEquals("13", log.get("state"));
        assertEquals(SKU + "largesack", log.get("itemname"));
        assertEquals("9.99", log.get("cost"));
        // The consume reached the store, and the server's purchase check found the order unpaid.
        TestRig.idleUntil(() -> game.m_BillingResult != 0);
        assertEquals(FAIL, game.m_BillingResult);
        assertEquals("o2", lastReceived("checkIAPPurchase").get("order_Id"));
        // getPurchases with API version 3 and type "inapp" lists what the store still owns. Only
        // the hero from the start remains, so the sack was consumed.
        assertEquals(1, store.getPurchases(3, GloryOfSparta.APPID, "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());

        // Pausing saves the restore flag in the activity's private preferences under "rb". A game
        // started afterwards reads it back as m_Restore_BRASIDAS = 1.
        controller.pause();
        assertEquals(1, game.getPreferences(Context.MODE_PRIVATE).getInt("rb", 0));
        assertEquals(1, Robolectric.buildActivity(GloryOfSparta.class).setup().get().m_Restore_BRASIDAS);
    }

    @Test
    public void buyChecksTheOrderThenConsumesAndChecksThePurchase() throws Exception {
        PlayStoreStandIn store = TestRig.installStore();
        GloryOfSparta game = startWithStore();

        // googleIAPPurchase keeps the game item id in g_ItemID and opens the store's purchase
        // screen for the mapped SKU.
        game.googleIAPPurchase(ITEM + "lagesack");
        assertEquals(ITEM + "lagesack", game.g_ItemID);
        // That screen shows up as the application's next started activity, with the SKU as an
        // extra.
        Intent storeScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SKU + "largesack", storeScreen.getStringExtra("sku"));

        // The store's screen answers with a purchase whose signature does not verify.
        String json = purchaseJson("largesack", "t6", "o6", game.m_IAPDeveloperPayload);
        // RC_REQUEST with RESPONSE_CODE 0 sends the result to the billing flow. The game keeps the
        // raw data and signature before verifying them, which is why the two fields below hold the
        // answer even though it fails.
        game.onActivityResult(GloryOfSparta.RC_REQUEST, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "forged"));
        assertEquals(json, game.purchaseData);
        assertEquals("forged", game.dataSignature);
        assertEquals(FAIL, game.m_BillingResult);
        assertEquals("21", lastReceived("setIAPLog").get("state"));

        // Behind the signature check: a good purchase of a paid order.
        server.markPaid("o6");
        // The store owns the purchase so the consume that follows can remove it.
        store.own(json, "signed");
        game.mPurchaseFinishedListener.onIabPurchaseFinished(new ManoIabResult(0, "Success."), new Purchase(json, "signed"));
        TestRig.idleUntil(() -> game.m_BillingResult == SUCCESS);
        // jsonIAPChecker keeps a state per SKU. Here it is 11 after a good purchase; the failures
        // test sees 21 for a payload that does not match.
        assertEquals(11, game.jsonIAPChecker.getInt(SKU + "largesack"));
        // The purchase check sends the signature kept from the store screen's answer, not the one
        // on the Purchase given to the listener.
        assertEquals("forged", lastReceived("checkIAPPurchase").get("dataSignature"));
        assertTrue(store.getPurchases(3, GloryOfSparta.APPID, "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());

        // A permanent item is restored instead of consumed.
        game.googleIAPPurchase(ITEM + "brasidas_");
        String hero = purchaseJson("herobrasidas", "t7", "o7", game.m_IAPDeveloperPayload);
        server.markPaid("o7");
        game.mPurchaseFinishedListener.onIabPurchaseFinished(new ManoIabResult(0, "Success."), new Purchase(hero, "signed"));
        // Checked at once with no wait: the permanent item needs no consume, and its SKU is set
        // for restore instead.
        assertEquals(SUCCESS, game.m_BillingResult);
        assertEquals(SKU + "herobrasidas", game.m_RestoreItemSKU);
    }

    @Test
    public void purchaseAndConsumeFailuresAreLoggedAndFlagged() throws Exception {
        PlayStoreStandIn store = TestRig.installStore();
        // The store already owns largeboxgold, so buying the game's "lagegold" gets Play's
        // already-owned answer.
        store.own(purchaseJson("largeboxgold", "t8", "o8", ""), "unsigned");
        GloryOfSparta game = startWithStore();

        // Counting purchase checks here lets the test show later that the flagged consume sends
        // none.
        int checks = server.received("checkIAPPurchase").size();
        // Already owned (7) counts as a success, logged with 13.
        game.googleIAPPurchase(ITEM + "lagegold");
        assertEquals(SUCCESS, game.m_BillingResult);
        assertEquals("13", lastReceived("setIAPLog").get("state"));

        // A payload that does not match is flagged 21, and its consume then skips the purchase check.
        String json = purchaseJson("mediumsack", "t9", "o9", "someone else's");
        server.markPaid("o9");
        game.mPurchaseFinishedListener.onIabPurchaseFinished(new ManoIabResult(0, "Success."), new Purchase(json, "signed"));
        // The mismatched payload leaves state 21 under the SKU. That is the flag the consume
        // listener reads to skip the server check.
        assertEquals(21, game.jsonIAPChecker.getInt(SKU + "mediumsack"));
        assertEquals("21", lastReceived("setIAPLog").get("state"));
        // A successful consume of the flagged purchase.
        game.mConsumeFinishedListener.onConsumeFinished(new Purchase(json, "signed"), new ManoIabResult(0, "Consumed"));
        assertEquals(checks, server.received("checkIAPPurchase").size());

        // A consume error is logged with 32 and leaves the billing result as it was.
        game.mConsumeFinishedListener.onConsumeFinished(new Purchase(json, "signed"), new ManoIabResult(-1001, "Remote"));
        assertEquals("32", lastReceived("setIAPLog").get("state"));
        assertEquals(SUCCESS, game.m_BillingResult);

        // A user who cancels in the store's screen fails the purchase, logged with 21.
        game.googleIAPPurchase(ITEM + "smallsack");
        // A cancelled result carries no extras at all, so the failure comes from the result code
        // alone.
        game.onActivityResult(GloryOfSparta.RC_REQUEST, Activity.RESULT_CANCELED, new Intent());
        assertEquals(FAIL, game.m_BillingResult);
        // The log names the store SKU, not the game item id that was passed in.
        assertEquals(SKU + "smallsack", lastReceived("setIAPLog").get("itemname"));

        // An item the game does not sell fails at once.
        game.googleIAPPurchase("no.such.item");
        assertEquals(FAIL, game.m_BillingResult);
    }

    @Test
    public void activityResultsOtherThanThePurchaseReachTheFacebookHelper() {
        GloryOfSparta game = Robolectric.buildActivity(GloryOfSparta.class).setup().get();
        // uiHelper is private, so it is read by reflection. lastRequestCode is the request code it
        // last received.
        UiLifecycleHelper facebook = ReflectionHelpers.getField(game, "uiHelper");

        // This is a request code other than RC_REQUEST, so it goes straight to the Facebook
        // helper.
        game.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(64206, facebook.lastRequestCode);

        // With no purchase under way the billing helper does not claim RC_REQUEST either.
        game.onActivityResult(GloryOfSparta.RC_REQUEST, Activity.RESULT_OK, new Intent());
        // The billing helper had no purchase pending, so RC_REQUEST also fell through to the
        // Facebook helper.
        assertEquals(GloryOfSparta.RC_REQUEST, facebook.lastRequestCode);
    }

    @Test
    public void exitStopsBilling() throws Exception {
        TestRig.installStore();
        GloryOfSparta game = startWithStore();
        // doExit disposes of billing, clears the static helper, and finishes the activity.
        game.doExit();
        assertNull(GloryOfSparta.mHelper);
        assertTrue(game.isFinishing());
        // Disposing of billing unbinds its service connection, so exactly one unbind is seen.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void theUniqIdTheServerGivesIsKeptForTheNextStart() {
        Robolectric.buildActivity(GloryOfSparta.class).setup();
        // The server assigns a uniq id for this email, and the connector keeps it.
        GloryOfSparta.AMPlus.getUniqID("getUniqID", "player@example.com", "player@example.com");
        String uniqId = GloryOfSparta.AMPlus.getUniqID();
        assertFalse(uniqId.isEmpty());

        // A fresh activity and connector read the same id at startup, so it was saved when the
        // server gave it.
        Robolectric.buildActivity(GloryOfSparta.class).setup();
        assertEquals(uniqId, GloryOfSparta.AMPlus.getUniqID());
    }
}
