/*
 * Wires Google Play in-app billing into a Cocos2d-x activity that a game subclass completes.
 * initGoogleBilling loads the per-item restore flags from preferences and builds the shared
 * billing helper. Once setup succeeds it queries the inventory, and that listener restores the
 * first owned permanent item and consumes the first owned consumable. Purchase results arrive
 * through onActivityResult, which stores the raw purchase JSON and signature before handing the
 * intent to the helper. The purchase and consume listeners then compare the developer payload,
 * record per-SKU flags in jsonIAPChecker, and pass verification and logging to the shared AMPlus
 * connector.
 */
package com.melmedex.gloryofsparta.google.global;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.quanevex.PlusConnector;
import com.quanevex.plus.iap.google.Inventory;
import com.quanevex.plus.iap.google.ManoIabHelper;
import com.quanevex.plus.iap.google.ManoIabResult;
import com.quanevex.plus.iap.google.Purchase;
import com.facebook.UiLifecycleHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: a concrete activity must assign GLORYOFSPARTA before initGoogleBilling and AMPlus
 * before any billing listener fires, since both are used without null checks.
 */
public abstract class Cocos2dxActivityGoogle extends Cocos2dxActivity implements GameDefine {

	protected static final String APPID = "com.melmedex.gloryofsparta.google.global";
	/**
	 * Passed to the billing helper's constructor; it is assigned by the subclass, not in this
	 * class.
	 */
	protected GloryOfSparta GLORYOFSPARTA;
	protected Handler mHandler;

	/**
	 * Last billing outcome as a BILLING_RESULT code. The purchase listener sets SUCCESS for
	 * response 7 and FAIL for failures, and the consume listener sets FAIL for non-zero responses;
	 * it starts at 0.
	 */
	protected int m_BillingResult = 0;
	/**
	 * Read only by isItemPermanentUse; the empty default matches none of the ids it checks.
	 */
	protected String g_ItemID = "";
	protected String TAG = "gloryofsparta_IAP";
	/**
	 * Expected developer payload; the purchase listener compares each successful purchase's
	 * payload against it, so it has to be set before a purchase completes.
	 */
	protected String m_IAPDeveloperPayload = null;
	protected String mPayloadContents = null;
	/**
	 * Raw purchase JSON and signature from the last RC_REQUEST result, set in onActivityResult and
	 * forwarded to the verification calls in both listeners.
	 */
	protected String purchaseData = "";
	protected String dataSignature = "";
	ProgressDialog pDlg = null;
	
	/** quanevex Plus Instance **/
	protected static PlusConnector AMPlus;
	// Google Play licensing public key
    protected static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiQCrX0gUMxYdroXHBE85734k4eJIKIu2O01qfJwF6s/qYlAiC1CA88TkbNtkTeRO50J2j/jI0m6+iKJ5SBJUx7Em6oz5qsU649flf0KmCiuFw1KSRKJDAfphfaXQasCNN2pVAOcV0rf5JNCear7T6H//Zzno8+GWUASgUQMcwmZs5OjpTbrK5E3hHEjth78aAen1Z2sJPSr1VS7iwU2FEjDcteP4m5Oelsc+4QLekJWAoHiw95UjQ9OrlPJghV7OtqU6ZtdmeiOLwqvn+E+J4nHIpZaQ4OZl4u575ye9Ylr/9TK672a+11ao/YzbOQF5rz3MzQFiZ6r4oblAgAxGuQIDAQAB";
	
	protected static final String DB_INITIALIZED = "db_initialized";

	/**
	 * Static, so one helper is shared by every instance; initGoogleBilling replaces it and
	 * stopGoogleBilling clears it.
	 */
	protected static ManoIabHelper mHelper;
	static final int RC_REQUEST = 10001; // some arbitrary number to differentiate 1 request from another. only used
											// when we make requests to an activity
	private UiLifecycleHelper uiHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so onActivityResult can forward results that the billing helper does not claim.
		uiHelper = new UiLifecycleHelper(this);
	}

	protected void initGoogleBilling() {
		// Flags are loaded first so the inventory listener updates the stored values rather than
		// zeros.
		loadData();
		String base64EncodedPublicKey = BASE64_PUBLIC_KEY;
		mHandler = new Handler();
		mHelper = new ManoIabHelper(GLORYOFSPARTA, base64EncodedPublicKey);

		mHelper.enableDebugLogging(false);

		printDebugString("Starting setup.");
		// Setup reports back through this listener, and the inventory query only starts on
		// success, so a failed setup skips every restore and consume step.
		mHelper.startSetup(new ManoIabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(ManoIabResult result) {
				printDebugString("Setup finished.");
				
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					printDebugString("Problem setting up In-app Billing: " + result);
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
				printDebugString("Setup successful. Querying inventory.");
				
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
		// Writes the restore flags as they stand when this line runs; flags the inventory listener
		// sets after that stay only in the fields until saveData runs again.
		saveData();
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	ManoIabHelper.QueryInventoryFinishedListener mGotInventoryListener = new ManoIabHelper.QueryInventoryFinishedListener()
	{
		// Runs after the inventory query. On failure it logs code 20 with price "0.0" and stops;
		// otherwise it does at most one restore and at most one consume per query.
		public void onQueryInventoryFinished(ManoIabResult result, Inventory inventory)
		{
			printDebugString("Query inventory finished.");
			if (result.isFailure())
			{
				AMPlus.setIAPLog("iap_log", "", "0.0", 20, result.getMessage());
				printDebugString("Failed to query inventory: " + result);
				return;
			}

			printDebugString("Query inventory was successful.");
			String tmp_sku = "";

			// Restore the first owned permanent item
			if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.heropausanias")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.heropausanias";
				doRestoreItem(tmp_sku);
				m_Restore_PAUSANIAS = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.herobrasidas")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.herobrasidas";
				doRestoreItem(tmp_sku);
				m_Restore_BRASIDAS = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.herogylippos")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.herogylippos";
				doRestoreItem(tmp_sku);
				m_Restore_GYLIPPOS = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.heroagesilaos")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.heroagesilaos";
				doRestoreItem(tmp_sku);
				m_Restore_AGESILAOS = 1;
			}else if(inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.addtroops1")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.addtroops1";
				doRestoreItem(tmp_sku);
				m_Restore_TROOP = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.addskill1")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.addskill1";
				doRestoreItem(tmp_sku);
				m_Restore_SKILL = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.addtroops2")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.addtroops2";
				doRestoreItem(tmp_sku);
				m_Restore_TROOP2 = 1;
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.addskill2")) {
				tmp_sku = "com.melmedex.gloryofsparta.google.global.item.addskill2";
				doRestoreItem(tmp_sku);
				m_Restore_SKILL2 = 1;
			} 
			
			// Consume the first owned consumable item
			if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.premiumboxgold")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.premiumboxgold"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.premiumboxgold",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.premiumboxgold"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.largeboxgold")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.largeboxgold"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.largeboxgold",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.largeboxgold"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.mediumboxgold")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.mediumboxgold"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.mediumboxgold",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.mediumboxgold"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.largesack")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.largesack"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.largesack",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.largesack"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else if (inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.mediumsack")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.mediumsack"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.mediumsack",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.mediumsack"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else if(inventory.hasPurchase("com.melmedex.gloryofsparta.google.global.item.smallsack")) {
				mHelper.consumeAsync(inventory.getPurchase("com.melmedex.gloryofsparta.google.global.item.smallsack"), mConsumeFinishedListener);
				AMPlus.setIAPLog("iap_log", "com.melmedex.gloryofsparta.google.global.item.smallsack",
						getPriceOfItem_Dollor("com.melmedex.gloryofsparta.google.global.item.smallsack"), 13,
						"[Inventory Item : " + result.getMessage() + "]");
			} else {
					// Reached only when no consumable is owned, whether or not a permanent item
					// was restored above.
					printDebugString("Initial inventory query finished; enabling main UI.");
			}
		}
	};

	// Callback for when a purchase is finished
	ManoIabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new ManoIabHelper.OnIabPurchaseFinishedListener()
	{
		// Handles the outcome of a purchase flow: already-owned and failed results are logged and
		// end here, and successful ones go through the developer payload check.
		public void onIabPurchaseFinished(ManoIabResult result, Purchase purchase)
		{
			printDebugString("Purchase finished: " + result + ", purchase: " + purchase);

			// Response 7 is Google Play's item-already-owned code; it is counted as success and
			// logged with code 13 instead of being sent for order checking.
			if (result.getResponse() == 7) {
				m_BillingResult = BILLING_RESULT.SUCCESS.getResultCode();
				AMPlus.setIAPLog("iap_log", purchase.getSku(), getPriceOfItem_Dollor(purchase.getSku()), 13, 
						"[Item Already Owned : " + result.getMessage() + "]" + purchase.getOriginalJson());
				return;
			} else if (result.isFailure()) {
				m_BillingResult = BILLING_RESULT.FAIL.getResultCode();
				AMPlus.setIAPLog("iap_log", purchase.getSku(), getPriceOfItem_Dollor(purchase.getSku()), 21,
						"[" + result.getMessage() + "]" + purchase.getOriginalJson());
				return;
			}

			// Clear any earlier check result for this SKU
			try {
				// Dropping any earlier entry means a flag from a previous attempt cannot block the
				// consume-time check for this purchase.
				if (jsonIAPChecker.has(purchase.getSku()))
					jsonIAPChecker.remove(purchase.getSku());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Check Permanent Use Item
			if (!isItemPermanentUse(purchase.getSku())) {
				printDebugString("Purchase done unmanaged item. " + purchase.getSku());
				
				if (m_IAPDeveloperPayload.equals(purchase.getDeveloperPayload())) {
					AMPlus.setIAPOrderCheck("iap_order", purchase, result, purchaseData, dataSignature);
				} else {
					// Developer Payload is not matched.
					try {
						// This 21 is what later stops the consume listener from calling
						// checkIAPPurchasedItem for this SKU.
						jsonIAPChecker.put(purchase.getSku(), 21);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AMPlus.setIAPLog("iap_log", purchase.getSku(), getPriceOfItem_Dollor(purchase.getSku()), 21,
							"[DeveloperPayload mismatch(Possibility of hacking) : " + result.getMessage() + "]" + purchase.getOriginalJson());
				}
				return;
			} else {
				// Use For Permanent Item
				printDebugString("Purchase done managed item. " + purchase.getSku());
								
				if (m_IAPDeveloperPayload.equals(purchase.getDeveloperPayload())) {
					AMPlus.setIAPOrderCheck("iap_order", purchase, result, purchaseData, dataSignature);
				} else {
					// Developer Payload is not matched.
					try {
						jsonIAPChecker.put(purchase.getSku(), 21);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AMPlus.setIAPLog("iap_log", purchase.getSku(), getPriceOfItem_Dollor(purchase.getSku()), 21,
							"[DeveloperPayload mismatch(Possibility of hacking) : " + result.getMessage() + "]" + purchase.getOriginalJson());
				}
				return;
			}
		}
	};


	ManoIabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new ManoIabHelper.OnConsumeFinishedListener()
	{
		// Runs after consumeAsync, started here from the inventory listener. Verification happens
		// only for a successful result with response 0.
		public void onConsumeFinished(Purchase purchase, ManoIabResult result)
		{
			printDebugString("Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				// Any response other than 0 in a successful result is logged with code 22 and
				// price "0", and the billing result is marked FAIL.
				switch(result.getResponse()) {
					case 0:
						// successfully consumed, so verify the purchase unless it was flagged earlier
						try {
							// A SKU with an entry is verified only when its flag is 11, so a 21
							// from a payload mismatch skips the check. With no entry the check
							// always runs.
							if (jsonIAPChecker.has(purchase.getSku())) {
								if (((Integer) jsonIAPChecker.get(purchase.getSku())).intValue() == 11)
									AMPlus.checkIAPPurchasedItem("iap_checkpurchased", purchase, result, purchaseData, dataSignature);
							}
							else
								AMPlus.checkIAPPurchasedItem("iap_checkpurchased", purchase, result, purchaseData, dataSignature);
						} catch (JSONException e) {
							// The cast to Integer assumes the stored value was put as an int, as
							// this class does with 21; a lookup problem surfaces as JSONException
							// and skips the check.
							e.printStackTrace();
						}
						break;
					default:
						AMPlus.setIAPLog("iap_log", purchase.getSku(), "0", 22,
								"[Consume Failed:" + result.getMessage() + "]" + purchase.getOriginalJson());
						m_BillingResult = BILLING_RESULT.FAIL.getResultCode();
						break;
				}
			}
			else {
				// handle error
				printDebugString("Error while consuming: " + result);

				// A failed consume is logged with code 32 and the item's dollar price;
				// m_BillingResult is left unchanged here.
				AMPlus.setIAPLog("iap_log", purchase.getSku(), getPriceOfItem_Dollor(purchase.getSku()), 32,
						"[Consume Error:" + result.getMessage() + "]" + purchase.getOriginalJson());
			}
			printDebugString("End consumption flow.");
		}
	};

	protected abstract void doRestoreInventoryStart();
	
	protected abstract void doRestoreItem(String SKU);

	protected abstract int GetLanguageCode();

 	/**
 	 * Any exception is swallowed, and calling this with no helper only sets the field to null
 	 * again.
 	 */
 	protected void stopGoogleBilling() {
		try {
			if (mHelper != null) mHelper.dispose();
			mHelper = null;
		} catch (Exception ex) {
		}
	}

 	public abstract void googleIAPRefund(String shopId);

	/**
	 * Billing results come back with request code RC_REQUEST; every other request code goes
	 * straight to uiHelper.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		printDebugString("onActivityResult(" + requestCode + "," + resultCode + "," + data);

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case RC_REQUEST:
				// A null intent or a null helper throws inside this block and is swallowed,
				// leaving that result unhandled.
				try {
					// The extras are read before the helper handles the result, so the purchase
					// data and signature are in place when the listeners pass them on.
					purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
					if (!mHelper.handleActivityResult(requestCode, resultCode, data))
					{
						// Results the billing helper does not claim still reach uiHelper.
						uiHelper.onActivityResult(requestCode, resultCode, data);
					}
				} catch (Exception ex) {
				}
				break;
			default:
				uiHelper.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
 	
 	/**
 	 * Fixed lookup from item id to a price string with thousands separators, e.g. the mediumsack
 	 * id gives "5,500"; any unlisted id gives an empty string.
 	 */
 	protected String getPriceOfItem_Won(String ITEM) {
 		String strReturnValue = "";
		if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.pausanias_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.brasidas_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.gylippos_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.agesilaos_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.troop_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.troopslot2")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.skill_")) strReturnValue = "1,100";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.skillslot2")) strReturnValue = "1,100";
        else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.lagegold")) strReturnValue = "55,000";
    	else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.mediumgold")) strReturnValue = "22,000";
    	else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.lagesack")) strReturnValue = "11,000";
    	else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.mediumsack")) strReturnValue = "5,500";
		else if (ITEM.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.smallsack")) strReturnValue = "1,100";
		return strReturnValue;
	}
	
 	/**
 	 * Fixed lookup from Google Play SKU to the dollar price string used in the log calls, e.g.
 	 * mediumsack gives "4.99". An unlisted SKU gives an empty string.
 	 */
 	protected String getPriceOfItem_Dollor(String ITEM) {
		String strReturnValue = "";
		if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.heropausanias")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.herobrasidas")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.herogylippos")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.heroagesilaos")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.addtroops1")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.addskill1")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.addtroops2")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.addskill2")) strReturnValue = "0.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.premiumboxgold")) strReturnValue = "99.99";
    	else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.largeboxgold")) strReturnValue = "49.99";
    	else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.mediumboxgold")) strReturnValue = "19.99";
    	else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.largesack")) strReturnValue = "9.99";
    	else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.mediumsack")) strReturnValue = "4.99";
		else if (ITEM.equals("com.melmedex.gloryofsparta.google.global.item.smallsack")) strReturnValue = "0.99";
		return strReturnValue;
	}
 	
 	/**
 	 * The answer comes from the field g_ItemID, matched against the eight listed ids, not from the
 	 * argument. It is false for any other value, including the empty default.
 	 */
 	protected boolean isItemPermanentUse(String ITEM) { 		
		boolean IsItemPermanent = false;
		
		if ((g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.pausanias_"))
		||(g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.brasidas_"))
		||(g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.gylippos_"))
		||(g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.agesilaos_"))
        || (g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.troop_"))
        || (g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.skill_")) 
		|| (g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.troopslot2"))
		|| (g_ItemID.equals("com.com2us.gloryofsparta.sandblood.freefull.apple.global.ios.iphone.skillslot2")))
			IsItemPermanent = true;
		
		return IsItemPermanent;
	}

	/**
	 * Each is set to 1 by the inventory listener when the matching permanent item is restored,
	 * written by saveData and read back by loadData.
	 */
	public int m_Restore_SKILL = 0;
	public int m_Restore_SKILL2 = 0;
	public int m_Restore_TROOP = 0;
	public int m_Restore_TROOP2 = 0;
	public int m_Restore_AGESILAOS = 0;
	public int m_Restore_GYLIPPOS = 0;
	public int m_Restore_BRASIDAS = 0;
	public int m_Restore_PAUSANIAS = 0;
	    
    /**
     * Each flag goes under a short key (rs1, rs2, rt1, rt2, ra, rg, rb, rp) in this activity's
     * private preferences; commit writes synchronously before returning.
     */
    void saveData() {
        SharedPreferences.Editor spe = getPreferences(
                MODE_PRIVATE).edit();
                        spe.putInt("rs1", m_Restore_SKILL);
                        spe.putInt("rs2", m_Restore_SKILL2);
                        spe.putInt("rt1", m_Restore_TROOP);
                        spe.putInt("rt2", m_Restore_TROOP2);
                        spe.putInt("ra", m_Restore_AGESILAOS);
                        spe.putInt("rg", m_Restore_GYLIPPOS);
                        spe.putInt("rb", m_Restore_BRASIDAS);
                        spe.putInt("rp", m_Restore_PAUSANIAS);                             
                spe.commit();
    }

    void loadData() {
        // Missing keys default to 0, so on a first run every flag starts cleared.
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        m_Restore_SKILL = sp.getInt("rs1", 0);
        m_Restore_SKILL2 = sp.getInt("rs2", 0);
        m_Restore_TROOP = sp.getInt("rt1", 0);
        m_Restore_TROOP2 = sp.getInt("rt2", 0);
        m_Restore_AGESILAOS = sp.getInt("ra", 0);
        m_Restore_GYLIPPOS = sp.getInt("rg", 0);
        m_Restore_BRASIDAS = sp.getInt("rb", 0);
        m_Restore_PAUSANIAS = sp.getInt("rp", 0);
    }
      

	/**
	 * Posts to mHandler so the indeterminate progress indicator is hidden on that handler's
	 * thread. mHandler only exists after initGoogleBilling, so this needs billing to be
	 * initialised first.
	 */
	private void displayResult(final String status) {
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}
	
	/**
	 * Per-SKU status ints: removed when a purchase succeeds, set to 21 on a payload mismatch, and
	 * read when consumption finishes.
	 */
	JSONObject jsonIAPChecker = new JSONObject();
	
	public void printDebugString(String STR) {
		Log.d(TAG, STR);
	}
	
	protected abstract void doExit();
}
