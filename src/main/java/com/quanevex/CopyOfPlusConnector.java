/*
 * Wraps a game back-end service for an Android app. Each public request method packs its arguments
 * into a JSON object started by buildJSONPackageHeader, sends it to the server, and turns the
 * reply into data objects for one OnQuanevexConnectorCb listener. Most methods tag the object with
 * an "api" name and hand it to an APServerConnect task, which posts it off the main thread and
 * then picks a parsing branch in onPostExecute by that name. The rest post and read on the calling
 * thread through getHttpURLConnection, writeToServer and readFromServer. Both paths update shared
 * inherited state: m_UserData, cached notice, mail, gift, ad and ranking lists, and m_ServerTime
 * and m_ProcessTime. Calls that drop a gift, notice or mail act on the list loaded by the matching
 * list request.
 */
package com.quanevex;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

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
import com.quanevex.util.ZipString;
import com.quanevex.util.base64.Base64;
import com.quanevex.util.base64.Base64DecoderException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point for the service. Blocking methods here use the network on the caller's
 * thread, so they must run off the Android main thread. Async methods return at once, and their
 * results arrive later on the main thread through the listener.
 */
public class CopyOfPlusConnector extends PlusConnectorEngin implements PlusDefine
{
	protected final static String BASE64_PUBLIC_KEY = "";	
	/**
	 * Single listener for every reply. doInit is the only method that checks it for null. Every
	 * other path calls it directly, so set it through setOnQuanevexConnectorCb before issuing
	 * requests whose replies are delivered to it.
	 */
	private OnQuanevexConnectorCb myOnQuanevexConnectorCb;
	
	/**
	 * Each method matches one kind of reply. Some are fired from blocking methods on the caller's
	 * thread, and others from onPostExecute on the main thread. Implementations should not assume
	 * a particular thread.
	 */
	public interface OnQuanevexConnectorCb{
		public void OnInit();
		public void OnRegisterDevice();
		public void OnLogin(UserData USER_DATA);
		public void OnGuestLogin();
		public void OnLogout();
		public void OnGetUniqID(String UniqID);
		public void OnFriendRankingList(ArrayList<RankingData> FRIEND_RANKING_LIST);
		public void OnRankingList(String COMMAND,String USA_LOCAL, ArrayList<RankingData> RANKING_LIST,int MY_RANK,int MY_SCORE);
		public void OnGiftList(ArrayList<GiftItemData> GIFT_LIST);
		public void OnMailList(ArrayList<MailData> MAIL_List);
		public void OnShopItemList(ArrayList<ShopItem> SHOP_LIST);
		public void OnTalkList(ArrayList<TalkData> TALK_LIST);
		public void OnNoticeList(ArrayList<NoticeInfoData> NOTICE_LIST);
		public void OnAdForExitWindow(ArrayList<AdData> AD_RESULT);
		public void OnAdForNewsBanner(ArrayList<AdData> AD_RESULT);
		public void OnPublicKey(String PUBKEY);
		public void OnLoadUserData(String DATA);
		public void OnDownLoadNewVersion(VersionControlData VERSION_INFO);
		public void OnCheckActiveInternet(boolean IS_ACTIVE);
		public void OnVerifyFriends(ArrayList<VerifyFriendData> Friendlist);
	}
 	
	/**
	 * The context is stored in the inherited field before anything else, since checkNetwork and
	 * the device helpers need it.
	 */
	public CopyOfPlusConnector(Context CONTEXT){

		super.context = CONTEXT;
		
		// The connectivity result here is only logged. Nothing is stored or returned from the
		// constructor.
		boolean TF = checkNetwork();
		printDebugText("Quanevex Plus Connector Module이 생성되었습니다.");
		printDebugText("Network connection status : " + TF);
	}
	
	/**
	 * Replaces any earlier listener. Passing null makes the later direct listener calls throw, and
	 * the surrounding catch blocks only log this.
	 */
	public void setOnQuanevexConnectorCb(OnQuanevexConnectorCb CALLBACK){
		myOnQuanevexConnectorCb = CALLBACK;
	}

	/**
	 * True when the installed version code is at least the one in m_VersionControlData; for
	 * example, 12 against 12 gives true and 11 against 12 gives false. The data comes from the
	 * checkUpdate reply, so call this only after OnDownLoadNewVersion has fired.
	 */
	public boolean isThisNewVersion(){
		
		return (m_AppVersionCode >=  m_VersionControlData.getNewVersionCode())?true:false;
	}
	
	/**
	 * Blocking reachability probe that opens an HTTP connection and looks for status 200. It
	 * updates the shared isInternetActive flag on every path and returns the same value. When the
	 * device reports no network, no connection is attempted.
	 */
	public boolean checkActiveInternet(){
		boolean IS_ACTIVE =false;
		if(isNetworkOnline()){
			try {
				HttpURLConnection urlc = (HttpURLConnection)new URL("http://www.plus-server.example").openConnection();
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				// Bounds the connect phase at 1.5 seconds, so a dead link fails quickly instead of
				// stalling the calling thread.
				urlc.setConnectTimeout(1500);
				urlc.connect();
				// Only a 200 reply counts as active. Redirects or errors set the flag false, and
				// in that case the listener is not told.
				if(urlc.getResponseCode() == 200) {   //200 means okay
					isInternetActive = true;
					myOnQuanevexConnectorCb.OnCheckActiveInternet(isInternetActive);
				}else isInternetActive = false;
				urlc.disconnect();
				// The return value is set only after the exchange completes. An IOException at any
				// earlier step leaves it false.
				IS_ACTIVE = isInternetActive;
			} catch (IOException e) {
				isInternetActive = false;
			}
		}else{
			isInternetActive = false;
		}
		return IS_ACTIVE;

	}
	
	
	/**
	 * Gathers device email, OS release, model, SIM country and language into the inherited device
	 * fields. It then moves the connector to the INIT state and notifies the listener if one is
	 * set.
	 */
	public void doInit( ){
		setDeviceUserEmail(searchUserDeviceEmail());
		setDeviceOS(Build.VERSION.RELEASE);
		setDeviceModel(Build.MODEL);	
		setDeviceCountry(this.getSimCountryIso());
		// The default locale's three-letter language code is mapped to a two-letter code before
		// storing, so the stored value uses the two-letter form.
		setDeviceLanguage(this.convertISO3toISO2_LanguageCode(Locale.getDefault().getISO3Language()));
		printDebugText("init() 되었습니다.");
		setState(APLUS_STATE.INIT);
		
		if(myOnQuanevexConnectorCb!=null){
			myOnQuanevexConnectorCb.OnInit();
		}
	}

	
	/**
	 * No server request is made. The listener is told at once, and this call throws if no listener
	 * is set.
	 */
	public void doRegisterDevice( ){
		myOnQuanevexConnectorCb.OnRegisterDevice();
	}
	

    /**
     * Blocking request on the caller's thread. It posts command, key and email, reads the reply,
     * stores the returned id in m_UserData, and reports it to the listener.
     */
    public void getUniqID(String COMMAND,String KEY ,String EMAIL){
    
    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("api","getUniqID");
    		JO.put("command", COMMAND);
    		// Concatenating with an empty string turns a null argument into the text "null" rather
    		// than omitting the field.
    		JO.put("key",    ""+KEY);
    		JO.put("email",   ""+EMAIL);

            // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("getUniqID");
        	
        	if(writeToServer(conn, JO.toString()))
        	{
            	StringBuilder sb = readFromServer(conn);                
                
    	    	String JSON_DATA = sb.toString();
    	    	printDebugText("JSON_DATA = "+JSON_DATA);
    	    	
    	    	JSONObject json = new JSONObject(JSON_DATA);
    	    	
    			int RESULT_CODE = json.getInt("result");

        		// The stored id changes only on a non-negative result code. On failure the
        		// listener still receives whatever id m_UserData already held.
        		if(RESULT_CODE>=0)m_UserData.m_UniqID    = json.getString("uniqid");
        	
				String RESULT_MESSAGE = json.getString("result_message");
    	    	// Both timing fields are required here. If either is missing, getLong throws, the
    	    	// listener is not called, and the catch only logs.
    	    	m_ServerTime            = json.getLong("server_time");
    	    	m_ProcessTime            = json.getLong("process_time");
    			printDebugText("getUniqID() result_message = "+RESULT_MESSAGE);    		

    	    	this.myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
        	}
        	conn.disconnect();
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getUniqID() : "+e);
    	}
    }

    /**
     * Async login. The reply's "login" branch in onPostExecute stores the returned uniqid in
     * m_UserData and passes the whole user object to OnLogin.
     */
    public void login(String COMMAND,String UNIQID,String PASSWORD ,String USERID){
 
    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("password",PASSWORD);
    		JO.put("userid",  USERID );
    		JO.put("api","login");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR login() : "+e);
    	}
    }  
    
    /**
     * Async logout that sends the session key held in m_UserData. The matching reply branch does
     * nothing beyond the shared timing and message handling.
     */
    public void logout(String COMMAND,String UNIQID){
    
    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();    		
    		JO.put("command",COMMAND);
    		JO.put("uniqid",  UNIQID );
    		JO.put("session_key",   ""+m_UserData.m_session_key);
    		JO.put("api","logout");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getUniqID() : "+e);
    	}
    }    
    
    /**
     * Async social-account binding. A successful reply overwrites m_UserData's uniqid, and no
     * listener method is called.
     */
    public void bindSNS(String COMMAND,int SOCIAL_TYPE ,String SNSID , String UNIQID){

    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("social_type", SOCIAL_TYPE);
    		JO.put("snsid",SNSID);
    		JO.put("uniqid",  UNIQID );
    		JO.put("api","bindSNS");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getUniqID() : "+e);
    	}
    }  

    /**
     * Async save of one keyed data value under the current session key. The reply is only logged.
     */
    public void saveUserData(String COMMAND,String UNIQID,String KEY ,String DATA){

    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("uniqid",  UNIQID );
    		JO.put("key",         KEY);
    		JO.put("data",       DATA);
    		JO.put("session_key",   ""+m_UserData.m_session_key);
    		JO.put("api","saveUserData");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getUniqID() : "+e);
    	}
    } 
    
    /**
     * Async load of one keyed value. A successful reply passes its "data" string to
     * OnLoadUserData; a negative result code fires nothing.
     */
    public void loadUserData(String COMMAND,String UNIQID,String KEY){

    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("uniqid",  UNIQID );
    		JO.put("key",         KEY);
    		JO.put("session_key",   ""+m_UserData.m_session_key);
    		JO.put("api","loadUserData");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getUniqID() : "+e);
    	}
    }
        
    /**
     * The header is built outside the try block, so only the puts and the task launch are guarded.
     * The reply reports the key, or null when absent, through OnPublicKey.
     */
    public void getPublicKey(){
    	JSONObject JO = buildJSONPackageHeader();
    	
    	try
    	{
    		JO.put("command","pkey");
    		JO.put("api","getPublicKey");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getPublicKey() : "+e);
    	}
    }    
    
    /**
     * A null token, an empty one or a single space is dropped without a request. Any other value,
     * including two spaces, is sent.
     */
    public void setToken(String COMMAND,String TOKEN){
    	
    	if(TOKEN==null || TOKEN.equals("") || TOKEN.equals(" ")){
    		return;
    	}	
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("token",""+TOKEN);
    		
    		TimeZone tz = TimeZone.getDefault();
    		// The time zone goes out as the zone's short standard-time name, a comma, then its ID.
    		// Both the short name and the ID come from the device's current default zone.
    		JO.put("timezone",     tz.getDisplayName(false, TimeZone.SHORT)+","+tz.getID());
    		
    		JO.put("api","setToken");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setToken() : "+e);
    	}
    } 
    
    /**
     * Action goes out as a number, while label and both values are sent as strings. JSONDATA must
     * be non-null, because its toString call otherwise throws and the request is skipped with only
     * a log line.
     */
    public void setPlayLog(String COMMAND,int ACTION ,int LABEL,int VALUE1 ,int VALUE2,JSONObject JSONDATA){
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",""+COMMAND);
    		JO.put("action",   ACTION);
    		JO.put("label",   ""+LABEL);
    		JO.put("value1",  ""+VALUE1);
    		JO.put("value2",  ""+VALUE2);
    		JO.put("jsondata",""+JSONDATA.toString());
    		JO.put("api","setPlayLog");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR serverPlayLog() : "+e);
    	}
    }   
    
    /**
     * Blocking purchase-log post. The reply's message and timing fields are read and logged, and
     * no listener is told.
     */
    public void setIAPLog(String COMMAND,String ITEMNAME, String COST,int STATE,String INFO){
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("itemname",""+ITEMNAME);
    		JO.put("cost",    ""+COST);
    		JO.put("state",   ""+STATE);
    		JO.put("info",    ""+INFO);
    		JO.put("api","setIAPLog");

            // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("setIAPLog");
        	
        	if(writeToServer(conn, JO.toString()))
        	{
            	StringBuilder sb = readFromServer(conn);                
                
    	    	String JSON_DATA = sb.toString();
    	    	
    	    	JSONObject json = new JSONObject(JSON_DATA);
    	    	
    			int RESULT_CODE = json.getInt("result");
    			
				String RESULT_MESSAGE = json.getString("result_message");
    	    	m_ServerTime            = json.getLong("server_time");
    	    	m_ProcessTime            = json.getLong("process_time");
    			printDebugText("setIAPLog() : result_message ="+RESULT_MESSAGE);    		
        	}
        	conn.disconnect();
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setIAPLog() : "+e);
    	}
    } 
        
    /**
     * Blocking order check against the "checkIAPOrder" path. It returns false for a negative
     * result code or any exception, and true otherwise, so callers can gate the purchase on it.
     */
    public boolean setIAPOrderCheck(String COMMAND,String ORDER_ID,String ORDER_SIG,String ORDER_TOKEN,String ORDER_STATE,String PACKAGENAME,String PRODUCTID,String DEVPAYLOAD,String JSON,String purchaseData, String dataSignature){
    	
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
			// The key names below, spelling included, go on the wire exactly as written. Renaming
			// one changes what the server receives.
			JO.put("order_id",""+ORDER_ID);
			JO.put("order_signature",      ""+ORDER_SIG);
			JO.put("order_token",  ""+ORDER_TOKEN);
			JO.put("order_state",  ""+ORDER_STATE);
	    	JO.put("pckageName",  ""+PACKAGENAME);
	    	JO.put("productId",  ""+PRODUCTID);
	    	JO.put("developerPlayload",  ""+DEVPAYLOAD);
	    	JO.put("json",  ""+JSON);
	    	JO.put("purchaseData",  ""+purchaseData);
	    	JO.put("dataSignature",  ""+dataSignature);

            // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("checkIAPOrder");
        	
        	if(writeToServer(conn, JO.toString()))
        	{
            	StringBuilder sb = readFromServer(conn);                
                
    	    	String JSON_DATA = sb.toString();
    	    	
    	    	JSONObject json = new JSONObject(JSON_DATA);
    	    	
    			int RESULT_CODE = json.getInt("result");
    			
    			// The connection is closed here because this early return skips the disconnect
    			// below.
    			if(RESULT_CODE<0){
    				conn.disconnect();
    				return false;
    			}else{
    				String RESULT_MESSAGE = json.getString("result_message");
        	    	m_ServerTime            = json.getLong("server_time");
        	    	m_ProcessTime            = json.getLong("process_time");
        			printDebugText("serverIAPLog() : result_message ="+RESULT_MESSAGE);    		
    			}
        	}
        	conn.disconnect();
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR serverIAPLog() : "+e);
    		return false;
    	}
		return true;
    } 
    
    /**
     * Async request for ad type 20. The reply branch rebuilds m_ADExitWindowList and fires
     * OnAdForExitWindow. The screen width goes out under the key "screen_with" as written.
     */
    public void getAdForExitWindow(String COMMAND){
 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("screen_with",getScreenWidth());
    		JO.put("ad_type",20);
    		JO.put("api","getAdList");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getAdForExitWindow() : "+e);
    	}
    }

    /**
     * Async request for ad type 10. The reply rebuilds m_ADNewsBannerList and fires
     * OnAdForNewsBanner.
     */
    public void getAdForNewsBanner(String COMMAND){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("ad_type",10);
    		JO.put("api","getAdList");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getAdForNewsBanner() : "+e);
    	}
    }   
    
    /**
     * Async request for ad type 30. The reply rebuilds m_ADmobList, but no listener method is
     * called for this type, so readers must take the list from that field.
     */
    public void getAdmobList(String COMMAND){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("ad_type",30);
    		JO.put("api","getAdList");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getAdmobList() : "+e);
    	}
    } 	
    
    /**
     * Async click report for one ad number. The reply is only logged.
     */
    public void setAdClick(String COMMAND,int AD_NO ){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("ad_no",AD_NO);
    		JO.put("api","setAdClick");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setAdClick() : "+e);
    	}
    }      
    
    /**
     * Async view report. The request object is logged after the task starts, and since the task
     * may already have removed its "api" key, the logged text can vary.
     */
    public void setAdView(String COMMAND,int AD_NO ){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("ad_no",AD_NO);
    		JO.put("api","setAdView");
    		new APServerConnect().execute(JO);
    		printDebugText("setAdView() : "+JO.toString());
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setAdView() : "+e);
    	}
    }      

    /**
     * Async ranking request, always returning an empty string. Results arrive through
     * OnRankingList once the reply is decoded and cached by local in m_RankingListHTable.
     */
    public String getRankingList(String COMMAND,String LOCAL,int PERIOD,String KEYWORD ,int RANGE_MIN ,int RANGE_MAX){
    	
		String JSON_DATA ="";
		String MY_LOCAL = "";
	    int MY_RANK =0 ;
	    int MY_SCORE = 0;
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
       		JO.put("command",COMMAND);
    		JO.put("local",    LOCAL);
            JO.put("period",PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min",RANGE_MIN);
            JO.put("range_max",RANGE_MAX);
     		// Logged before "api" is added, so the log shows only the fields meant for the body.
     		printDebugText("getRankingList("+COMMAND+","+LOCAL+") : "+JO);
    		// The empty api name both sends the request to the bare API path and selects the
    		// compressed-ranking branch in onPostExecute.
    		JO.put("api", "");
    		new APServerConnect().execute(JO);
    	}
    	catch(JSONException je)
    	{
    		printDebugText("ERROR(JSONException) getRankingList("+COMMAND+","+LOCAL+") : "+je);
    		printDebugText("ERROR(JSONException) getRankingList() : JSON_DATA = "+JSON_DATA);
    		// On a JSON build error, a cached list for MY_LOCAL, if present, is reported instead
    		// so the listener still gets a ranking.
    		if(m_RankingListHTable.containsKey(MY_LOCAL))myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingListHTable.get(MY_LOCAL),MY_RANK,MY_SCORE);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getRankingList("+COMMAND+","+LOCAL+") : "+e);
    		printDebugText("ERROR getRankingList() : JSON_DATA = "+JSON_DATA);
    	}
    	return JSON_DATA;
    }

    /**
     * Same as getRankingList, but the local comes from getDeviceCountry, the SIM country set by
     * doInit.
     */
    public String getRankingListOfLocal(String COMMAND,int PERIOD,String KEYWORD ,int RANGE_MIN ,int RANGE_MAX){
    	
		String JSON_DATA ="";
	    String MY_LOCAL = "";
	    int MY_RANK =0 ;
	    int MY_SCORE = 0;
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("local", getDeviceCountry());
            JO.put("period",PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min",RANGE_MIN);
            JO.put("range_max",RANGE_MAX);
    		JO.put("api", "");
    		new APServerConnect().execute(JO);
    	}
    	catch(JSONException je)
    	{
    		printDebugText("ERROR(JSONException) getRankingList("+COMMAND+","+getDeviceCountry()+") : "+je);
    		printDebugText("ERROR(JSONException) getRankingList() : JSON_DATA = "+JSON_DATA);
    		if(m_RankingListHTable.containsKey(MY_LOCAL))myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingListHTable.get(MY_LOCAL),MY_RANK,MY_SCORE);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getRankingList("+COMMAND+","+getDeviceCountry()+") : "+e);
    		printDebugText("ERROR getRankingList() : JSON_DATA = "+JSON_DATA);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Async friend ranking. An empty friend list skips the request and immediately reports
     * m_FriendRankingList, created empty if needed, on the caller's thread.
     */
    public String getFriendRankingList(String COMMAND,String LOCAL,int PERIOD,String KEYWORD ,JSONObject FRIEND_LIST,int RANGE_MIN ,int RANGE_MAX){
    	
		String JSON_DATA ="";
		try
    	{
    		// FRIEND_LIST must be non-null, since this line dereferences it first and a null ends
    		// the call in the catch.
    		printDebugText("COCOS2DX : getFriendRankingList() JSON_DATA= "+FRIEND_LIST.toString());
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("local",        LOCAL);
            JO.put("period",      PERIOD);
            JO.put("keyword", KEYWORD);
            JO.put("range_min",RANGE_MIN);
            JO.put("range_max",RANGE_MAX);
            JO.put("friend_list", FRIEND_LIST);
            JO.put("api", "getFriendRankList");
            if(FRIEND_LIST.length()>0){
            	new APServerConnect().execute(JO);
            }else{
            	if(m_FriendRankingList ==null)	m_FriendRankingList = new ArrayList<RankingData>();
            		myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
            }
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getFriendRankingList() : "+e);
    		printDebugText("ERROR getFriendRankingList() : JSON_DATA = "+JSON_DATA);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Blocking friend check on its own connection, with 3-second connect and read timeouts. It
     * returns the raw reply text, or an empty string when the friend list is empty, in which case
     * no listener call happens.
     */
    public String getVerifyFriends(String COMMAND,int SOCIAL_TYPE ,JSONObject FRIEND_LIST){
    	String JSON_DATA ="";
    	try
    	{
    	
    		JSONObject JO = buildJSONPackageHeader();
    		
    		JO.put("command",COMMAND);
    		JO.put("social_type",SOCIAL_TYPE);
    		JO.put("friend_list",FRIEND_LIST);
    	   
            if(FRIEND_LIST.length()>0){
                // HttpUrlConnection 작업 ========================
                HttpURLConnection conn=null;
				try {
					conn = (HttpURLConnection)new
							URL("http://www.plus-server.example:30488/plus_api/verifyFriends").openConnection();
	            	conn.setDoInput(true);
	            	conn.setDoOutput(true);
	            	conn.setConnectTimeout(3000);
	            	conn.setReadTimeout(3000);
	            	conn.setUseCaches(false);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            	
            	if(writeToServer(conn, JO.toString())){
            		ArrayList<VerifyFriendData> m_VerifyFriendList = new ArrayList<VerifyFriendData>();
                	 StringBuilder sb = readFromServer(conn);                
                   
    	    		JSON_DATA = sb.toString();
    			
    	    		JSONObject json     = new JSONObject(JSON_DATA);
        			int RESULT_CODE = json.getInt("result");
        			// Entries are parsed only on a non-negative result. A negative result still
        			// reaches the listener, but with an empty list.
        			if(RESULT_CODE>=0){	
        				JSONArray AJson = new JSONArray(json.getString("friend_list"));
        		    	int CNT = AJson.length();
        				String RESULT_MESSAGE = json.getString("result_message");
            			for(int i=0;i<CNT;i++){
	        				JSONObject jo = AJson.getJSONObject(i);
	        				
	        				VerifyFriendData m_VFData = new VerifyFriendData();
		        			m_VFData.uniqid       =jo.getString("uniqid");
		        			m_VFData.social_type       =jo.getInt("social_type");
		        			m_VFData.social_id     =jo.getString("social_id");
		        			m_VerifyFriendList.add(m_VFData);
	            		}	
        	    	}
        			
        			// The listener fires only after both timing fields parse. If either is
        			// missing, the verified list is dropped and only the error is logged.
        			m_ServerTime            = json.getLong("server_time");
        	    	m_ProcessTime            = json.getLong("process_time");
        			this.myOnQuanevexConnectorCb.OnVerifyFriends(m_VerifyFriendList);
        			printDebugText("COCOS2DX : getVerifyFriends() JSON_DATA= "+JSON_DATA);
            	}
            	conn.disconnect();
            }
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getVerifyFriends() : "+e);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Async score post returning an empty string. Its reply branch does nothing beyond the shared
     * handling.
     */
    public String postScore(String COMMAND,int PERIOD,String KEYWORD,int POINT ,int LEVEL ,String NAME, String PHOTO_URL, String INFO){
    	
		String JSON_DATA ="";
		
			try
	    	{
	    		JSONObject JO = buildJSONPackageHeader();
	    		
	    		JO.put("command",COMMAND);
	    		JO.put("period",PERIOD);
	    		JO.put("keyword",KEYWORD);
	    		JO.put("point",POINT);
	    		JO.put("level",LEVEL);
	    		JO.put("name",NAME);
	    		JO.put("photo_url",PHOTO_URL);
	    		JO.put("info",INFO);
	    		JO.put("api","postScore");
	    		new APServerConnect().execute(JO);
	    		JSON_DATA ="";
	    	}
	    	catch(Exception e)
	    	{
	    		printDebugText("ERROR postScore() : "+e);
	    	}
    	return JSON_DATA;
    }
    
    /**
     * Async gift list request returning an empty string. The reply replaces m_GiftList and fires
     * OnGiftList, with an empty list when "gift_list" is absent.
     */
    public String getGiftItemList(String COMMAND){
		String JSON_DATA ="";
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
		    JO.put("command",COMMAND);
		    JO.put("api","getGiftList");
            new APServerConnect().execute(JO);
            JSON_DATA ="";
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getGiftItemList() : "+e);
    		printDebugText("ERROR getGiftItemList() : JSON_DATA = "+JSON_DATA);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Always returns true, whether or not the request was sent. On reply, the first entry in
     * m_GiftList with this gift number is removed.
     */
    public boolean setGiftItemLog(String COMMAND,int GIFTINFO_NO){
    	
    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("gift_no",GIFTINFO_NO);
    		JO.put("api","setGiftLog");
        	new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getGiftItem() : "+e);
    	}
    	return true;
    }  
    
    /**
     * Blocking notice fetch that always returns true. Results come only through OnNoticeList.
     */
    public boolean getNoticeList(String COMMAND){
    	
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
		    JO.put("command",COMMAND);
		    JO.put("api","getNoticeList");
		              // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("getNoticeList");
        	
        	if(writeToServer(conn, JO.toString())){
            	// The shared list is replaced before the reply is read. A parse failure therefore
            	// leaves it empty rather than holding the previous notices.
            	m_NoticeList = new ArrayList<NoticeInfoData>();
               
            	 StringBuilder sb = readFromServer(conn);                
               
    	    	String JSON_DATA = sb.toString();
        	 
    			JSONObject json     = new JSONObject(JSON_DATA);
    			int RESULT_CODE = json.getInt("result");
       
	    	    if(RESULT_CODE>=0){
	    	    		
	    			if(json!=null && json.has("notice_list")){
	        			JSONArray AJson = new JSONArray(json.getString("notice_list"));
	    		    	int CNT = AJson.length();
	        				
	        			for(int i=0;i<CNT;i++){
	        				JSONObject jo = AJson.getJSONObject(i);

	        				NoticeInfoData m_NoticeData = new NoticeInfoData();

	        	        	m_NoticeData.notice_no   =jo.getInt("notice_no");
	        	        	m_NoticeData.notice_type =jo.getInt("notice_type");
	        	        	m_NoticeData.contents     =jo.getString("contents");
	        	        	m_NoticeData.image_url   =jo.getString("image_url");
	        	        	m_NoticeData.link_url    =jo.getString("link_url");

	        	        	m_NoticeList.add(m_NoticeData);
	        			}
	    			}
	    	    }
	    		// These fields are read even after a negative result, and if any is missing, the
	    		// listener is never called.
	    		String RESULT_MESSAGE = json.getString("result_message");
	    	    m_ServerTime            = json.getLong("server_time");
	    	    m_ProcessTime            = json.getLong("process_time");
	    			
	        	myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
	    		printDebugText("COCOS2DX : getNoticeList() JSON_DATA= "+JSON_DATA);
        	}
        	conn.disconnect();

    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getNoticeList() : "+e);
    	}
    	return true;
    }
    
    /**
     * Blocking fetch that returns the raw notice reply text. It neither parses it, touches
     * m_NoticeList, nor calls the listener.
     */
    public String getNoticeListInJson(String COMMAND){
    	
		String JSON_DATA ="";
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
		    JO.put("command",COMMAND);
		              // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("getNoticeList");
        	
        	if(writeToServer(conn, JO.toString())){
               StringBuilder sb = readFromServer(conn);                
               
            	JSON_DATA = sb.toString();
    	    	printDebugText("COCOS2DX : getNoticeList() JSON_DATA= "+JSON_DATA);
           }
        	conn.disconnect();

    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getNoticeListInJson() : "+e);
    	}
    	return JSON_DATA;
    }
    
    
    /**
     * Always returns true. On reply, the first notice in m_NoticeList with this number is removed,
     * so the list must have been loaded first.
     */
    public boolean setNoticeLog(String COMMAND,int NOTICE_NO,int HOLD_TYPE ){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("notice_no",NOTICE_NO);
    		JO.put("hold_type",HOLD_TYPE);
    		JO.put("api","setNoticeLog");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setNoticeLog() : "+e);
    	}
    	return true;
    } 
    
    /**
     * Blocking mail fetch. It replaces m_MailList, reports it through OnMailList, and returns the
     * raw reply text, or an empty string if nothing was read.
     */
    public String getMailList(String COMMAND){
		String JSON_DATA ="";
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
		    JO.put("command",COMMAND);
            
    	    HttpURLConnection conn = getHttpURLConnection("getMailList");
        	
        	if(writeToServer(conn, JO.toString())){
            	m_MailList = new ArrayList<MailData>();

            	 StringBuilder sb = readFromServer(conn);                
                
    	    	JSON_DATA = sb.toString();

    			JSONObject json     = new JSONObject(JSON_DATA);
    			int RESULT_CODE = json.getInt("result");
       
    	    	// On a negative result the new list stays empty, but the listener is still called
    	    	// if the timing fields parse.
    	    	if(RESULT_CODE>=0){
    	    		
	    			if(json!=null && json.has("mail_list")){
	        			JSONArray AJson = new JSONArray(json.getString("mail_list"));
	    		    	int CNT = AJson.length();
	        				
	        			for(int i=0;i<CNT;i++){
	        				MailData m_MailData = new MailData();
	        				JSONObject jo = AJson.getJSONObject(i);
		        	        m_MailData.mail_no    =jo.getInt("mail_no");
		        	        m_MailData.mail_type  =jo.getInt("mail_type");
		        	        m_MailData.sender_id  =jo.getString("sender_id");
		        	        m_MailData.sender_name=jo.getString("sender_name");
		        	        m_MailData.title      =jo.getString("title");
		        	        m_MailData.message    =jo.getString("message");
		        			m_MailData.item_id    =jo.getInt("item_id");
		        	        m_MailData.item_count =jo.getInt("item_count");
		        	        m_MailData.deadline   =jo.getString("deadline");
		        	        m_MailList.add(m_MailData);
	        			}
	    			}
    	    	}
	    	    String RESULT_MESSAGE = json.getString("result_message");
	    	    m_ServerTime            = json.getLong("server_time");
	    	    m_ProcessTime            = json.getLong("process_time");
	    			
	        	myOnQuanevexConnectorCb.OnMailList(m_MailList);
	    		printDebugText("getMailList() JSON_DATA= "+JSON_DATA);
        	}
        	conn.disconnect();

    	}
    	catch(Exception e)
    	{	
    		printDebugText("ERROR getMailList() : "+e);
    		printDebugText("ERROR getMailList() : JSON_DATA = "+JSON_DATA);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Always returns true. The reply removes the matching mail from m_MailList, which must already
     * hold the list from getMailList.
     */
    public boolean checkMail(String COMMAND,int MAIL_NO){
    	
    	try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("mail_no",MAIL_NO);
    		JO.put("api", "checkMail");
        	new APServerConnect().execute(JO);
       	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR setCheckMail() : "+e);
    	}
    	return true;
    } 
    
    /**
     * Async mail send. The recipient goes out under the key "reciver" as written, and the reply is
     * only logged.
     */
    public void sendMail(String COMMAND,String SENDER_ID, String SENDER_NAME,String RECIVER, String TITLE,String MESSAGE,int ITEM_ID, int ITEM_COUNT){
    	
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("sender_id",     SENDER_ID);
    		JO.put("sender_name", SENDER_NAME);
    		JO.put("reciver",           RECIVER);
    		JO.put("title",               TITLE);
    		JO.put("message",           MESSAGE);
    		JO.put("item_id",           ITEM_ID);
    		JO.put("item_count",        ITEM_COUNT);
    		JO.put("api","sendMail");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR sendMail() : "+e);
    	}

    }
        
    /**
     * Always returns true. On reply, OnShopItemList fires only when "item_list" is present, so a
     * reply without it produces no callback.
     */
    public boolean getShopItemList(String COMMAND,int STATE){
    	
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("state",STATE);
    		JO.put("api","getShopItemList");
    		new APServerConnect().execute(JO);

    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getShopItemList() : "+e);
    	}
    	return true;
    } 
    
    /**
     * Blocking talk list fetch on the connection from getHttpURLConnection(""), returning the raw
     * reply text. OnTalkList fires only for a non-negative result.
     */
    public String getTalkList(String COMMAND,int GROUP_NO, int TYPE, int RANGE_MIN,int RANGE_MAX){
		String JSON_DATA ="";
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("group_no",GROUP_NO);
    		JO.put("type",    TYPE);
    		JO.put("range_min",   RANGE_MIN);
    		JO.put("range_max",   RANGE_MAX);
		
	    	   // HttpUrlConnection 작업 ========================
   	    	HttpURLConnection conn = getHttpURLConnection("");
       	
        	if(writeToServer(conn, JO.toString())){
            	// m_TalkList is replaced before reading, so a failed read or negative result
            	// leaves it empty.
            	m_TalkList = new ArrayList<TalkData>();

            	StringBuilder sb = readFromServer(conn);                
                
    	    	JSON_DATA = sb.toString();

    			JSONObject json     = new JSONObject(JSON_DATA);
    			int RESULT_CODE = json.getInt("result");
       
    	    	if(RESULT_CODE>=0){
	    	    	JSONArray AJson = new JSONArray(json.getString("talk_list"));
	    	    	int CNT =AJson.length(); 

	    	    	for(int i=0;i<CNT;i++){
	    				TalkData m_TalkData = new TalkData();
	    				JSONObject jo = AJson.getJSONObject(i);
		        		m_TalkData.talk_no    =jo.getInt("talk_no");
		        		m_TalkData.parent_no  =jo.getInt("parent_no");
		        		m_TalkData.talk_type  =jo.getInt("talk_type");
		        		m_TalkData.group_no   =jo.getInt("group_no");
		        		m_TalkData.user_id    =jo.getString("user_id");
		        		m_TalkData.user_name  =jo.getString("user_name");
		        		m_TalkData.user_photo =jo.getString("user_photo");
		        		m_TalkData.title      =jo.getString("title");
		        		m_TalkData.content    =jo.getString("content");
		        		m_TalkData.write_date =jo.getString("write_date");
		        		m_TalkData.sub_count  =jo.getInt("sub_count");
		        		m_TalkData.view_count =jo.getInt("view_count");
	        			m_TalkList.add(m_TalkData);
	        		}
	    	    	myOnQuanevexConnectorCb.OnTalkList(m_TalkList);
    	    	}
	    	    String RESULT_MESSAGE = json.getString("result_message");
	    	    m_ServerTime            = json.getLong("server_time");
	    	    m_ProcessTime            = json.getLong("process_time");
	    			
	    		printDebugText("COCOS2DX : getMailList() JSON_DATA= "+JSON_DATA);
        	}
        	conn.disconnect();

    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR getGiftItemList() : "+e);
    	}
    	return JSON_DATA;
    }
    
    /**
     * Blocking post of a talk entry. The reply's message is logged, and no listener call follows.
     */
    public void postTalk(String COMMAND,int TYPE, int PARENT_NO, int GROUP_NO,String USER_NAME, String USER_PHOTO,String TITLE,String CONTENT ,int SECURITY){
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("type",        TYPE);
    		JO.put("parent_no", PARENT_NO);
    		JO.put("group_no",   GROUP_NO);
    		JO.put("user_name", USER_NAME);
    		JO.put("user_photo",USER_PHOTO);
    		JO.put("title",               TITLE);
    		JO.put("content",           CONTENT);
    		JO.put("security",       SECURITY);

            // HttpUrlConnection 작업 ========================
        	HttpURLConnection conn = getHttpURLConnection("postTalk");
        	
        	if(writeToServer(conn, JO.toString()))
        	{
            	StringBuilder sb = readFromServer(conn);                
                
    	    	String JSON_DATA = sb.toString();
    	    	
    	    	JSONObject json = new JSONObject(JSON_DATA);
    	    	
    			int RESULT_CODE = json.getInt("result");
    			
				String RESULT_MESSAGE = json.getString("result_message");
    	    	m_ServerTime            = json.getLong("server_time");
    	    	m_ProcessTime            = json.getLong("process_time");
    			printDebugText("sendMail() : result_message ="+RESULT_MESSAGE);    		
        	}
        	conn.disconnect();
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR sendMail() : "+e);
    	}
    }
    
    /**
     * Async version check. The reply fills m_VersionControlData and fires OnDownLoadNewVersion,
     * which isThisNewVersion later relies on.
     */
    public void checkUpdate(String COMMAND){
    	 
		try
    	{
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command",COMMAND);
    		JO.put("api","checkUpdate");
    		new APServerConnect().execute(JO);
    	}
    	catch(Exception e)
    	{
    		printDebugText("ERROR doVersionCheck() : "+e);
    	}
    }

    /*
     * PubNative 네이티브 광고 요청
     * http://api.pubnative.net/api/partner/v2/promotions/native?app_token=<APP_TOKEN>&icon_size=128x128&os=<OS>&os_version=<OS_VERSION>&device_model=<DEVICE_MODEL>
     * &country=<COUNTRY> [optional]
     */
    public org.json.JSONObject getPubNativeAd(String COMMAND,String APP_TOKEN,int ICON_W,int ICON_H) {
    	// Blocking GET to an external native-ad endpoint, bypassing the game server. Build the
    	// query from the app token, icon size, SIM country, "Android" and the encoded OS version
    	// and model.
    	String URL_INFO = "http://api.pubnative.net/api/partner/v2/promotions/native";
	    String URL_INFO2 ="";
	    JSONObject JSONR     =new JSONObject();
	    // Icon size is written width then height, so 128 and 128 give "icon_size=128x128". Only
	    // the OS version and model are URL-encoded.
	    URL_INFO2 = "?app_token="+APP_TOKEN
	    +"&icon_size="+ICON_W+"x"+ICON_H
	    +"&country="+getDeviceCountry()+"&"
	    +"os="+"Android&os_version="+Uri.encode(getDeviceOS())
	    +"&device_model="+Uri.encode(getDeviceModel());
	    printDebugText("::::::::getPubNativeAd(click_url)"+URL_INFO+URL_INFO2+"\n");		
	    try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL_INFO+URL_INFO2));
			HttpResponse response = client.execute(request);

			BufferedReader in = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));

			String line = "";
			// Each reply line is parsed as its own JSON object. A line that is not complete JSON
			// throws and ends the read, leaving the result empty or set by earlier lines.
			while ((line = in.readLine()) != null) {
				printDebugText("::::::::getPubNativeAd(line=)"+line+"\n");
				JSONObject jObject = new JSONObject(line);
				String STATUS = jObject.getString("status");
				if(STATUS.equals("ok")){
    				JSONArray AJson = jObject.getJSONArray("ads");
			    	int cnt = AJson.length();
					for(int i=0;i<cnt;i++){
						JSONObject jo = AJson.getJSONObject(i);
						// The result is overwritten by every ad in turn, so the method returns the
						// last ad of the last "ok" line. If none arrives, it returns an empty
						// object.
						JSONR=jo;
						if(jo.has("icon_url")){
							String temp= jo.getString("icon_url");
							printDebugText("::::::::getPubNativeAd(icon_url)"+temp+"\n");
						}
						if(jo.has("click_url")){
							String temp= jo.getString("click_url");
							printDebugText("::::::::getPubNativeAd(click_url)"+temp+"\n");					
						}
					}
				}
			}
			in.close();
			client.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			  e.printStackTrace();
		} catch (IOException e) {
			  e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	     return JSONR;
	}
    
    /**
     * Blocking GET to the given impression URL. The return value is always a new empty object, so
     * callers learn nothing from it.
     */
    public org.json.JSONObject setPubNativeAdImpression(String COMMAND,String URL_INFO) {
	    JSONObject JSONR     =new JSONObject();
	    printDebugText("::::::::setPubNativeAdImpression(click_url)"+URL_INFO+"\n");		
	    try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL_INFO));
			HttpResponse response = client.execute(request);
			BufferedReader in = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
			String line = "";
			while ((line = in.readLine()) != null) {
				printDebugText("::::::::setPubNativeAdImpression(line=)"+line+"\n");
				JSONObject jObject = new JSONObject(line);
				// Reading "status" only checks that the field exists. A missing field throws, and
				// the catch just prints the trace.
				jObject.getString("status");
			}
			in.close();
			client.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			  e.printStackTrace();
		} catch (IOException e) {
			  e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return JSONR;
	}
   
    /**
     * Background task for one request. The "api" field picks both the URL path and the reply
     * branch, and a task instance runs only once, so each call creates a new one.
     */
    class APServerConnect extends AsyncTask<JSONObject, Void, JSONObject> {

       	 HttpURLConnection conn=null;
     	 String API="";
     	 String COMMAND="";
     	 /**
     	  * Keeps the original request object so reply branches can read sent values such as
     	  * ad_type, gift_no, notice_no and mail_no.
     	  */
     	 JSONObject PARAM =new JSONObject();

	     protected JSONObject doInBackground(JSONObject... params) 
	     {
	    	 // PARAM and params[0] are the same object, so removing "api" below also removes it
	    	 // from PARAM. The reply branches therefore read API instead.
	    	 PARAM = params[0];
	    	 
	    	 JSONObject json = null;
			try {
				API = params[0].getString("api");
				// Both "api" and "command" must be present, or getString throws and the task
				// returns null, so onPostExecute does nothing.
				COMMAND = params[0].getString("command");
				conn = (HttpURLConnection)new URL("http://www.plus-server.example:30488/plus_api/"+API).openConnection();
	        	// Connecting may take up to 2 seconds and reading up to 4, after which an
	        	// IOException ends the task with a null result.
	        	conn.setConnectTimeout(2000);
	        	conn.setReadTimeout(4000);
	        	conn.setDoInput(true);
   				conn.setDoOutput(true);
   	   			conn.setUseCaches(false);
   	   			// "api" 는 URL 경로로만 사용하고 본문에서는 제거한다
   	   			params[0].remove("api");
	        	OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	        	wr.write(params[0].toString());
	        	wr.flush();
				wr.close();
				// 응답은 여기서 끝까지 읽는다: 메인 스레드에서는 네트워크를 쓸 수 없고, 응답은 나뉘어 올 수 있다
				StringBuilder sb = readFromServer(conn);
				// An empty or null reply leaves json null, which onPostExecute treats as no reply
				// at all.
				if(sb != null && sb.length()>0) json = new JSONObject(sb.toString());
			} catch(JSONException e){
	 			e.printStackTrace();
	 		}catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}     	 	
	     	 return json;
	     }

	     /**
	      * Runs on the main thread with the background result. It records the timing fields when
	      * present, dispatches on API, and always logs the result message when json is non-null.
	      */
	     protected void onPostExecute(JSONObject json) {
	    	 try {
 	             if(json != null){
 
					 printDebugText("JSON_DATA = "+json);
				     if(json.has("server_time"))  m_ServerTime       = json.getLong("server_time");
				     if(json.has("process_time")) m_ProcessTime      = json.getLong("process_time");
					 
				     // "result" is required. Without it the whole handler stops in the
				     // JSONException catch and the listener is not called.
				     int RESULT_CODE = json.getInt("result");

					 // On a negative result only getUniqID notifies the listener, passing the id
					 // already held. Every other API reports nothing.
					 if(RESULT_CODE<0){
						 if(API.equals("getUniqID"))					 myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
					 }else{
						 if(API.equals("getUniqID"))
						 {
							    m_UserData.m_UniqID 		= json.getString("uniqid");
					    	    myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);

						 }else if(API.equals("login"))
						 {
							m_UserData.m_UniqID    = json.getString("uniqid");
				        	printDebugText("JSON_DATA API_PLUS_LOGIN  m_UserData.m_UniqID= "+m_UserData.m_UniqID);
					   	    myOnQuanevexConnectorCb.OnLogin(m_UserData);
						 }else if(API.equals("logout"))
						 {

						 }else if(API.equals("bindSNS"))
						 {
							m_UserData.m_UniqID    = json.getString("uniqid");
				        
						 }else if(API.equals("saveUserData"))
						 {
								 
						 }else if(API.equals("loadUserData"))
						 {
									String DATA = json.getString("data");
									myOnQuanevexConnectorCb.OnLoadUserData(DATA);
						 }else if(API.equals("getPublicKey"))
						 {
							
							if(json.has("publickey")){
								String PUBKEY = json.getString("publickey");
								printDebugText("getPublicKey() : PUBKEY= "+PUBKEY);							
								myOnQuanevexConnectorCb.OnPublicKey(PUBKEY);
							}else{
								myOnQuanevexConnectorCb.OnPublicKey(null);
							}
				        
						 }else if(API.equals("setToken") || 
								 API.equals("setPlayLog") || 
								 API.equals("setIAPLog")	)
						 {

						 }else if(API.equals("getAdList"))
						 {
							// 요청한 종류의 목록만 새로 채운다
							int AD_TYPE = PARAM.getInt("ad_type");
							// Only the list for the requested type is reset. Each returned ad is
							// then appended to the list matching its own ad_type, so unrequested
							// types are added to their existing lists.
							if(AD_TYPE==20) m_ADExitWindowList = new ArrayList<AdData>();
							else if(AD_TYPE==10) m_ADNewsBannerList = new ArrayList<AdData>();
							else if(AD_TYPE==30) m_ADmobList = new ArrayList<AdData>();
							if(json.has("ad_list"))
				         	{
							 JSONArray AJson = new JSONArray(json.getString("ad_list"));
							 int CNT = AJson.length();
				    		 for(int i=0;i<CNT;i++){
				    		    	JSONObject jo = AJson.getJSONObject(i);
				    		    	
				    		    	if(jo.getInt("ad_type")==20){
				    		    		AdData m_AdData = new AdData();
					    		    	m_AdData.ad_no         = jo.getInt   ("ad_no");
					    		    	m_AdData.ad_type       = jo.getInt   ("ad_type");
					    		    	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    		    	m_AdData.ad_link_url   = jo.getString("ad_link_url");
					    		    	m_AdData.admob_key     = jo.getString("admob_key");
					    		    	m_ADExitWindowList.add(m_AdData);
					    		 }else if(jo.getInt("ad_type")==10){
				    		    		AdData m_AdData = new AdData();
					    		    	m_AdData.ad_no         = jo.getInt   ("ad_no");
					    		    	m_AdData.ad_type       = jo.getInt   ("ad_type");
					    		    	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    		    	m_AdData.ad_link_url   = jo.getString("ad_link_url");
					    		    	m_AdData.admob_key     = jo.getString("admob_key");
					    		    	m_ADNewsBannerList.add(m_AdData);
				    		     }else if(jo.getInt("ad_type")==30){
				    		    		AdData m_AdData = new AdData();
					    		    	m_AdData.ad_no         = jo.getInt   ("ad_no");
					    		    	m_AdData.ad_type       = jo.getInt   ("ad_type");
					    		    	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    		    	m_AdData.ad_link_url   = jo.getString("ad_link_url");
					    		    	m_AdData.admob_key     = jo.getString("admob_key");
					    		    	m_ADmobList.add(m_AdData);
				    		     }
				    		    	
				    		    }
				         	}
							// Type 30 has no listener call here, so its list is delivered only
							// through m_ADmobList.
							if(AD_TYPE==20) myOnQuanevexConnectorCb.OnAdForExitWindow(m_ADExitWindowList);
							else if(AD_TYPE==10) myOnQuanevexConnectorCb.OnAdForNewsBanner(m_ADNewsBannerList);
						 }else if(API.equals("setAdClick")  || 
								  API.equals("setAdView")
								  )
						 {

						 }else if(API.equals(""))
						 {
								  // 랭킹 데이터는 Base64 인코딩된 압축 문자열로 전달된다
								  String UNZIP_DATA ="";
						    	  String ZIP_DATA = json.getString("data");
								  try {
									  // The "data" string is turned into UTF-8 bytes,
									  // Base64-decoded, decompressed, and parsed. If any step
									  // fails, json stays the outer reply, and the reads below
									  // then need my_rank, my_point, local and rank_list there.
									  UNZIP_DATA = ZipString.decompress(Base64.decode(ZIP_DATA.getBytes("UTF-8")));
									  json = new JSONObject(UNZIP_DATA);
								  } catch (Base64DecoderException e1) {
					 				e1.printStackTrace();
								  } catch (Exception e) {
					 				e.printStackTrace();
				 				}
 

							      // 랭킹 데이터를 받게된다 .
								  printDebugText(API + " RankingList json "+json.toString());
								  ArrayList<RankingData> m_RankingList = new ArrayList<RankingData>();
		        				  if(json.has("remaining_time")){
		        					  // Saves the server's remaining time when sent. Both ranking
		        					  // branches write to the same field, so the last reply wins.
		        					  m_LastRankTime=json.getLong("remaining_time");
		        				  }
			        			  int MY_RANK     = json.getInt("my_rank");
				    	          int MY_SCORE    = json.getInt("my_point");
				    	          String MY_LOCAL    = json.getString("local");

		        				  JSONArray AJson = new JSONArray(  json.getString("rank_list"));
	      				          int CNT = AJson.length();
				    		      for(int i=0;i<CNT;i++){

			        				  RankingData m_RankData = new RankingData();
						    	      JSONObject jo = AJson.getJSONObject(i);

						        	  m_RankData.rank     = jo.getInt    ("rank");
						        	  m_RankData.uniqid   = jo.getString ("uniqid");
						        	  m_RankData.name     = jo.getString ("name");
						        	  m_RankData.country  = jo.getString ("country");
						        	  m_RankData.level    = jo.getInt    ("level");
						        	  m_RankData.score    = jo.getInt    ("score");
						        	  m_RankData.info     = jo.getString ("info");	        		
						        	  m_RankingList.add(m_RankData);
					    		   }	        	
				    	
					    	       // Each local keeps only its latest list. The remove and put
					    	       // leave the same result as a single put.
					    	       if(m_RankingListHTable.containsKey(MY_LOCAL))
					    	       {
	        		          			m_RankingListHTable.remove(MY_LOCAL);
			    	       				m_RankingListHTable.put(MY_LOCAL, m_RankingList);
								   }else{
									   m_RankingListHTable.put(MY_LOCAL, m_RankingList);
				        		   }
						    	   myOnQuanevexConnectorCb.OnRankingList(COMMAND,MY_LOCAL,m_RankingList,MY_RANK, MY_SCORE);
							
	    	         }else if(API.equals("getFriendRankList"))
	    	         {
	    	        	 printDebugText(API + " FriendRankingList name= ENTER "+json.toString());
    	        		 // The friend list is replaced by this reply's entries and reported in
    	        		 // full through OnFriendRankingList.
    	        		 m_FriendRankingList = new ArrayList<RankingData>();
    	        		 if(json.has("remaining_time")){
        					  m_LastRankTime=json.getLong("remaining_time");
        				 }
	        			 int MY_RANK     = json.getInt("my_rank");
		    	         int MY_SCORE    = json.getInt("my_point");
		    	         String MY_LOCAL = json.getString("local");

		        		 JSONArray AJson = new JSONArray(json.getString("rank_list"));
	        		     int CNT = AJson.length();
	        		     for(int i=0;i<CNT;i++){
		        				RankingData m_RankData = new RankingData();
		        				JSONObject jo = AJson.getJSONObject(i);
	        					m_RankData.rank    =jo.getInt("rank");
		        				m_RankData.uniqid  =jo.getString("uniqid");
	        					m_RankData.name    =jo.getString("name");
					        	m_RankData.country =jo.getString("country");
					        	m_RankData.level   =jo.getInt("level");
					        	m_RankData.score   =jo.getInt("score");
					        	m_RankData.info    =jo.getString("info");       		          		
					        	m_FriendRankingList.add(m_RankData);
					        	printDebugText(API + " FriendRankingList name="+m_RankData.name);
		            	   }
	        		       myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
	        		 
    	         }else if(API.equals("postScore"))
			     {

				 }else if(API.equals("getGiftList"))
				 {
					m_GiftList = new ArrayList<GiftItemData>();
	    	        if(json.has("gift_list"))
	    	        {
	    		    	JSONArray AJson = new JSONArray(json.getString("gift_list"));
	    		    	int CNT = AJson.length();
	            		for(int i=0;i<CNT;i++){
	            	    	JSONObject jo = AJson.getJSONObject(i);
	            	    	GiftItemData m_GiftData = new GiftItemData();
	        	        	m_GiftData.gift_no    =jo.getInt("gift_no");
	        	        	m_GiftData.sender     =jo.getString("sender");
	        	        	m_GiftData.item_id    =jo.getInt("item_id");
	        	        	m_GiftData.item_count =jo.getInt("item_count");
	            	        m_GiftData.message    =jo.getString("message");
	        	        	m_GiftList.add(m_GiftData);
	        			}
	    	        }
	    	    	myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
				}else if(API.equals("setGiftLog"))
				{
					// The count is taken before the loop. The loop stops right after a removal, so
					// the shifted indexes are never read.
					int CNT = m_GiftList.size();
					for(int i=0; i<CNT;i++){
						
						GiftItemData GD = m_GiftList.get(i);
						// The sent gift_no is read from PARAM, since the reply carries no gift
						// number.
						if(GD.gift_no==PARAM.getInt("gift_no")){
							m_GiftList.remove(i);
							break;
						}
					}
				 
				}else if(API.equals("getNoticeList"))
				{
					 m_NoticeList = new ArrayList<NoticeInfoData>();
		    	     if(json.has("notice_list"))
	    	         {
		    	    	    JSONArray AJson = new JSONArray(json.getString("notice_list"));
    		    	        int CNT = AJson.length();
    		            	for(int i=0;i<CNT;i++){
    		            		JSONObject jo = AJson.getJSONObject(i);
    		            		NoticeInfoData m_NoticeData = new NoticeInfoData();
    	        	        	m_NoticeData.notice_no    =jo.getInt("notice_no");
    	        	        	m_NoticeData.notice_type =jo.getInt("notice_type");
    	        	        	m_NoticeData.contents     =jo.getString("contents");
    	        	        	m_NoticeData.image_url   =jo.getString("image_url");
    	        	        	m_NoticeData.link_url    =jo.getString("link_url");
    	        	        	m_NoticeList.add(m_NoticeData);
    		            	}
	            	}
    	        	myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList) ;
				}else if(API.equals("setNoticeLog"))
				{
						int CNT = m_NoticeList.size();
						
						for(int i=0; i<CNT;i++){
							
							NoticeInfoData ND = m_NoticeList.get(i);
							if(ND.notice_no==PARAM.getInt("notice_no")){
								m_NoticeList.remove(i);
								break;
							}
						}
				}else if(API.equals("getMailList"))
				{
					
					 m_MailList = new ArrayList<MailData>();
		    	     if(json.has("mail_list"))
	    	         {
	    		    	JSONArray AJson = new JSONArray(json.getString("mail_list"));
	    		    	int CNT = AJson.length();
		            		for(int i=0;i<CNT;i++){
		            			MailData m_MailData = new MailData();
		            	    	JSONObject jo = AJson.getJSONObject(i);
		        	        	m_MailData.mail_no    =jo.getInt("mail_no");
		        	        	m_MailData.mail_type  =jo.getInt("mail_type");
		        	        	m_MailData.sender_id  =jo.getString("sender_id");
		        	        	m_MailData.sender_name=jo.getString("sender_name");
		        	        	m_MailData.title      =jo.getString("title");
		        	        	m_MailData.message    =jo.getString("message");
		        	        	m_MailData.item_id    =jo.getInt("item_id");
		        	        	m_MailData.item_count =jo.getInt("item_count");
		        	        	m_MailData.deadline   =jo.getString("deadline");
		        	        	m_MailList.add(m_MailData);
		        			}
	    	         }
	    	     myOnQuanevexConnectorCb.OnMailList(m_MailList) ;
				 
				}else if(API.equals("checkMail"))
				{
					int CNT = m_MailList.size();
					for(int i=0; i<CNT;i++){
						MailData MD = m_MailList.get(i);
						// The has check guards the getInt, so a request without mail_no removes
						// nothing.
						if(PARAM.has("mail_no") && MD.mail_no == PARAM.getInt("mail_no")){
							m_MailList.remove(i);
							break;
						}
					}
				 
				}else if(API.equals("sendMail"))
				{

				}else if(API.equals("getShopItemList"))
				{
					 ArrayList<ShopItem> m_ShopItemList = new ArrayList<ShopItem>();
			    	 if(json.has("item_list"))
	    	         {
	    		    	JSONArray AJson = new JSONArray(json.getString("item_list"));
	    		    	int CNT = AJson.length();
	        			for(int i=0;i<CNT;i++){
	            	    	ShopItem m_ShopItem = new ShopItem();	        				
	            	    	JSONObject jo = AJson.getJSONObject(i);
	        	        		m_ShopItem.index        = jo.getInt("index");
	        	        		m_ShopItem.item_id    =jo.getInt ("item_id");
	        	        		m_ShopItem.discount_rate =jo.getInt   ("discount_rate");
	        	        		m_ShopItem.payment_unit =jo.getInt ("payment_unit");
	        	        		m_ShopItem.item_price   =jo.getInt ("item_price");
	        	        		m_ShopItem.remaining_time    =jo.getLong("remaining_time");
	        	        		m_ShopItem.info    =jo.getString("info"); 
	        	        		m_ShopItemList.add(m_ShopItem);
	            	     }
	        	    	// The callback sits inside the presence check, so a reply without
	        	    	// "item_list" leaves the listener silent.
	        	    	myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
	    	    	}
				}else if(API.equals("checkUpdate"))
				{
					 	// Every field is required. A missing one throws before
					 	// OnDownLoadNewVersion, leaving m_VersionControlData partly updated.
					 	m_VersionControlData.result            = json.getInt   ("result");
      	        		m_VersionControlData.result_message    = json.getString("result_message");
      	        		m_VersionControlData.version_code      = json.getInt   ("version_code");
      	        	   m_VersionControlData.version_name      = json.getString("version_name");
      	        		m_VersionControlData.info              = json.getString("info");
      	        		m_VersionControlData.update_url        = json.getString("update_url");
      	        		m_VersionControlData.update_type       = json.getInt   ("update_type");
      	        		m_VersionControlData.server_time       = json.getLong("server_time");
      	        		m_VersionControlData.process_time      = json.getLong("process_time");
	    	    	
						myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
	    	    	
				}
					 }
				
				// Logged for every non-null reply, including negative results, with an empty
				// message when the server sent none.
				String RESULT_MESSAGE="";
	    	    if(json.has("result_message"))RESULT_MESSAGE = json.getString("result_message");   				 

				printDebugText(API + " " +RESULT_MESSAGE);
	    	}
		 }catch(JSONException e){
			e.printStackTrace();
	 	}
	}
	}

}
