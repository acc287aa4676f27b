package com.melmedex.gloryofsparta.google.global;

import android.os.Bundle;

import com.melmedex.gloryofsparta.google.global.gameutil.FileIOManager;
import com.melmedex.gloryofsparta.google.global.gameutil.SaveData;
import com.quanevex.PlusConnector;
import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.AMPlusAgreementActivity;
import com.quanevex.plus.AMPlusRankActivity;
import com.quanevex.plus.AMPlusWallActivity;
import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.NoticeInfoData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.UserData;
import com.quanevex.plus.data.VerifyFriendData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.plus.iap.google.ManoIabResult;
import com.quanevex.plus.iap.google.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * The game's start: it joins the Plus connector, its screens, billing and the settings file.
 */
public class GloryOfSparta extends Cocos2dxActivityGoogle implements PlusConnector.OnQuanevexConnectorCb {

	// The last part of each game item id, then the last part of the Google SKU that sells it
	static final String[] ITEM_TO_SKU = {
		"pausanias_", "heropausanias", "brasidas_", "herobrasidas", "gylippos_", "herogylippos",
		"agesilaos_", "heroagesilaos", "troop_", "addtroops1", "skill_", "addskill1",
		"troopslot2", "addtroops2", "skillslot2", "addskill2", "lagegold", "largeboxgold",
		"mediumgold", "mediumboxgold", "lagesack", "largesack", "mediumsack", "mediumsack",
		"smallsack", "smallsack"
	};

	// The engine's language types, in cocos2d-x's order; English for any other language
	static final String[] LANGUAGES = { "en", "zh", "fr", "it", "de", "es", "ru", "ko", "ja", "hu", "pt", "ar" };

	protected FileIOManager m_FileIO;
	protected SaveData m_SaveData;

	/** The SKU that the game is to restore, read by the game as m_BillingResult is. */
	protected String m_RestoreItemSKU = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the setup below runs, so this instance is reachable as soon as onCreate
		// starts.
		GLORYOFSPARTA = this;

		// The settings file's SaveData is read once here; OnGetUniqID writes it back.
		m_FileIO = new FileIOManager(this, "gosparta.dat");
		m_SaveData = m_FileIO.getSaveData();

		AMPlus = new PlusConnector(this);
		AMPlus.setOnQuanevexConnectorCb(this);
		// Only a kept id is passed on; with an empty one, doInit runs without an id.
		if (!m_SaveData.m_UniqID.equals("")) AMPlus.setUniqID(m_SaveData.m_UniqID);
		AMPlus.doInit();
		// The Plus screens reach the connector through these static fields, so they must be set
		// before any of those screens opens.
		ACTalkActivity.AMPlus = AMPlus;
		AMPlusAgreementActivity.AMPlus = AMPlus;
		AMPlusRankActivity.AMPlus = AMPlus;
		AMPlusWallActivity.AMPlus = AMPlus;

		initGoogleBilling();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restore flags set since the start are kept for the next run.
		saveData();
	}

	/**
	 * The game's purchase of one of its items, sold on Google Play under the matching SKU. An
	 * unknown item fails at once.
	 */
	public void googleIAPPurchase(String shopId) {
		g_ItemID = shopId;
		// Reset before the flow starts, so the last purchase's outcome is not read as this one's.
		m_BillingResult = 0;
		// A new payload for every purchase, handed to the store along with it.
		m_IAPDeveloperPayload = UUID.randomUUID().toString();
		// The part after the last dot, or the whole id when there is no dot. E.g. "a.b.troop_"
		// gives "troop_".
		String item = shopId.substring(shopId.lastIndexOf('.') + 1);
		// Even indexes hold item parts and odd ones hold their SKU parts, so the step is 2.
		for (int i = 0; i < ITEM_TO_SKU.length; i += 2) {
			// An item whose price in won is empty is not sold. It falls through to the failure
			// below.
			if (ITEM_TO_SKU[i].equals(item) && !getPriceOfItem_Won(shopId).equals("")) {
				// E.g. item "troop_" buys APPID + ".item.addtroops1".
				mHelper.launchPurchaseFlow(this, APPID + ".item." + ITEM_TO_SKU[i + 1], RC_REQUEST,
						mPurchaseFinishedListener, m_IAPDeveloperPayload);
				return;
			}
		}
		// There was no match, so the purchase fails without any store screen.
		m_BillingResult = BILLING_RESULT.FAIL.getResultCode();
	}

	/** The game gave back the purchase of this item: the Plus server's IAP log is told. */
	@Override
	public void googleIAPRefund(String shopId) {
		AMPlus.setIAPLog("iap_refund", shopId, getPriceOfItem_Won(shopId), 0, "[Refund]");
	}

	@Override
	protected void doRestoreInventoryStart() {
		// The owned purchases come to mGotInventoryListener on the main thread.
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	@Override
	protected void doRestoreItem(String SKU) {
		// This only records the SKU for the game to read; nothing is granted here.
		m_RestoreItemSKU = SKU;
	}

	@Override
	protected int GetLanguageCode() {
		// indexOf gives -1 for a language not in the list, and max turns that into 0, English.
		// E.g. "ko" gives 7.
		return Math.max(0, Arrays.asList(LANGUAGES).indexOf(Locale.getDefault().getLanguage()));
	}

	@Override
	protected void doExit() {
		stopGoogleBilling();
		finish();
	}

	// ---- the Plus connector's callbacks ----

	@Override
	public void OnGetUniqID(String uniqID) {
		// The id is written to the file at once, so the next start passes it to setUniqID.
		m_SaveData.m_UniqID = uniqID;
		m_FileIO.writeSaveData(m_SaveData);
	}

	/**
	 * A valid order is marked 11 and then consumed, or for a permanent item restored; an invalid
	 * one fails the purchase.
	 */
	@Override
	public void OnIAPOrderCheck(boolean isValid, Purchase purchase, ManoIabResult result) {
		if (!isValid) {
			m_BillingResult = BILLING_RESULT.FAIL.getResultCode();
			return;
		}
		try {
			// A JSON failure here is only logged and does not stop the steps below.
			jsonIAPChecker.put(purchase.getSku(), 11);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A permanent item is never consumed, so it stays owned and can be restored. Any other
		// item is consumed, and its outcome comes later through mConsumeFinishedListener.
		if (isItemPermanentUse(purchase.getSku())) {
			doRestoreItem(purchase.getSku());
			m_BillingResult = BILLING_RESULT.SUCCESS.getResultCode();
		} else {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}

	@Override
	public void OnIAPPurchaseCheck(boolean isValid, Purchase purchase, ManoIabResult result) {
		// This verdict sets the purchase's outcome directly.
		m_BillingResult = (isValid ? BILLING_RESULT.SUCCESS : BILLING_RESULT.FAIL).getResultCode();
	}

	/**
	 * The game has nothing to do on these callbacks.
	 */
	@Override public void OnGuestLogin() {}
	@Override public void OnInit() {}
	@Override public void OnCheckActiveInternet(boolean isInternetActive) {}
	@Override public void OnRegisterDevice() {}
	@Override public void OnLogin(UserData m_UserData) {}
	@Override public void OnLogout() {}
	@Override public void OnPublicKey(String pubKey) {}
	@Override public void OnLoadUserData(String data) {}
	@Override public void OnAdForExitWindow(ArrayList<AdData> adList) {}
	@Override public void OnAdForNewsBanner(ArrayList<AdData> adList) {}
	@Override public void OnRankingList(String command, String local, ArrayList<RankingData> rankinglist, int myRank, int myScore) {}
	@Override public void OnMyRankInfo(String command, int myScore, int myWorldRank) {}
	@Override public void OnFriendRankingList(ArrayList<RankingData> rankingList) {}
	@Override public void OnVerifyFriends(ArrayList<VerifyFriendData> friendList) {}
	@Override public void OnGetRankTime(String command, long resetTtime, long serverTime) {}
	@Override public void OnGiftList(ArrayList<GiftItemData> giftList) {}
	@Override public void OnMailList(ArrayList<MailData> mailList) {}
	@Override public void OnNoticeList(ArrayList<NoticeInfoData> noticenList) {}
	@Override public void OnSendMailResult(int result, String info) {}
	@Override public void OnIAPConsumeSet(boolean isSuccess) {}
	@Override public void OnShopItemList(ArrayList<ShopItem> shopItemList) {}
	@Override public void OnTalkList(ArrayList<TalkData> talkList) {}
	@Override public void OnDownLoadNewVersion(VersionControlData data) {}
}
