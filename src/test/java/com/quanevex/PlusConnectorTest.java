/*
 * Exercises PlusConnector, and in places the older CopyOfPlusConnector, against the Plus server
 * that WithPlusServer provides. Each connector gets a callback built by recorder: a dynamic proxy
 * that stores the arguments of the latest call to each callback method under that method's name.
 * Tests read those arguments with told and wait for asynchronous answers with awaitCall. They seed
 * the server with rows through server.add, play a second player with another connector, and check
 * both the callback arguments and the requests the server received through lastReceived.
 */
package com.quanevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.UserData;
import com.quanevex.plus.data.VerifyFriendData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.plus.iap.google.ManoIabResult;
import com.quanevex.plus.iap.google.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import standin.TestRig;
import standin.WithPlusServer;

@RunWith(RobolectricTestRunner.class)
public class PlusConnectorTest extends WithPlusServer {

    PlusConnector plus;
    /**
     * Latest arguments per callback method name. The proxy may write from a background thread
     * while the test reads, so both sides lock the map.
     */
    final Map<String, Object[]> calls = new HashMap<String, Object[]>();

    /** A callback that keeps what it was told. */
    static <T> T recorder(Class<T> callback, Map<String, Object[]> calls) {
        // One handler answers every method of the interface and returns null, which suits void
        // callbacks. Only the latest call per method name is kept, and a call with no arguments is
        // stored as an empty array.
        return callback.cast(Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] {callback},
                (proxy, method, args) -> {
                    synchronized (calls) {
                        calls.put(method.getName(), args == null ? new Object[0] : args);
                    }
                    return null;
                }));
    }

    /** A connector as the game sets one up, with a callback that keeps what it was told. */
    PlusConnector connect(Map<String, Object[]> calls) {
        // The callback is set before doInit, so the OnInit call is recorded, as the first test
        // checks.
        PlusConnector connector = new PlusConnector(RuntimeEnvironment.getApplication());
        connector.setOnQuanevexConnectorCb(recorder(PlusConnector.OnQuanevexConnectorCb.class, calls));
        connector.doInit();
        return connector;
    }

    /** The older copy of the connector, set up the same way. */
    static CopyOfPlusConnector connectCopy(Map<String, Object[]> calls) {
        // Same order as connect: callback first, then doInit.
        CopyOfPlusConnector connector = new CopyOfPlusConnector(RuntimeEnvironment.getApplication());
        connector.setOnQuanevexConnectorCb(recorder(CopyOfPlusConnector.OnQuanevexConnectorCb.class, calls));
        connector.doInit();
        return connector;
    }

    @Before
    public void connect() {
        plus = connect(calls);
    }

    /**
     * Returns argument arg of the latest call to the named callback, or null if it was never
     * called. Tests clear calls first when they need a fresh answer rather than an old one.
     */
    Object told(String callback, int arg) {
        synchronized (calls) {
            return calls.containsKey(callback) ? calls.get(callback)[arg] : null;
        }
    }

    /**
     * Waits until argument 0 is non-null, so a callback whose first argument is null never counts
     * as called here.
     */
    void awaitCall(String callback) throws InterruptedException {
        TestRig.idleUntil(() -> told(callback, 0) != null);
    }

    @Test
    public void initGivesDeviceDataAndTheServerGivesIds() throws Exception {
        assertEquals(PlusDefine.APLUS_STATE.INIT, plus.getState());
        assertTrue(calls.containsKey("OnInit"));
        // Country and language come out as lowercase two-letter codes of the test's default
        // locale.
        assertEquals("us", plus.getDeviceCountry());
        assertEquals("en", plus.getDeviceLanguage());
        String udid = plus.AC_getUDID();
        // The UDID is at least 16 lowercase hex digits and is the same on each call.
        assertTrue(udid, udid.matches("[0-9a-f]{16,}"));
        assertEquals(udid, plus.AC_getUDID());

        plus.getUniqID("getUniqID", "player@example.com", "player@example.com");
        String uniqId = (String) told("OnGetUniqID", 0);
        assertEquals(uniqId, plus.getUniqID());
        assertEquals("player@example.com", lastReceived("getUniqID").get("email"));
        // An empty email and name do not replace the id already held, and the callback gets that
        // same id again.
        plus.getUniqID("getUniqID", "", "");
        assertEquals(uniqId, plus.getUniqID());
        assertEquals(uniqId, told("OnGetUniqID", 0));

        plus.login("login", uniqId, "secret", "player@example.com");
        assertEquals(uniqId, ((UserData) told("OnLogin", 0)).m_UniqID);
        assertEquals("secret", lastReceived("login").get("password"));
        // The password goes in the request body, never in the query string.
        assertFalse(lastReceived("login").get("query").contains("secret"));
        plus.logout("logout", uniqId);
        assertTrue(calls.containsKey("OnLogout"));
        assertEquals(uniqId, lastReceived("logout").get("uniqid"));

        // An SNS id bound once belongs to that player. A second connector binding the same id
        // takes the first player's uniq id in place of "P-other".
        plus.bindSNS("bindSNS", 1, "fb-1", uniqId);
        PlusConnector other = connect(new HashMap<String, Object[]>());
        other.setUniqID("P-other");
        other.bindSNS("bindSNS", 1, "fb-1", "P-other");
        assertEquals(uniqId, other.getUniqID());
    }

    @Test
    public void savedDataComesBackOnLoad() throws Exception {
        plus.setUniqID("P-save");
        plus.loadUserData("loadUserData", "P-save", "slot1");
        // Nothing has been saved for the slot yet, so the callback gets null.
        assertNull(told("OnLoadUserData", 0));

        plus.saveUserData("saveUserData", "P-save", "slot1", "{\"gold\":120}");
        plus.loadUserData("loadUserData", "P-save", "slot1");
        assertEquals("{\"gold\":120}", told("OnLoadUserData", 0));

        // Each load is one request, also once the background tasks are done.
        FutureTask<Void> tasksDone = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone);
        tasksDone.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two loads give exactly two requests, so no load is sent again by a task that was still
        // running.
        assertEquals(2, server.received("loadUserData").size());
    }

    @Test
    public void publicKeyTokenAndPlayLog() throws Exception {
        plus.getPublicKey();
        // Only the key's length is checked, more than 100 chars.
        assertTrue(((String) told("OnPublicKey", 0)).length() > 100);

        int tokens = server.received("setToken").size();
        // A blank token sends no request, so the count stays the same.
        plus.setToken("token", " ");
        assertEquals(tokens, server.received("setToken").size());
        plus.setToken("token", "device-token");
        assertEquals("device-token", lastReceived("setToken").get("token"));

        // The four numbers go as separate fields, and the JSON object goes as its text under
        // jsondata.
        plus.setPlayLog("play", 3, 4, 5, 6, new JSONObject().put("stage", 2));
        assertEquals("{\"stage\":2}", lastReceived("setPlayLog").get("jsondata"));
        assertEquals("3", lastReceived("setPlayLog").get("action"));
    }

    @Test
    public void iapCallsAreCheckedByTheServer() throws Exception {
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "order-1").put("productId", "sku.gold")
                .put("purchaseToken", "token-1").toString(), "signature");
        ManoIabResult ok = new ManoIabResult(0, "ok");

        plus.setIAPLog("iap_log", "sku.gold", "0.99", 13, "info");
        assertEquals("13", lastReceived("setIAPLog").get("state"));

        // The order is not paid yet, so the order check, the purchase check and the consume all
        // report false.
        plus.setIAPOrderCheck("iap_order", purchase, ok, "data", "sig");
        assertEquals(false, told("OnIAPOrderCheck", 0));
        plus.checkIAPPurchasedItem("iap_checkpurchased", purchase, ok, "data", "sig");
        assertEquals(false, told("OnIAPPurchaseCheck", 0));
        plus.setIAPConsume("iap_consume", purchase, "data", "sig");
        assertEquals(false, told("OnIAPConsumeSet", 0));

        server.markPaid("order-1");
        plus.setIAPOrderCheck("iap_order", purchase, ok, "data", "sig");
        assertEquals(true, told("OnIAPOrderCheck", 0));
        assertEquals("token-1", lastReceived("checkIAPOrder").get("order_Token"));
        plus.checkIAPPurchasedItem("iap_checkpurchased", purchase, ok, "data", "sig");
        assertEquals(true, told("OnIAPPurchaseCheck", 0));
        // This overload of setIAPConsume takes the purchase fields one by one instead of a
        // Purchase.
        plus.setIAPConsume("iap_consume", "order-1", "sig", "token-1", "0", "pkg", "sku.gold", "", "{}", "data", "sig");
        assertEquals(true, told("OnIAPConsumeSet", 0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adsByTypeClicksViewsAndPubNative() throws Exception {
        // One ad per type, 10, 20 and 30. Each getter keeps only its own type: the exit window
        // gets 20, the news banner 10, and AdMob 30.
        for (int type : new int[] {10, 20, 30})
            server.add("ad_list", new JSONObject().put("ad_type", type).put("ad_banner_url", "http://ads.example/" + type)
                    .put("ad_link_url", "http://game.example/" + type).put("admob_key", "key" + type));

        plus.getAdForExitWindow("ad");
        ArrayList<AdData> exit = (ArrayList<AdData>) told("OnAdForExitWindow", 0);
        assertEquals(1, exit.size());
        assertEquals(20, exit.get(0).ad_type);
        plus.getAdForNewsBanner("ad");
        assertEquals("http://ads.example/10", ((ArrayList<AdData>) told("OnAdForNewsBanner", 0)).get(0).ad_banner_url);
        plus.getAdmobList("ad");
        // getAdmobList keeps its answer in the connector, where getADmobList reads it back.
        assertEquals("key30", plus.getADmobList().get(0).admob_key);

        plus.setAdClick("click", exit.get(0).ad_no);
        assertEquals(String.valueOf(exit.get(0).ad_no), lastReceived("setAdClick").get("ad_no"));
        plus.setAdView("view", exit.get(0).ad_no);
        assertEquals(String.valueOf(exit.get(0).ad_no), lastReceived("setAdView").get("ad_no"));

        plus.setDeviceModel("Pixel 8");
        // The PubNative answer here is built from the type-30 ad. The icon size is sent as width x
        // height, and the model is set beforehand.
        JSONObject ad = plus.getPubNativeAd("pubnative", "app-token", 80, 80);
        assertEquals("http://game.example/30", ad.getString("click_url"));
        assertEquals("80x80", lastReceived("promotions/native").get("icon_size"));
        assertEquals("Pixel 8", lastReceived("promotions/native").get("device_model"));
        plus.setPubNativeAdImpression("impression", ad.getString("impression_url"));
        // Reporting the impression URL sends the ad_no of the type-30 ad.
        assertEquals(String.valueOf(plus.getADmobList().get(0).ad_no), lastReceived("impression").get("ad_no"));

        // The older copy: each answer gives the list of its kind anew, and the model goes encoded.
        Map<String, Object[]> copyCalls = new HashMap<String, Object[]>();
        CopyOfPlusConnector copy = connectCopy(copyCalls);
        // Asking twice and still counting one ad shows that the second answer replaces the list
        // rather than adding to it.
        for (int i = 0; i < 2; i++) {
            copyCalls.clear();
            copy.getAdForExitWindow("ad");
            TestRig.idleUntil(() -> copyCalls.containsKey("OnAdForExitWindow"));
        }
        assertEquals(1, ((ArrayList<AdData>) copyCalls.get("OnAdForExitWindow")[0]).size());
        copy.setDeviceModel("Pixel 8");
        assertEquals("http://game.example/30", copy.getPubNativeAd("pubnative", "app-token", 80, 80).getString("click_url"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void postedScoresComeBackInTheRankings() throws Exception {
        PlusConnector friend = connect(new HashMap<String, Object[]>());
        friend.setUniqID("P-friend");
        // A second player with a higher score, posted first so the ranking holds two players.
        friend.postScore("score", 20, "stage", 900, 5, "Friend", "", "");
        plus.setUniqID("P-me");
        plus.postScore("score", 20, "stage", 500, 3, "Me", "", "");
        // OnMyRankInfo gives the best score at argument 1 and the rank at argument 2: second of
        // two.
        assertEquals(500, told("OnMyRankInfo", 1));
        assertEquals(2, told("OnMyRankInfo", 2));
        // A lower score leaves the best at 500.
        plus.postScore("score", 20, "stage", 400, 3, "Me", "", "");
        assertEquals(500, told("OnMyRankInfo", 1));

        plus.getRankingList("rank", "0", 20, "stage", 0, 10);
        awaitCall("OnRankingList");
        // Argument 2 holds the list, sorted by score from highest, and argument 3 holds the number
        // of ranked players.
        ArrayList<RankingData> ranks = (ArrayList<RankingData>) told("OnRankingList", 2);
        assertEquals("Friend", ranks.get(0).name);
        assertEquals(500, ranks.get(1).score);
        assertEquals(2, told("OnRankingList", 3));

        // A page past the end has no rank_list: the list kept for that local comes back.
        calls.clear();
        plus.getRankingList("rank", "0", 20, "stage", 50, 60);
        awaitCall("OnRankingList");
        assertEquals(2, ((ArrayList<RankingData>) told("OnRankingList", 2)).size());

        calls.clear();
        plus.getRankingListOfLocal("rank", 20, "stage", 0, 10);
        awaitCall("OnRankingList");
        // The local ranking passes the device country at argument 1.
        assertEquals("us", told("OnRankingList", 1));
        assertEquals(2, ((ArrayList<RankingData>) told("OnRankingList", 2)).size());

        plus.getRankTime("ranktime", 20);
        // Only the order of the two times is checked: argument 1 is larger than argument 2.
        assertTrue((Long) told("OnGetRankTime", 1) > (Long) told("OnGetRankTime", 2));

        plus.getFriendRankingList("friends", "0", 20, "stage", new JSONObject().put("friends", new JSONArray().put("P-friend")), 0, 10);
        ArrayList<RankingData> friends = (ArrayList<RankingData>) told("OnFriendRankingList", 0);
        // Only P-friend is listed, yet two entries come back, so the player's own score is
        // included.
        assertEquals(2, friends.size());

        // Only SNS ids bound to a player come back. The stranger is dropped, and the friend
        // carries the uniq id it is bound to.
        friend.bindSNS("bindSNS", 1, "fb-friend", "P-friend");
        plus.getVerifyFriends("verify", 1, new JSONObject().put("ids", new JSONArray().put("fb-friend").put("fb-stranger")));
        ArrayList<VerifyFriendData> verified = (ArrayList<VerifyFriendData>) told("OnVerifyFriends", 0);
        assertEquals(1, verified.size());
        assertEquals("P-friend", verified.get(0).uniqid);
    }

    @Test
    public void giftsUntilTheyAreLogged() throws Exception {
        plus.setUniqID("P-gift");
        int giftNo = server.add("gift_list", new JSONObject().put("uniqid", "P-gift").put("sender", "GM")
                .put("item_id", 7).put("item_count", 3).put("message", "Welcome"));

        // Only the gift sent to this player is listed.
        plus.getGiftItemList("gift");
        assertEquals(1, plus.getGiftList().size());
        assertEquals(3, plus.getGiftList().get(0).item_count);
        // Logging a gift removes it from the list held here and from any later list the server
        // sends.
        plus.setGiftItemLog("gift_log", giftNo);
        assertTrue(plus.getGiftList().isEmpty());
        plus.getGiftItemList("gift");
        assertTrue(plus.getGiftList().isEmpty());
    }

    @Test
    public void noticesUntilTheyAreLogged() throws Exception {
        plus.setUniqID("P-notice");
        int noticeNo = server.add("notice_list", new JSONObject().put("notice_type", 1).put("contents", "Event")
                .put("image_url", "").put("link_url", ""));

        plus.getNoticeList("notice");
        assertEquals("Event", plus.getNoticeList().get(0).contents);
        // The same notices are also given as a JSON string.
        assertTrue(plus.getNoticeListInJson("notice").contains("Event"));
        // Logging a notice removes it here and from later lists.
        plus.setNoticeLog("notice_log", noticeNo, 0);
        assertTrue(plus.getNoticeList().isEmpty());
        plus.getNoticeList("notice");
        assertTrue(plus.getNoticeList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sentMailIsInTheReceiversListUntilChecked() throws Exception {
        plus.setUniqID("P-sender");
        plus.sendMail("mail", "P-sender", "Sender", "P-receiver", "Hi", "A gift", 7, 2);
        // OnSendMailResult is 0 on success and -1 for an empty receiver.
        assertEquals(0, told("OnSendMailResult", 0));
        plus.sendMail("mail", "P-sender", "Sender", "", "Hi", "Nobody", 0, 0);
        assertEquals(-1, told("OnSendMailResult", 0));

        // The same connector switches to the receiver's id to read the mail.
        plus.setUniqID("P-receiver");
        plus.getMailList("mail");
        ArrayList<MailData> mails = (ArrayList<MailData>) told("OnMailList", 0);
        assertEquals(1, mails.size());
        assertEquals("A gift", mails.get(0).message);
        // Checking a mail removes it here and from later lists.
        plus.checkMail("mail_check", mails.get(0).mail_no);
        assertTrue(plus.getMailList().isEmpty());
        plus.getMailList("mail");
        assertTrue(plus.getMailList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void shopListsEveryItem() throws Exception {
        for (int item : new int[] {11, 12})
            server.add("item_list", new JSONObject().put("item_id", item).put("discount_rate", 0).put("payment_unit", 1)
                    .put("item_price", item * 100).put("remaining_time", 0).put("info", "item " + item));

        plus.getShopItemList("shop", 0);
        // The shop list comes back asynchronously, so the test waits for it.
        awaitCall("OnShopItemList");
        ArrayList<ShopItem> items = (ArrayList<ShopItem>) told("OnShopItemList", 0);
        assertEquals(2, items.size());
        // Items keep the order they were added in, with prices as stored (11 * 100).
        assertEquals(1100, items.get(0).item_price);
        assertEquals(12, items.get(1).item_id);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void postedTalksAreInTheTalkList() throws Exception {
        Boolean[] sent = new Boolean[1];
        // Talk results go to a separate callback whose first argument tells whether the post was
        // taken.
        plus.setOnQuanevexConnectorTalkCb((result, message) -> sent[0] = result);
        plus.setUniqID("P-talk");
        plus.postTalk("talk", 30, 0, 0, "Talker", "", "", "Hello Sparta!", 111);
        assertTrue(sent[0]);
        // Empty content is refused.
        plus.postTalk("talk", 30, 0, 0, "Talker", "", "", "", 111);
        assertFalse(sent[0]);

        plus.getTalkList("all", 0, 0, 0, 20);
        ArrayList<TalkData> talks = (ArrayList<TalkData>) told("OnTalkList", 0);
        assertEquals("Hello Sparta!", talks.get(0).content);
        assertEquals("P-talk", talks.get(0).user_id);

        Map<String, Object[]> copyCalls = new HashMap<String, Object[]>();
        // The older connector reads the same talk list and fills TalkData the same way.
        connectCopy(copyCalls).getTalkList("all", 0, 0, 0, 20);
        assertEquals("Hello Sparta!", ((ArrayList<TalkData>) copyCalls.get("OnTalkList")[0]).get(0).content);
    }

    @Test
    public void aNewerVersionOnTheServerMakesThisOneOld() throws Exception {
        // Version code 1 matches what the server reports by default, so this build counts as the
        // newest.
        plus.setAppVersionCode(1);
        plus.checkUpdate("version");
        assertEquals(1, ((VersionControlData) told("OnDownLoadNewVersion", 0)).version_code);
        assertTrue(plus.isThisNewVersion());

        server.setVersion(2, "1.1", 1);
        // The server now reports a higher version code, so this build is no longer the newest.
        plus.checkUpdate("version");
        assertEquals("1.1", plus.getVersionControlData().version_name);
        assertFalse(plus.isThisNewVersion());
        // Puts back the server's version as the first check saw it.
        server.setVersion(1, "1.0", 0);
    }

    @Test
    public void connectivityChecksNeedTheNetworkAndTheServer() throws Exception {
        assertTrue(plus.isNetworkOnline());
        assertTrue(plus.hasActiveInternetConnection());
        plus.checkActiveInternet();
        assertEquals(true, told("OnCheckActiveInternet", 0));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes both checks false, whatever the server does.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(plus.isNetworkOnline());
        assertFalse(plus.hasActiveInternetConnection());
        // Cleared so that the earlier true answer cannot be read again. With no network,
        // OnCheckActiveInternet is never called.
        calls.clear();
        plus.checkActiveInternet();
        assertNull(told("OnCheckActiveInternet", 0));
    }
}
