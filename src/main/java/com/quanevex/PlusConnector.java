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
import com.quanevex.plus.iap.google.ManoIabResult;
import com.quanevex.plus.iap.google.Purchase;
import com.quanevex.util.ZipString;
import com.quanevex.util.base64.Base64;
import com.quanevex.util.base64.Base64DecoderException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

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

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets context, the user, time, state and cached-list fields, and the helpers used throughout
 * (buildRequestParams, buildJSONPackageHeader, getHttpURLConnection, writeToServer,
 * readFromServer, printDebugText) from PlusConnectorEngin. All server replies are written into
 * those inherited fields, so every instance and its subclasses share one view of the last reply.
 */
public class PlusConnector extends PlusConnectorEngin implements PlusDefine
{
	//------------------------------------------------
	// about google in-app purchasing
	//------------------------------------------------
	//------------------------------------------------
	// Put your Google Play licensing public key here.
	//------------------------------------------------
    protected static final String BASE64_PUBLIC_KEY = "";
    //------------------------------------------------
    
    

    //------------------------------------------------
	// Global variable for Async Response from Server
    //------------------------------------------------
	private static AsyncHttpClient	clientAsyn = new AsyncHttpClient();	
	/**
	 * Both clients are static, so every PlusConnector instance shares them. The synchronous
	 * client, used by most methods, runs the request on the calling thread, and its handler
	 * callbacks have finished by the time get or post returns. clientAsyn, used only for the
	 * ranking and shop list requests, returns at once and delivers its callbacks later.
	 */
	private static SyncHttpClient	client = new SyncHttpClient();
	//------------------------------------------------
	

	
	
	//------------------------------------------------
	// Callback for listing and communication between apps
	//------------------------------------------------
	public static interface OnQuanevexConnectorCb
	{
		 public void OnGuestLogin();
		 public void OnInit();
		 /**
		  * Called only when the device reports a network. It is true when a plain request to the
		  * service host succeeds and false when that request fails. When the device is offline,
		  * checkActiveInternet makes no request and never calls this.
		  */
		 public void OnCheckActiveInternet(boolean isInternetActive);
		 public void OnRegisterDevice();
		 /**
		  * Gets the current m_UniqID. After a refused request this is whatever value the field
		  * already held, which may be the one from an earlier call.
		  */
		 public void OnGetUniqID(String uniqID);
		 /**
		  * Gets the shared m_UserData object itself, not a copy. A listener that keeps it will see
		  * later changes made by bindSNS or later logins.
		  */
		 public void OnLogin(UserData m_UserData);
		 public void OnLogout();
		 public void OnPublicKey(String pubKey);
		 /**
		  * Gets the raw "data" string from the server. It is passed only when the result code is
		  * zero or more, so a refused load produces no call at all.
		  */
		 public void OnLoadUserData(String data);
		 
		 /// interface : return Ad informations
		 public void OnAdForExitWindow(ArrayList<AdData> adList);
		 /**
		  * Gets the same list object that is stored in m_ADNewsBannerList, and the next successful
		  * banner request replaces it.
		  */
		 public void OnAdForNewsBanner(ArrayList<AdData> adList);
		 
		 /**
		  * command is echoed from the request. local is the region the server names in its reply,
		  * which may differ from the region that was requested. myRank and myScore come from the
		  * reply's my_rank and my_point fields.
		  */
		 public void OnRankingList(String command, String local, ArrayList<RankingData> rankinglist, int myRank, int myScore);
		 /**
		  * Fired only from postScore, and only when the reply carries a world rank above zero.
		  */
		 public void OnMyRankInfo(String command, int myScore, int myWorldRank);
		 public void OnFriendRankingList(ArrayList<RankingData> rankingList);
		 public void OnVerifyFriends(ArrayList<VerifyFriendData> friendList);
		 /**
		  * Gets the reset time and the server time from the reply. On any parse failure both are
		  * passed as 0, so a listener can treat a zero server time as "no answer".
		  */
		 public void OnGetRankTime(String command, long resetTtime, long serverTime);
		 
		 /**
		  * Gets the list object stored in m_GiftList. setGiftItemLog later removes used gifts from
		  * that same object.
		  */
		 public void OnGiftList(ArrayList<GiftItemData> giftList);	
		 
		 public void OnMailList(ArrayList<MailData> mailList);
		 
		 public void OnNoticeList(ArrayList<NoticeInfoData> noticenList);
		 
		 /// interface - send mail result
		 public void OnSendMailResult(int result, String info);
		 
		 /// interface : return IAP informations
		 public void OnIAPOrderCheck(boolean isValid, Purchase purchase, ManoIabResult result);
		 /**
		  * Same contract as OnIAPOrderCheck, except that it comes from the re-check of an already
		  * purchased item.
		  */
		 public void OnIAPPurchaseCheck(boolean isValid, Purchase purchase, ManoIabResult result);
		 /**
		  * True only when the consume endpoint answers with a result of zero or more. A refusal or
		  * a malformed reply both give false.
		  */
		 public void OnIAPConsumeSet(boolean isSuccess);
		 
		 /// interface : return Shop Items
		 public void OnShopItemList(ArrayList<ShopItem> shopItemList);
		 
		 /// interface : return talk list
		 public void OnTalkList(ArrayList<TalkData> talkList);
		 
		 /**
		  * Called whenever checkUpdate gets a non-negative result, whether or not the server's
		  * version is newer. Use isThisNewVersion to decide whether an update is needed.
		  */
		 public void OnDownLoadNewVersion(VersionControlData data);
	}
	/**
	 * The single general listener. The setter replaces it, and it stays null until then. doInit is
	 * the only method here that checks it for null before calling it.
	 */
	private OnQuanevexConnectorCb myOnQuanevexConnectorCb = null;

	
	/**
	 * A separate listener for postTalk results only. Every call to it is guarded by a null check,
	 * so registering it is optional.
	 */
	public static interface OnQuanevexConnectorTalkCb
	{
		 public void OnTalkSendResult(boolean isResult, String resultMessage);
	}
	private OnQuanevexConnectorTalkCb myOnQuanevexConnectorTalkCb = null;
	
	//------------------------------------------------
	
	
	

	
	
	
	
	
    //------------------------------------------------
	// Class Construct, Initialize
    //------------------------------------------------
	public PlusConnector(Context CONTEXT)
	{
		// The inherited context is assigned right after the parent constructor runs. The network
		// check result is only logged, and isInternetActive is left untouched.
		super();
		context = CONTEXT;

        // check current connection state
		boolean TF = checkNetwork();      
		printDebugText("Quanevex Plus Connector Module이 생성되었습니다.");
		printDebugText("Network connection status : " + TF);
	}
	//------------------------------------------------

	
	
	
	
	
    //------------------------------------------------
	// Simplify HTTP connection
    //------------------------------------------------
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) 
	{
	    // Static shortcuts that join a relative API path onto the base and send it through the
	    // shared synchronous client. They do not use the instance listener.
	    client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) 
	{
	    client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Plain string concatenation with no slash handling. "getRankList" becomes the base path
	 * followed by getRankList, and a relative path that starts with "/" would produce a double
	 * slash.
	 */
	private static String getAbsoluteUrl(String relativeUrl) 
	{
	    return "http://www.plus.example:30488/plus_api/" + relativeUrl;
	}
	//------------------------------------------------

	
	
	
	
	
    //------------------------------------------------
	// Make control Interface
    //------------------------------------------------
	public void setOnQuanevexConnectorCb(OnQuanevexConnectorCb callback)
	{
		// Replaces any earlier listener. Responses that arrive later are delivered to whichever
		// listener is registered at that moment.
		myOnQuanevexConnectorCb = callback;
	}
	
	public void setOnQuanevexConnectorTalkCb(OnQuanevexConnectorTalkCb callback)
	{
		myOnQuanevexConnectorTalkCb = callback;
	}
	//------------------------------------------------

	
	
	
    //------------------------------------------------
	// Check whether the installed app version is up to date
    //------------------------------------------------
	public boolean isThisNewVersion()
	{
		// Compares the installed version code with the one held in the version data that
		// checkUpdate fills. For example, installed 12 and server 12 gives true, and installed 11
		// and server 12 gives false. Before any checkUpdate reply, the comparison uses whatever
		// the version data object holds by default.
		if(m_AppVersionCode >= m_VersionControlData.getNewVersionCode())
			return true;
		else
			return false;
	}
	
	
    //------------------------------------------------
	// Check Active Internet and disable internet blocking
    //------------------------------------------------
	public void checkActiveInternet()
	{
		if(isNetworkOnline())
		{
			printDebugText("checkActiveInternet() = " + isNetworkOnline());
			
			// Requests the host root, not an API path, and ignores the body. Any response the
			// library treats as a success counts as reachable. Because the synchronous client is
			// used, the listener has already been called when this method returns.
			client.get("http://www.plus.example", null,new AsyncHttpResponseHandler() 
		    {
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		        {
		            printDebugText("checkActiveInternet() Throwable = " + error.getMessage());
		    		// The inherited flag is set before the listener runs, so a listener that reads
		    		// isInternetActive sees the new value.
		    		isInternetActive = false;
					myOnQuanevexConnectorCb.OnCheckActiveInternet(isInternetActive);
		        }

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{    		    		
		    		isInternetActive = true;
		    		
					// report the reachable server to the listener
					myOnQuanevexConnectorCb.OnCheckActiveInternet(isInternetActive);
				}
		    });
		}
	}
	
	
	
	
    //------------------------------------------------
	// Initialize service with hardware information 
    //------------------------------------------------
	public void doInit()
	{
		// Collects device facts into inherited setters, which later requests and getPubNativeAd
		// read back. Calling doInit first is what fills the country used by getRankingListOfLocal.
		setDeviceUserEmail(searchUserDeviceEmail());
		setDeviceOS(Build.VERSION.RELEASE);
		setDeviceModel(Build.MODEL);
        setDeviceCountry(getSimCountryIso());
        // Locale gives a three-letter language code, such as "eng" for English. That code goes
        // through convertISO3toISO2_LanguageCode before it is stored.
        setDeviceLanguage(convertISO3toISO2_LanguageCode(Locale.getDefault().getISO3Language()));
        
    	printDebugText("init() 되었습니다.");
    	
        // The state is switched to INIT before the listener is told, so code inside OnInit already
        // sees the new state.
        setState(APLUS_STATE.INIT);
        
        if(myOnQuanevexConnectorCb != null)
        	myOnQuanevexConnectorCb.OnInit();
	}
	
	
	
	
    //------------------------------------------------
	// Regist device informations
    //------------------------------------------------
	public void doRegisterDevice()
	{
        // Makes no server call. It only forwards the event to the listener, which must already be
        // registered.
        myOnQuanevexConnectorCb.OnRegisterDevice();
	}
	
	
	
	
    //------------------------------------------------
	// Get UniqID from server
	//------------------------------------------------
	public void getUniqID(String COMMAND, String KEY, String EMAIL)
	{		
		// Starts from the shared base parameters and adds the command, key and email. The "" +
		// prefix turns a null key or email into the text "null" rather than leaving the parameter
		// out.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("key", "" + KEY);
		params.put("email", "" + EMAIL);

		//--------------------------------------
		client.get("http://www.plus.example:30488/plus_api/getUniqID", params, new JsonHttpResponseHandler()
		{
		    // Array-shaped replies are logged only. They produce no listener call and leave no
		    // state changed.
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline)
		    {
		        printDebugText("response = " + timeline.toString());
		    }
		    
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		// A missing "result" field throws straight into the catch below, so the
		    		// listener is not told.
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			String resultMsg = response.getString("result_message");
			    		printDebugText("getAdForExitWindow() result_message = " + resultMsg); 	    			
		    		}
		    		else
		    			m_UserData.m_UniqID = response.getString("uniqid");
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");            	
		        	printDebugText("getUniqID() result_message = " + response.getString("result_message"));	
		        	
	            	myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);	        		
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getUniqID() : " + e);
		    	}
		    }
		    
		});
		//--------------------------------------
	}
	//------------------------------------------------
	
	

    //------------------------------------------------
	// Login with specific uniqID.
	//------------------------------------------------
	public void login( String COMMAND, String UNIQID , String PASSWORD, String USERID)
	{
		// The password and user id are sent as form parameters together with the base parameters
		// from buildRequestParams.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("password", PASSWORD);
		params.put("userid", USERID);
		
		//--------------------------------------
		// Posted, so the password goes in the body and not in the URL.
		client.post("http://www.plus.example:30488/plus_api/login", params, new JsonHttpResponseHandler()
		{
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		// Only a non-negative result replaces the stored uniqid. A refused login keeps
		    		// the old value.
		    		if(response.getInt("result") >= 0)
		    			m_UserData.m_UniqID  = response.getString("uniqid");
		    		
		    		m_ServerTime = response.getLong("server_time");
		    		m_ProcessTime = response.getLong("process_time");

		    		printDebugText("login() result_message : " + response.getString("result_message"));

		    		// Called for refused logins too. The listener can only tell the outcome from
		    		// the uniqid in m_UserData, since the result code is not passed on.
		    		myOnQuanevexConnectorCb.OnLogin(m_UserData);

		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR login() : " + e);
		    	}
		    }
		});
		//--------------------------------------
	}
	//------------------------------------------------




    //------------------------------------------------
	// Logout processing...
	//------------------------------------------------
	public void logout( String COMMAND, String UNIQID)
	{	
		// Runs a blocking connection on the calling thread. The JSON body carries the command,
		// uniqid, session key and the API name.
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND);
			JO.put("uniqid", UNIQID); 
			// The "" + prefix sends a null session key as the text "null".
			JO.put("session_key", "" + m_UserData.m_session_key);
			JO.put("api", "logout");
			
			HttpURLConnection conn = getHttpURLConnection("logout");            	
        	// The reply is read and parsed only when writeToServer reports success. Otherwise the
        	// method goes straight to disconnect without telling the listener.
        	if(writeToServer(conn, JO.toString()))
        	{
        		// read data from server OK
        		StringBuilder sb = readFromServer(conn);
        		String JSON_DATA = sb.toString();
        		
        		JSONObject json = new JSONObject(JSON_DATA);            
            	// The result code is read but not checked, so OnLogout is called for refused
            	// logouts as well, as long as all the fields parse.
            	@SuppressWarnings("unused")
                int result =  json.getInt("result");
        		String result_message =  json.getString("result_message");
        		
            	m_ServerTime = json.getLong("server_time");

            	m_ProcessTime = json.getLong("process_time");
        		
        		myOnQuanevexConnectorCb.OnLogout();
        	 	printDebugText("getUniqID()");
        	} 
        	
        	// Reached after both a failed write and a handled reply. A parse error jumps to the
        	// catch, which only logs.
        	conn.disconnect();            		
		}
		catch (Exception e)
		{
			printDebugText("ERROR getUniqID() : " + e);
		}
	}
	//------------------------------------------------
	
	
	


	
    //------------------------------------------------
	// Binds an SNS account to the uniqID.
	//------------------------------------------------
	public void bindSNS(String COMMAND, int SOCIAL_TYPE, String SNSID, String UNIQID)
	{	
		// Sends the social type as a number, along with the SNS id and the current uniqid, in a
		// JSON body on the calling thread.
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND);
			JO.put("social_type", SOCIAL_TYPE); 
			JO.put("snsid", SNSID);
			JO.put("uniqid", UNIQID);
			JO.put("api", "bindSNS");
			
			HttpURLConnection conn = getHttpURLConnection("bindSNS");            	
        	if(writeToServer(conn, JO.toString()))
        	{
        		// read data from server OK
        		StringBuilder sb = readFromServer(conn);
        		String JSON_DATA = sb.toString();
        		
        		JSONObject json = new JSONObject(JSON_DATA);            
        		int result = json.getInt("result");
        		
        		// A non-negative result replaces the stored uniqid with the one the server
        		// returns. No listener is called, so callers see the change only through
        		// m_UserData.
        		if(result >= 0)
        		{
        			m_UserData.m_UniqID  = json.getString("uniqid");
        		}
        		
        		String result_message =  json.getString("result_message");
        		
            	m_ServerTime = json.getLong("server_time");
            	m_ProcessTime = json.getLong("process_time");

        	 	printDebugText("getUniqID()");
        	} 
        	
        	conn.disconnect();            		
		}
		catch (Exception e)
		{
			printDebugText("ERROR getUniqID() : " + e);
		}
	}
	//------------------------------------------------
	
	
	

    //------------------------------------------------
	// Saves user data to the server, stored under the uniqID and the given key.
	//------------------------------------------------
	public void saveUserData(String COMMAND, String UNIQID, String KEY, String DATA)
	{
		// The DATA string is put into the JSON body as is, and JSONObject escapes it. The session
		// key goes along with it. The reply only updates the time fields, and no listener is
		// called.
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND);
			JO.put("uniqid", UNIQID);
			JO.put("key", KEY);
			JO.put("data", DATA);
			JO.put("session_key", "" + m_UserData.m_session_key);
			JO.put("api", "saveUserData");
			
			HttpURLConnection conn = getHttpURLConnection("saveUserData");            	
        	if(writeToServer(conn, JO.toString()))
        	{	
        		// read data from server OK
        		StringBuilder sb = readFromServer(conn);
        		String JSON_DATA = sb.toString();
        		
        		JSONObject json = new JSONObject(JSON_DATA);            
            	@SuppressWarnings("unused")
                int result =  json.getInt("result");
        		String result_message =  json.getString("result_message");
        		
            	m_ServerTime = json.getLong("server_time");
            	m_ProcessTime = json.getLong("process_time");
        	 	printDebugText("getUniqID()");
        	} 
        	
        	conn.disconnect();            		
		}
		catch (Exception e)
		{
			printDebugText("ERROR getUniqID() : " + e);
		}
	}
	//------------------------------------------------
	
	
	

    //------------------------------------------------
	// it works for load user's last save data with uniqID.
	//------------------------------------------------
	public void loadUserData(String COMMAND, String UNIQID, String KEY)
	{
		// Sends the uniqid, the slot key and the session key, and waits for the reply on the
		// calling thread.
		try
		{
			JSONObject JO = buildJSONPackageHeader();
			JO.put("command", COMMAND);
			JO.put("uniqid", UNIQID);
			JO.put("key", KEY);
			JO.put("session_key", "" + m_UserData.m_session_key);
			JO.put("api", "loadUserData");
        	
        	HttpURLConnection conn = getHttpURLConnection("loadUserData");            	
        	if(writeToServer(conn, JO.toString()))
        	{
        		// read data from server OK
        		StringBuilder sb = readFromServer(conn);
        		String JSON_DATA = sb.toString();
        		
        		JSONObject json = new JSONObject(JSON_DATA);            
            	int result =  json.getInt("result");
            	// The listener is called before the time fields are read. If server_time is then
            	// missing, the catch still runs, but the data has already been delivered.
            	if(result >= 0)
            	{
            		myOnQuanevexConnectorCb.OnLoadUserData(json.getString("data"));
            	}
            	
        		String result_message =  json.getString("result_message");
        		
            	m_ServerTime = json.getLong("server_time");

            	m_ProcessTime = json.getLong("process_time");
        		
        	} 
        	
        	conn.disconnect();            
		}
		catch (Exception e)
		{
			printDebugText("ERROR getUniqID() : " + e);
		}
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the public key from the server.
	//------------------------------------------------
	public void getPublicKey()
	{
		// The command is fixed rather than supplied by the caller. The reply is handled before
		// this method returns, because it goes through the synchronous client.
		RequestParams params = buildRequestParams();
		params.put("cmd",  "pkey");
		
		client.get("http://www.plus.example:30488/plus_api/getPublicKey", params, new JsonHttpResponseHandler()
		{	
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		String PUBKEY = "";
		    		int resultCode = response.getInt("result");
		    			    		
		    		// A negative result produces no OnPublicKey call at all. Only a non-negative
		    		// result passes a key, or null when the key field is absent.
		    		if(resultCode >= 0)
		    		{
		    			if(response.has("publickey"))
			    		{
			    			PUBKEY = response.getString("publickey");
			    			printDebugText("getPublicKey() : PUBKEY= " + PUBKEY); 
			    			myOnQuanevexConnectorCb.OnPublicKey(PUBKEY);
			    		}
			    		else 
			    			myOnQuanevexConnectorCb.OnPublicKey(null);
		    		}
	    			
	    			m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");
					
			    	printDebugText("getPublicKey() : result_message= " + response.getString("result_message")); 
			    			
		    	}
		    	catch (Exception e)
		    	{
		    		// Any parse failure, including a reply without a result field, is reported to
		    		// the listener as a null key.
		    		myOnQuanevexConnectorCb.OnPublicKey(null);
		    		printDebugText("getPublicKey() : Empty json from server"); 
		    	}
		    }
		});
	}
	//------------------------------------------------
	
	
	

    //------------------------------------------------
	// Sends the device token and timezone to the server
	//------------------------------------------------
	public void setToken(String COMMAND, String TOKEN)
	{
		// Skips the request for a null token, an empty token or a single space. Other blank
		// strings such as two spaces are still sent.
		if(TOKEN != null && !TOKEN.equals("") && !TOKEN.equals(" "))
		{
			RequestParams params = buildRequestParams();
			params.put("cmd", COMMAND);
			params.put("token", "" + TOKEN);
			// timezone as "<short display name>,<ID>"
			TimeZone tz = TimeZone.getDefault();
			// Combines the short display name and the zone ID with a comma. For example, a default
			// zone of America/New_York gives something like "EST,America/New_York".
			params.put("timezone", tz.getDisplayName(false, TimeZone.SHORT)+","+tz.getID());
			
			client.get("http://www.plus.example:30488/plus_api/setToken", params, new JsonHttpResponseHandler()
			{
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			    {
			    	printDebugText("response = " + response.toString());
			    	
			    	try
			    	{
			    		// The reply only updates the time fields. No listener is told the outcome.
			    		int resultCode = response.getInt("result");
		            	String resultMsg =  response.getString("result_message");     		    		
		    			
        	    		m_ServerTime = response.getLong("server_time");
        	    		m_ProcessTime = response.getLong("process_time");          	    			
				    	printDebugText("setToken() : m_result=" + response.getString("result_message"));    
			    	}
			    	catch (Exception e)
			    	{
			    		printDebugText("ERROR setToken() : " + e);
			    	}
			    }
			});
		}
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Sends play data to the server to track player actions.
	//------------------------------------------------
	public void setPlayLog(String COMMAND, int ACTION, int LABEL, int VALUE1, int VALUE2, JSONObject JSONDATA)
	{
		// JSONDATA must not be null, because toString() is called on it before the request is
		// built. ACTION is sent as a number, while the label and values are sent as text.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("action", ACTION);
		params.put("label", "" + LABEL);
		params.put("value1", "" + VALUE1);
		params.put("value2", "" + VALUE2);
		params.put("jsondata", "" + JSONDATA.toString());
		
		client.get("http://www.plus.example:30488/plus_api/setPlayLog", params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");            	
		        	printDebugText("serverPlayLog() : result_message =" + response.getString("result_message"));	
		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR serverPlayLog() : " + e);
		    	}
			}
			
			// A failed request whose body is not JSON lands here and is dropped without any log or
			// callback.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				
			}
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Logs an in-app item sale to the server.
	//------------------------------------------------
	public void setIAPLog(String COMMAND, String ITEMNAME, String COST, int STATE, String INFO)
	{
		// Each field is stringified with "" +, so null arguments are sent as "null". Nothing is
		// reported back apart from the time fields.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("itemname", "" + ITEMNAME);
		params.put("cost", "" + COST);
		params.put("state", "" + STATE);
		params.put("info", "" + INFO);

		client.get("http://www.plus.example:30488/plus_api/setIAPLog", params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");            	
		        	printDebugText("setIAPLog() : result_message =" + response.getString("result_message"));		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR setIAPLog() : " + e);
		    	}
			}
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Validates a Google IAP order with the server.
	//------------------------------------------------
	public void setIAPOrderCheck(String COMMAND, final Purchase PURCHASE, 
			final ManoIabResult result, String purchaseData, String dataSignature )
	{
		// Sends each field of the Purchase plus the raw purchase data and signature, so the server
		// can verify the order itself. Every value is stringified, so null fields arrive as
		// "null".
		RequestParams params = buildRequestParams();
		 
		params.put("cmd", COMMAND);
		
		params.put("order_Id", ""+PURCHASE.getOrderId());
		params.put("order_Signature", "" + PURCHASE.getSignature());
		params.put("order_Token", "" + PURCHASE.getToken());
		params.put("order_State", "" + PURCHASE.getPurchaseState());
		params.put("packageName", "" + PURCHASE.getPackageName());
		params.put("productId", "" + PURCHASE.getSku());
		params.put("developerPayload","" + PURCHASE.getDeveloperPayload()); 
		params.put("json", "" + PURCHASE.getOriginalJson());
		params.put("purchaseData", "" + purchaseData);
		params.put("dataSignature", "" + dataSignature);

		client.get("http://www.plus.example:30488/plus_api/checkIAPOrder",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		// Only the sign of the result code decides validity. For example, 0 is valid
		    		// and -1 is invalid. The original purchase and billing result are passed back
		    		// unchanged.
		    		if(resultCode < 0)
		    		{
		    			// Invalid transaction
						myOnQuanevexConnectorCb.OnIAPOrderCheck(false, PURCHASE, result);
		    		}
		    		else
		    		{
		    			// Valid transaction
		    			myOnQuanevexConnectorCb.OnIAPOrderCheck(true, PURCHASE, result);
		    		}
		    		
		    		
		    	   	// The time fields are read only after the listener has been called.
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");          	
		        	printDebugText("setIAPOrderCheck() : result_message =" + response.getString("result_message"));		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR setIAPOrderCheck() : " + e);
		    		// A reply that fails to parse is reported as an invalid order, so the caller
		    		// never treats a broken answer as a good purchase.
		    		myOnQuanevexConnectorCb.OnIAPOrderCheck(false, PURCHASE, result);
		    	}
			}		        	
		});  
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Revalidates a previously purchased item with the server.
	//------------------------------------------------
	public void checkIAPPurchasedItem(String COMMAND, final Purchase PURCHASE, final ManoIabResult result, 
			String purchaseData, String dataSignature)
	{
		// Builds the same parameters as setIAPOrderCheck but sends them to the purchase re-check
		// endpoint and reports through OnIAPPurchaseCheck.
		RequestParams params = buildRequestParams();
		 
		params.put("cmd", COMMAND);
		
		params.put("order_Id", ""+PURCHASE.getOrderId());
		params.put("order_Signature", "" + PURCHASE.getSignature());
		params.put("order_Token", "" + PURCHASE.getToken());
		params.put("order_State", "" + PURCHASE.getPurchaseState());
		params.put("packageName", "" + PURCHASE.getPackageName());
		params.put("productId", "" + PURCHASE.getSku());
		params.put("developerPayload","" + PURCHASE.getDeveloperPayload()); 
		params.put("json", "" + PURCHASE.getOriginalJson());
		params.put("purchaseData", "" + purchaseData);
		params.put("dataSignature", "" + dataSignature);
		
		//--------------------------------------
		client.get("http://www.plus.example:30488/plus_api/checkIAPPurchase",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			// Invalid transaction
			    		printDebugText("checkIAPPurchasedItem() : result_message =" + response.getString("result_message"));		        	

						myOnQuanevexConnectorCb.OnIAPPurchaseCheck(false, PURCHASE, result);
		    		}
		    		else
		    		{
		    			// Valid transaction
		    			myOnQuanevexConnectorCb.OnIAPPurchaseCheck(true, PURCHASE, result);
		    		}
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");          	
		        	printDebugText("checkIAPPurchasedItem() : result_message =" + response.getString("result_message"));		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR checkIAPPurchasedItem() : " + e);
					myOnQuanevexConnectorCb.OnIAPPurchaseCheck(false, PURCHASE, result);
		    	}
			}		        
			
		});
		
		//--------------------------------------
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Reports a consumed in-app item to the server.
	//------------------------------------------------
	@SuppressWarnings("unused")
	public void setIAPConsume(String COMMAND, String ORDER_ID, String ORDER_SIG, 
			String ORDER_TOKEN, String ORDER_STATE, String PACKAGENAME, String PRODUCTID, 
			String DEVPAYLOAD, String JSON, String purchaseData, String dataSignature)
	{
		// An overload for callers that hold the order fields as separate strings instead of a
		// Purchase. It uses the same endpoint and callback as the Purchase version.
		RequestParams params = buildRequestParams();
		 
		params.put("cmd", COMMAND);
		
		params.put("order_Id", ""+ORDER_ID);
		params.put("order_Signature", "" + ORDER_SIG);
		params.put("order_Token", "" + ORDER_TOKEN);
		params.put("order_State", "" + ORDER_STATE);
		params.put("packageName", "" + PACKAGENAME);
		params.put("productId", "" + PRODUCTID);
		params.put("developerPayload","" + DEVPAYLOAD); 
		params.put("json", "" + JSON);
		params.put("purchaseData", "" + purchaseData);
		params.put("dataSignature", "" + dataSignature);

		client.get("http://www.plus.example:30488/plus_api/setIAPConsume",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		// The sign of the result decides the flag given to OnIAPConsumeSet: false when
		    		// negative, true otherwise.
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			// Invalid transaction
			    		printDebugText("setIAPConsume() : result_message =" + response.getString("result_message"));	
						myOnQuanevexConnectorCb.OnIAPConsumeSet(false);	        	
		    		}
		    		else
		    			myOnQuanevexConnectorCb.OnIAPConsumeSet(true);
		    		
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");          	
		        	printDebugText("setIAPConsume() : result_message =" + response.getString("result_message"));		        	
		    	}
		    	catch (Exception e)
		    	{
		    		// A malformed or incomplete reply is reported as a failed consume.
		    		printDebugText("ERROR setIAPConsume() : " + e);
					myOnQuanevexConnectorCb.OnIAPConsumeSet(false);
		    	}
			}		        	
		});  
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Reports a consumed in-app item to the server.
	//------------------------------------------------
	public void setIAPConsume(String COMMAND, final Purchase PURCHASE, String purchaseData, String dataSignature)
	{
		// Copies the fields from the Purchase, stringifying each one, and sends them to the
		// consume endpoint.
		RequestParams params = buildRequestParams();
		 
		params.put("cmd", COMMAND);
		
		params.put("order_Id", ""+PURCHASE.getOrderId());
		params.put("order_Signature", "" + PURCHASE.getSignature());
		params.put("order_Token", "" + PURCHASE.getToken());
		params.put("order_State", "" + PURCHASE.getPurchaseState());
		params.put("packageName", "" + PURCHASE.getPackageName());
		params.put("productId", "" + PURCHASE.getSku());
		params.put("developerPayload","" + PURCHASE.getDeveloperPayload()); 
		params.put("json", "" + PURCHASE.getOriginalJson());
		params.put("purchaseData", "" + purchaseData);
		params.put("dataSignature", "" + dataSignature);

		
		//--------------------------------------
		client.get("http://www.plus.example:30488/plus_api/setIAPConsume",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			// Invalid transaction
			    		printDebugText("setIAPConsume() : result_message =" + response.getString("result_message"));	
						myOnQuanevexConnectorCb.OnIAPConsumeSet(false);	        	
		    		}
		    		else
		    			myOnQuanevexConnectorCb.OnIAPConsumeSet(true);
		    		
		    		
		    	   	m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");          	
		        	printDebugText("setIAPConsume() : result_message =" + response.getString("result_message"));		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR setIAPConsume() : " + e);
					myOnQuanevexConnectorCb.OnIAPConsumeSet(false);
		    	}
			}		        	
			
		});
		//--------------------------------------
	}
	//------------------------------------------------
	
	
	



	
    //------------------------------------------------
	// Requests the exit-window ad list (ad type 20) from the ad server.
	//------------------------------------------------
	public void getAdForExitWindow(String COMMAND)
	{
		// Asks the shared ad endpoint for category 20 with a limit of five. The same endpoint
		// serves the banner and other lists, told apart only by this number.
		RequestParams params = buildRequestParams();

		params.put("cmd", COMMAND);
		params.put("adtype", 20);
		params.put("limit", 5);

		client.get("http://www.plus.example:30488/plus_api/getAdList",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			String resultMsg = response.getString("result_message");
			    		printDebugText("getAdForExitWindow() result_message = " + resultMsg); 		    			
		    		}
		    		else
		    		{	    			
		    			// The list is rebuilt only when the reply has an ad_list field. Without
		    			// it, the previous exit-window list stays and the listener is not called.
		    			if(response.has("ad_list"))
		    			{
		    				m_ADExitWindowList  = new ArrayList<AdData>();
		    				
		    				// The value is fetched as text and parsed again. org.json turns an
		    				// embedded array into its text form, so both an array and a string
		    				// holding one are accepted.
		    				JSONArray AJson = new JSONArray(response.getString("ad_list"));
		    				
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {
		    		        	AdData m_AdData = new AdData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	// Each ad needs all five fields. A missing one throws, the rest of
		    		        	// the loop is abandoned, and the listener is never called for this
		    		        	// reply.
		    		        	m_AdData.ad_no = jo.getInt("ad_no");
		    		        	m_AdData.ad_type = jo.getInt("ad_type");
		    		        	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
		    		        	m_AdData.ad_link_url = jo.getString("ad_link_url");
		    		        	m_AdData.admob_key = jo.getString("admob_key");           		        	
		    		        	
		    		        	m_ADExitWindowList.add(m_AdData);
		    		        }   		        
		    		        		    		        
		    		        // Receives the freshly built list, which is also stored in
		    		        // m_ADExitWindowList for later reads.
		    		        myOnQuanevexConnectorCb.OnAdForExitWindow(m_ADExitWindowList);
		    			}
		    		}
		    		  	
		    		m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");  
		           	
		           	String resultMsg = response.getString("result_message");
		        	printDebugText("getAdForExitWindow() result_message = " + resultMsg);		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getAdForExitWindow() : " + e);
		    	}
			}		        	
			
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline)
		    {
		        printDebugText("response = " + timeline.toString());
		    }
		});
	}
	//------------------------------------------------

	
	
	
	
    //------------------------------------------------
	// Requests the news banner ad list (ad type 10) from the ad server.
    //------------------------------------------------
	public void getAdForNewsBanner(String COMMAND)
	{
		// Same flow as getAdForExitWindow, but for category 10. The result is stored in
		// m_ADNewsBannerList and reported through OnAdForNewsBanner.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("adtype", 10);
		params.put("limit", 5);

		client.get("http://www.plus.example:30488/plus_api/getAdList",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode < 0)
		    		{
		    			String resultMsg = response.getString("result_message");
			    		printDebugText("getAdForNewsBanner() result_message = " + resultMsg); 		    			
		    		}
		    		else
		    		{	    			
		    			if(response.has("ad_list"))
		    			{
		    				m_ADNewsBannerList  = new ArrayList<AdData>();
		    				
		    				JSONArray AJson = new JSONArray(response.getString("ad_list"));
		    				
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {
		    		        	AdData m_AdData = new AdData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_AdData.ad_no = jo.getInt("ad_no");
		    		        	m_AdData.ad_type = jo.getInt("ad_type");
		    		        	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
		    		        	m_AdData.ad_link_url = jo.getString("ad_link_url");
		    		        	m_AdData.admob_key = jo.getString("admob_key");           		        	
		    		        	
		    		        	m_ADNewsBannerList.add(m_AdData);
		    		        }
		    		        	        		    		           	        		        
		    		        myOnQuanevexConnectorCb.OnAdForNewsBanner(m_ADNewsBannerList);
		    			}
		    		}
		    		 	
		    		m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");  
		           	
		           	String resultMsg = response.getString("result_message");
		        	printDebugText("getAdForNewsBanner() result_message = " + resultMsg);		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getAdForNewsBanner() : " + e);
		    	}
			}		        	
			
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline)
		    {
		    	printDebugText("response = " + timeline.toString());
		    }
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the AdMob ad list (ad type 30) from the ad server.
	//------------------------------------------------
	public void getAdmobList(String COMMAND)
	{
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		// Asks for category 30 with no limit parameter. No listener call follows, so callers read
		// m_ADmobList after this method returns.
		params.put("adtype", 30);

		client.get("http://www.plus.example:30488/plus_api/getAdList",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode >= 0)
		    		{	    			
		    			if(response.has("ad_list"))
		    			{
		    				// Replaced only when the reply is non-negative and has ad_list.
		    				// Otherwise the earlier list is kept.
		    				m_ADmobList  = new ArrayList<AdData>();
		    				
		    				JSONArray AJson = new JSONArray(response.getString("ad_list"));
		    				
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {
		    		        	AdData m_AdData = new AdData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_AdData.ad_no = jo.getInt("ad_no");
		    		        	m_AdData.ad_type = jo.getInt("ad_type");
		    		        	m_AdData.ad_banner_url = jo.getString("ad_banner_url");
		    		        	m_AdData.ad_link_url = jo.getString("ad_link_url");
		    		        	m_AdData.admob_key = jo.getString("admob_key");           		        	
		    		        	
		    		        	m_ADmobList.add(m_AdData);
		    		        }
		    			}
		    		}
		    		 	
		    		m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");
		    		printDebugText(" : getAdmobSetting() result_message = " + response.getString("result_message")); 		    			
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getAdmobList() : " + e);
		    	}
			}		        	
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Reports a click on an ad.
	//------------------------------------------------
	public void setAdClick(String COMMAND, final int AD_NO)
	{
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("ad_no", AD_NO);

		// The ad number is placed in the URL path. Both the reply and any failure are ignored, so
		// the caller gets no confirmation.
		client.get("http://www.plus.example:30488/plus_api/setAdClick/" + AD_NO,  null, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				
			}
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Reports a view of an ad.
	//------------------------------------------------
	public void setAdView(String COMMAND, final int AD_NO)
	{
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("ad_no", AD_NO);

		// Same as setAdClick but on the view path. Only a JSON-object success reply reaches a
		// handler, and that handler does nothing.
		client.get("http://www.plus.example:30488/plus_api/setAdView/" + AD_NO,  null, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{

			}
		});
	}
	//------------------------------------------------

	
	
	
	

    //------------------------------------------------
	// Requests the ranking list. A fresh list is stored in the Hashtable by local; if the
    // response has no list, the stored one is returned instead.
	//------------------------------------------------
	public void getRankingList(String COMMAND, final String LOCAL, final int PERIOD, final String KEYWORD, final int RANGE_MIN, final int RANGE_MAX)
	{
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("local", LOCAL);
		params.put("period", PERIOD);
		params.put("keyword", KEYWORD);
		params.put("range_min", RANGE_MIN);
		params.put("range_max", RANGE_MAX);

		
		// Uses the asynchronous client, so the method returns before the reply arrives, and the
		// listener is called later.
		clientAsyn.get("http://www.plus.example:30488/plus_api/getRankList", params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode >= 0)
		    		{	    
		    			// When present, "data" holds the whole reply as base64 text that
		    			// ZipString.decompress unpacks into JSON. That JSON then replaces
		    			// response, and every later read uses it.
		    			if(response.has("data"))
		    			{
		    				String DATA = "";
		    				String UNZIP_DATA = "";
		    				try 
		    				{
		    					// data is base64-encoded, compressed JSON
		    					DATA = response.getString("data");
		    					UNZIP_DATA = ZipString.decompress(
										Base64.decode(DATA.getBytes("UTF-8")));            		    			
		    					response = new JSONObject(UNZIP_DATA);
		    				}
		    				catch (Base64DecoderException e)
		    				{
		    					// If decoding or unpacking fails, only a stack trace is printed,
		    					// and the code carries on with the outer reply as it was received.
		    					e.printStackTrace();
		    				} 
		    				catch (Exception e) 
		    				{
		    					e.printStackTrace();
		    				}		    	
		    			}
		    			
		    			// The remaining time is kept in m_LastRankTime only when the field is
		    			// present. Otherwise the previous value stays.
		    			if(response.has("remaining_time"))
		    				m_LastRankTime = response.getLong("remaining_time");
		    			
		    			// The rank, point and region fields are required. If any is missing, the
		    			// whole reply falls into the catch, and no list or callback is produced.
		    			int MY_RANK = response.getInt("my_rank");
		    			int MY_SCORE = response.getInt("my_point");
		    			String MY_LOCAL = response.getString("local");
		    			
		    			if(response.has("rank_list"))
		    			{

		    				
		    				ArrayList<RankingData> m_RankingList  = new ArrayList<RankingData>();

		    				JSONArray AJson = new JSONArray(response.getString("rank_list"));
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {
		    		        	RankingData m_RankData = new RankingData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_RankData.rank = jo.getInt("rank");
		    		        	m_RankData.uniqid = jo.getString("uniqid");
		    		        	m_RankData.name = jo.getString("name");
		    		        	m_RankData.country = jo.getString("country");           		        	
		    		        	m_RankData.level = jo.getInt("level");
		    		        	m_RankData.score = jo.getInt("score");           		 
		    		        	m_RankData.info = jo.getString("info");           		        	
		    		        	
		    		        	m_RankingList.add(m_RankData);
		    		        }
		    		        
		    		        // The cache is keyed by the region named in the reply, not by the
		    		        // LOCAL argument. Each successful reply replaces the stored list for
		    		        // that region.
		    		        if(m_RankingListHTable.containsKey(MY_LOCAL))
		    		        {
		    		        	m_RankingListHTable.remove(MY_LOCAL);
		    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
		    		        }
		    		        else
		    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
		    		        
		    		        printDebugText("getRankingList(LOCAL = " + LOCAL + ") : rank_list length=" + AJson.length());
		    		        myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingList, MY_RANK, MY_SCORE);
		    		        
		    			}
		    			else
		    			{
		    				// If the reply has no rank_list, the cached list for the region is
		    				// sent instead. If nothing is cached for that region, the listener is
		    				// not called.
		    				if(m_RankingListHTable.containsKey(MY_LOCAL))
		    					myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
		    			}
		    		}
		    		  	
		    		// These are read from the unpacked JSON when data was present, so the packed
		    		// reply must carry the time and message fields too.
		    		m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");  
		           	
		           	String resultMsg = response.getString("result_message");
		        	printDebugText("getRankingList(LOCAL = " + LOCAL + ") : result_message =" + resultMsg);		        	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getRankingList(" + COMMAND + "," + LOCAL + ") : " + e);
		    	}
			}

		});
	}
	//------------------------------------------------	
	
	
	
	
    //------------------------------------------------
	// Requests the ranking list for the device country.
	//------------------------------------------------
	public void getRankingListOfLocal(String COMMAND, final int PERIOD, final String KEYWORD, final int RANGE_MIN, final int RANGE_MAX)
	{
		// The region comes from the device country that doInit stores. Before doInit, whatever
		// getDeviceCountry returns is sent.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("local", getDeviceCountry());
		params.put("period", PERIOD);
		params.put("keyword", KEYWORD);
		params.put("range_min", RANGE_MIN);
		params.put("range_max", RANGE_MAX);		
		
		clientAsyn.get("http://www.plus.example:30488/plus_api/getRankList", params, new JsonHttpResponseHandler()
		{
			String JSON_DATA = "";

			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				String MY_LOCAL = "";
				int MY_RANK = 0;
				int MY_SCORE = 0;
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode >= 0)
		    		{	
		    				    			
		    			String DATA = response.getString("data");
		    			
		    			try 
		    			{
	    					String UNZIP_DATA = ZipString.decompress(
	    							Base64.decode(DATA.getBytes("UTF-8")));            		    			
	    					response = new JSONObject(UNZIP_DATA);
		    			} 
		    			catch (Base64DecoderException e)
	    				{
	    					e.printStackTrace();
	    				} 
	    				catch (Exception e) 
	    				{
	    					e.printStackTrace();
	    				}	
		    			
		    			if(response.has("remaining_time"))
		    				m_LastRankTime = response.getLong("remaining_time");
		    			
		    			MY_RANK = response.getInt("my_rank");
		    			MY_SCORE = response.getInt("my_point");
		    			MY_LOCAL = response.getString("local");

		    			// When rank_list is missing, no callback is made. Unlike getRankingList,
		    			// the cache is used only after a JSONException.
		    			if(response.has("rank_list"))
		    			{  				
		    				
		    				ArrayList<RankingData> m_RankingList  = new ArrayList<RankingData>();
		    				
		    				JSONArray AJson = new JSONArray(response.getString("rank_list"));
		    				
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {
		    		        	RankingData m_RankData = new RankingData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_RankData.rank = jo.getInt("rank");
		    		        	m_RankData.uniqid = jo.getString("uniqid");
		    		        	m_RankData.name = jo.getString("name");
		    		        	m_RankData.country = jo.getString("country");           		        	
		    		        	m_RankData.level = jo.getInt("level");
		    		        	m_RankData.score = jo.getInt("score");           		 
		    		        	m_RankData.info = jo.getString("info");           		        	
		    		        	
		    		        	m_RankingList.add(m_RankData);
		    		        }
		    		        
		    		        if(m_RankingListHTable.containsKey(MY_LOCAL))
		    		        {
		    		        	m_RankingListHTable.remove(MY_LOCAL);
		    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
		    		        }
		    		        else
		    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
		    		        		
		    		        myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingList, MY_RANK, MY_SCORE);
		    			}
		    		  	
		    			// The time fields are updated only on a non-negative result, and they are
		    			// read from the unpacked JSON.
		    			m_ServerTime = response.getLong("server_time");
		    			m_ProcessTime = response.getLong("process_time");  
		           	
		    			String resultMsg = response.getString("result_message");
		    			printDebugText("getRankingListOfLocal() : result_message =" + resultMsg);		        	
		    		}
		    	}
		    	catch(JSONException je)
		    	{
		    		printDebugText("ERROR(JSONException) getRankingListOfLocal(" + COMMAND + "," + getDeviceCountry() + ") : " + je);            	
		    		printDebugText("ERROR(JSONException) getRankingListOfLocal() : JSON_DATA = " + JSON_DATA);
		    		
		    		// Sends the cached list for whichever region had been read before the failure.
		    		// For example, a reply that is missing my_point leaves MY_LOCAL at its
		    		// default, so nothing matches unless that key is cached.
		    		if(m_RankingListHTable.containsKey(MY_LOCAL))
		    			myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingListHTable.get(MY_LOCAL), MY_RANK, MY_SCORE);
	        	}
		    	catch (Exception e)
		    	{
		    		// Other exceptions, such as a missing listener or a null cache, are only
		    		// logged, and no fallback callback is made.
		    		printDebugText("ERROR getRankingListOfLocal(" + COMMAND + "," + getDeviceCountry() + ") : " + e);      
		    		printDebugText("ERROR getRankingListOfLocal() : JSON_DATA = " + JSON_DATA);
		    	}
			}
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the ranking reset time for the given period.
	//------------------------------------------------
	
	public void getRankTime(String COMMAND, int PERIOD)
	{
		// Asks for the reset time of one ranking period. The reply is handled before the method
		// returns.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("period", PERIOD);

		client.get("http://www.plus.example:30488/plus_api/getRankTime",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		// A refused request still reads the time fields below but tells the listener
		    		// nothing.
		    		if(resultCode < 0)
		    		{
		    			// Error occured
		    		}
		    		else
		    		{
		    			@SuppressWarnings("unused")
						long m_RemainingTime = response.getLong("remaining_time");
		    			// reset_time is required. Together with server_time, it is what the
		    			// listener receives, so it can work out the time until the reset.
		    			long m_ResetTime = response.getLong("reset_time");
		    			
		    			m_ServerTime = response.getLong("server_time");
		       	    	
		       	    	myOnQuanevexConnectorCb.OnGetRankTime(COMMAND, m_ResetTime, m_ServerTime);
		    		}
		    		
		    		m_ServerTime = response.getLong("server_time");
		           	m_ProcessTime = response.getLong("process_time");          	
		        	printDebugText("getRankTime() result_message : " + response.getString("result_message"));	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getRankTime() : " + e);      
		    		// Zeros signal a failed or malformed reply to the listener.
		    		myOnQuanevexConnectorCb.OnGetRankTime(COMMAND, 0, 0);     		
		    	}
			}
		});
	}
	
	
	
	
    //------------------------------------------------
	// getFriendRankingList with period, keywoard, friendlist, limits.
	//------------------------------------------------
	public void getFriendRankingList(String COMMAND, String LOCAL, final int PERIOD, final String KEYWORD, JSONObject FRIEND_LIST,  int RANGE_MIN, int RANGE_MAX)
	{
		// Sends the period, keyword, range, region and the friend list object as request
		// parameters.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("local", LOCAL);
		params.put("period", PERIOD);
		params.put("keyword", KEYWORD);
		params.put("range_min", RANGE_MIN);
		params.put("range_max", RANGE_MAX);
		params.put("friend_list", FRIEND_LIST);
		
		client.get("http://www.plus.example:30488/plus_api/getFriendRankList", params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		
		    	printDebugText("response = " + response.toString());
		    	try
		    	{
		    		int resultCode = response.getInt("result");
		    		
		    		if(resultCode >= 0)
		    		{	    	
		    			printDebugText("getFriendRankList FriendRankingList name= ENTER " + response.toString()); 
		    			
		    			// The list is emptied before parsing. If an entry fails,
		    			// m_FriendRankingList is left partly filled, and the listener is not
		    			// called.
		    			m_FriendRankingList  = new ArrayList<RankingData>();
		    							 
		    			if(response.has("remaining_time"))
		    			{
		    				m_LastRankTime = response.getLong("remaining_time");	
		    			}

		    			// The rank, point and region are required, but only the list is handed to
		    			// the listener.
		    			int MY_RANK = response.getInt("my_rank");
		    			int MY_SCORE = response.getInt("my_point");
		    			String MY_LOCAL = response.getString("local");
		    		 
		    			// Here rank_list is required. A non-negative reply without it throws into
		    			// the catch.
		    			JSONArray AJson = new JSONArray(response.getString("rank_list"));
		    			int CNT = AJson.length();
		    				
		    				for(int i = 0; i < CNT; i++)
		    				{
		    					RankingData m_RankData = new RankingData();
		    					JSONObject jo = AJson.getJSONObject(i);		    						
		    							
		    					m_RankData.rank = jo.getInt("rank");
		    					m_RankData.uniqid = jo.getString("uniqid");
		    					m_RankData.name = jo.getString("name");
		    					m_RankData.country = jo.getString("country");
		    					m_RankData.level = jo.getInt("level");
		    					m_RankData.score = jo.getInt("score");
		    					m_RankData.info = jo.getString("info");
		    								
		    					m_FriendRankingList.add(m_RankData);
		    					
		    					printDebugText("getFriendRankList FriendRankingList name=" + m_RankData.name); 
		    				}
		    				
		    				
		    				myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList); 
		    				
		    	}
		    		else
		    		{
		    			// On a refused request, the listener still gets a list: the last one
		    			// loaded, or an empty one if nothing was loaded before.
		    			if(m_FriendRankingList == null)
		    				m_FriendRankingList  = new ArrayList<RankingData>();
		    			
		    			myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList);
		    			
		    		}
		    			
		    			m_ServerTime = response.getLong("server_time");
		    			
		    			m_ProcessTime = response.getLong("process_time");          	
		    			printDebugText("getFriendRankingList() : result_message =" + response.getString("result_message"));	
		        
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getFriendRankingList() : " + e);
		    		printDebugText("ERROR getFriendRankingList() : JSON_DATA = " + response.toString());
		    	}
		    	
		   }
		});
	}
	
	

    //------------------------------------------------
	// Sends the friend list to the server and returns the verified friends with their uniqids.
	//------------------------------------------------
	public void getVerifyFriends(String COMMAND, int SOCIAL_TYPE, JSONObject FRIEND_LIST)
	{
		// Sends the social type and the friend list. The server answers with the friends it
		// recognises, each with a uniqid.
		RequestParams params = buildRequestParams();
	 	params.put("cmd", COMMAND);
		params.put("social_type", SOCIAL_TYPE);
		params.put("friend_list", FRIEND_LIST);
			
		client.get("http://www.plus.example:30488/plus_api/verifyFriends",  params, new JsonHttpResponseHandler()
		{	
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
				
				// Created before the try, so a refused request is still reported, as an empty
				// list, provided the time fields parse.
				ArrayList<VerifyFriendData> m_VerifyFriendList  = new ArrayList<VerifyFriendData>();
		    	try
		    	{
		    		if(response.getInt("result") >= 0)
		    		{	    	
		    		    JSONArray AJson = new JSONArray(response.getString("friend_list"));
	    				
	    				int CNT = AJson.length();
	    		        
	    		        for(int i = 0; i < CNT; i++)
	    		        {
	    		        
	    		        	JSONObject jo = AJson.getJSONObject(i);
	    		        	
	    		        	VerifyFriendData m_VFData = new VerifyFriendData();
	    		        	
	    		        	// Each verified friend needs uniqid, social_type and social_id. A
	    		        	// missing field stops the parse, and no callback is made.
	    		        	m_VFData.uniqid = jo.getString("uniqid");           		 
	    		        	m_VFData.social_type = jo.getInt("social_type");           		        	
	    		        	m_VFData.social_id = jo.getString("social_id");
	    		        	
	    		        	m_VerifyFriendList.add(m_VFData);
	    		        	
	    		        }
	    		        
	    		        String resultMsg =  response.getString("result_message");
	    		}
	    		  	

			    	m_ServerTime = response.getLong("server_time");
			        m_ProcessTime = response.getLong("process_time");          	
			        
			        // Called after the time fields are read, so a reply without server_time
			        // produces no callback even when the list parsed.
			        myOnQuanevexConnectorCb.OnVerifyFriends(m_VerifyFriendList);
			        
				   	printDebugText("getVerifyFriends() JSON_DATA= " + response.toString());	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getVerifyFriends() : " + e);
		    	}
		    	
		    }
		   
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Posts the player's score to the ranking server.
	//------------------------------------------------
	public void postScore(String COMMAND, int PERIOD, String KEYWORD, int POINT, int LEVEL, String NAME, String PHOTO_URL, String INFO)
	{
		// Sends the score with the player's display details. All values are given as typed, so
		// strings are not stringified here.
		RequestParams params = buildRequestParams();
	 	params.put("cmd", COMMAND);
		
		params.put("period", PERIOD);
		params.put("keyword", KEYWORD);
		params.put("point", POINT); 
		params.put("level", LEVEL); 
		params.put("name", NAME); 
		params.put("photo_url", PHOTO_URL);
		params.put("info", INFO); 

		client.get("http://www.plus.example:30488/plus_api/postScore",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	try
		    	{
		    		if(response.getInt("result") >= 0)
		    		{	    				    		
		    			int myScore = 0;
		    			int myWorldRank = 0;
		    			
		    			// Both rank fields are optional and default to 0.
		    			if(response.has("my_score"))
		    				myScore = response.getInt("my_score");
		    			
		    			if(response.has("my_worldrank"))
		    				myWorldRank = response.getInt("my_worldrank");
		    			
		    			// A world rank of 0, whether missing or sent as zero, suppresses the
		    			// callback. When it fires, the reply must carry a "command" field, which
		    			// is echoed to the listener.
		    			if(myWorldRank > 0)
		    				myOnQuanevexConnectorCb.OnMyRankInfo(response.getString("command"), myScore, myWorldRank);
		    		}
		    		  
	    			m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("postScore() JSON_DATA= " + response.toString());	

		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR postScore() : " + e);
		    	}
		    }
        }); 	
	}   
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the list of gift items for the player.
	//------------------------------------------------
	public void getGiftItemList(String COMMAND)
	{
		// Sends only the command. All list handling depends on the result and gift_list fields of
		// the reply.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		
		client.get("http://www.plus.example:30488/plus_api/getGiftList",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				try
		    	{
					// A reply with no result field is logged and otherwise ignored. The time
					// fields and the gift list stay as they were.
					if(response.has("result"))
					{
						if(response.getInt("result") >= 0)
						{
							// Any non-negative reply resets the cached gift list. If gift_list is
							// missing, the cache ends up empty and the listener is not told.
							m_GiftList  = new ArrayList<GiftItemData>();
							if(response.has("gift_list"))
							{
								JSONArray AJson = new JSONArray(response.getString("gift_list"));
							 	
								int CNT = AJson.length();
		       		        
								for(int i = 0; i < CNT; i++)
								{		        	
		       		        	
									GiftItemData m_GiftData = new GiftItemData();
				 		        	
									JSONObject jo = AJson.getJSONObject(i);
									
									// Each gift needs gift_no, sender, item_id, item_count and
									// message. A missing field stops the loop, and no callback is
									// made.
									m_GiftData.gift_no = jo.getInt("gift_no");
									m_GiftData.sender = jo.getString("sender");           		 
									m_GiftData.item_id = jo.getInt("item_id");           		        	
									m_GiftData.item_count = jo.getInt("item_count");		        	
									m_GiftData.message = jo.getString("message");
				 		        	
									m_GiftList.add(m_GiftData);
		       		        
								}
							
								myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
							}
							else
								printDebugText("getGiftItemList(Empty List) . JSON_DATA= " + response.toString()); 
						}
						
						String resultMsg = response.getString("result_message");
						printDebugText("getGiftItemList() result message : " + resultMsg);
		    			
						m_ServerTime = response.getLong("server_time");
						m_ProcessTime = response.getLong("process_time"); 
					}
					else
						printDebugText("getGiftItemList(Emtyp result item) JSON_DATA= " + response.toString()); 
		    		
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getGiftItemList() : " + e);
		    	}
		    }
        });	
	}   
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Reports a used gift item; on success it is removed from the local gift list.
	//------------------------------------------------
	public boolean setGiftItemLog(String COMMAND, final int GIFTINFO_NO)
	{
		// Reports a used gift by number. On a non-negative reply, the matching entry is removed
		// from m_GiftList so the cache matches the server.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("gift_no", GIFTINFO_NO);
		
		client.get("http://www.plus.example:30488/plus_api/setGiftLog", params, new JsonHttpResponseHandler()
		{

			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		
		    		if(response.getInt("result") >= 0)
		    		{	
		    			// Needs a gift list loaded by getGiftItemList first. Without one, the size
		    			// call fails, and the failure is only logged.
		    			int CNT = m_GiftList.size();
		   		        for(int i = 0; i < CNT; i++)
		   		        {
		   		        	GiftItemData GID = m_GiftList.get(i);
		   		        	
		   		        	if(GID.gift_no == GIFTINFO_NO)
		   		        	{
		   		        		// Removes the first entry with that number. The break matters
		   		        		// because the loop bound was taken before the removal, and
		   		        		// continuing would index past the shrunken list.
		   		        		m_GiftList.remove(i);
		   		        		break;
		   		        	}
		   		        }
		    		}
		    		
	    			m_ServerTime = response.getLong("server_time");
		    		m_ProcessTime = response.getLong("process_time");          	
				    printDebugText("setGiftItemLog() JSON_DATA= " + response.toString());
		    	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR getGiftItem() : " + e);
		    	}
		    	
		    }
        });
		// Returns true no matter how the server answered. The real outcome is seen only in
		// m_GiftList.
		return true;
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// GetNotSeenNoticeList from server, in json type
	//------------------------------------------------
	public boolean getNoticeList(String COMMAND)
	{
		RequestParams params =buildRequestParams();
		
		params.put("cmd", COMMAND);
		
		
		// The notice list is rebuilt only when the reply is non-negative and has notice_list.
		// Otherwise the previous list is kept, and no callback is made.
		client.get("http://www.plus.example:30488/plus_api/getNoticeList", params, new JsonHttpResponseHandler()
		{	
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				
				printDebugText("response = " + response.toString());
				
	    		try
		    	{
	    			if(response.getInt("result") >= 0)
	    			{

	    				if(response.has("notice_list"))
	    				{	    			
	    					m_NoticeList  = new ArrayList<NoticeInfoData>();
	    					
	    					JSONArray AJson = new JSONArray(response.getString("notice_list"));
				    				
	    					int CNT = AJson.length();
				    				
	    					for(int i = 0; i < CNT; i++)
	    					{
				    		        	
	    						JSONObject jo  = AJson.getJSONObject(i);
				    		        		 	
	    						NoticeInfoData m_NoticeData = new NoticeInfoData();
				    		    					    	
	    						// Each notice needs all five fields. A missing one stops the
	    						// parse, and no callback is made.
	    						m_NoticeData.notice_no  = jo.getInt("notice_no");
	    						m_NoticeData.notice_type = jo.getInt("notice_type");          		        
	    						m_NoticeData.contents = jo.getString("contents");           		        	
	    						m_NoticeData.image_url = jo.getString("image_url");           		    
	    						m_NoticeData.link_url  = jo.getString("link_url");           		 				  			    			
				    		    		
				    		
	    						m_NoticeList.add(m_NoticeData);	
	    					}			    		 
	    					myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
	    				}
	    			}
		    		 	
	    			m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("getNoticeList() result_message= " + response.getString("result_message")); 
		    			    		
	    		 			
		    	 }
		    	 catch (Exception e)
		    	 {
		    		 printDebugText("ERROR getNoticeList() : " + e);      
		    	 }
		    }	
		   	
		});
		// Returns true no matter how the server answered.
		return true;

	}

	
	
	
    //------------------------------------------------
	// Requests the notice list synchronously and returns the raw JSON response.
	//------------------------------------------------
	public String getNoticeListInJson(String COMMAND)
	{
		// Returns the raw reply text, or an empty string when the write fails or any exception
		// occurs. The caller parses it.
		String JSON_DATA = "";
		
		try
		{		
    		// The body carries the header and the command only. The endpoint is picked by the name
    		// passed to getHttpURLConnection.
    		JSONObject JO = buildJSONPackageHeader();
    		JO.put("command", COMMAND); 
			
        	HttpURLConnection conn = getHttpURLConnection("getNoticeList");            	
        	if(writeToServer(conn, JO.toString()))
        	{
        		// read data from server OK
        		StringBuilder sb = readFromServer(conn);
        		JSON_DATA = sb.toString();
        		printDebugText("getNoticeList() JSON_DATA= " + JSON_DATA);
        	}        
        	     	       	
        	conn.disconnect();
		}
		catch (Exception e)
		{
			printDebugText("ERROR getNoticeListInJson() : " + e);
		}
		
		return JSON_DATA;
		
	}
	//------------------------------------------------
	
	
	

    //------------------------------------------------
	// Reports a used notice; on success it is removed from the local notice list.
	//------------------------------------------------
	public boolean setNoticeLog(String COMMAND, final int NOTICE_NO, final int HOLD_TYPE)
	{

		// Sends the notice number and the hold type. On a non-negative reply, that notice is
		// removed from m_NoticeList.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		
		params.put("notice_no", NOTICE_NO);
		params.put("hold_type", HOLD_TYPE);
			
		client.get("http://www.plus.example:30488/plus_api/setNoticeLog", params, new JsonHttpResponseHandler()
		{	
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		
		    		if(response.getInt("result") >= 0)
		    		{	
		    				    			   			
		    			// Needs a notice list loaded by getNoticeList first. The break after the
		    			// single removal keeps the index within the shrunken list.
		    			int CNT = m_NoticeList.size();
		   		        for(int i = 0; i < CNT; i++)
		   		        {
		   		        	NoticeInfoData NID = m_NoticeList.get(i);
		   		        	
		   		        	if(NID.notice_no == NOTICE_NO)
		   		        	{
		   		        		m_NoticeList.remove(i);
		   		        		break;
		   		        	}
		   		        }
		    			
		    		}
		    		
				    // Unlike most handlers, this one does not update the time fields.
				    printDebugText("setNoticeLog() JSON_DATA= " + response.toString());

		    	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR setNoticeLog() : " + e);
		    	}
		    	
		    }

        });
		// Returns true whatever the reply is.
		return true;
	}		
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the player's mail list from the server.
	//------------------------------------------------
	public void getMailList(String COMMAND)
	{
		RequestParams params = buildRequestParams();
		
		params.put("cmd", COMMAND);
		
		client.get("http://www.plus.example:30488/plus_api/getMailList", params, new JsonHttpResponseHandler()
		{
			
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	try
		    	{
		    		if(response.getInt("result") >= 0)
		    		{
		    			// The mail list is replaced only when mail_list is present. A reply
		    			// without it logs a message and keeps the old list.
		    			if(response.has("mail_list"))
		    			{
		    				m_MailList  = new ArrayList<MailData>();
		    				
		    				JSONArray AJson = new JSONArray(response.getString("mail_list"));
		    				
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {		        		    		   
		    		        	
		    		        	MailData m_MailData = new MailData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	// Each mail needs all nine fields. For example, a mail without
		    		        	// deadline stops the parse, so no list is delivered.
		    		        	m_MailData.mail_no = jo.getInt("mail_no");
		    		        	m_MailData.mail_type = jo.getInt("mail_type");           		        	
		    		        	m_MailData.sender_id = jo.getString("sender_id");  
		    		        	m_MailData.sender_name = jo.getString("sender_name");
		    		        	m_MailData.title = jo.getString("title");
		    		        	m_MailData.message = jo.getString("message");
		    		        	m_MailData.item_id  = jo.getInt("item_id");
		    		        	m_MailData.item_count  = jo.getInt("item_count");
		    		        	m_MailData.deadline  = jo.getString("deadline");
		    		        	
		    		        	m_MailList.add(m_MailData); 

		    		        }		    		        
				    		        
				    		myOnQuanevexConnectorCb.OnMailList(m_MailList);

		    			}
	    			else
	    				printDebugText("getMailList() : Empty mail list from server"); 
		    				
		    		}
		    		
		    		m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("getMailList() result_message= " + response.getString("result_message")); 
		    	}
		    	catch (Exception e)
		    	{
		    		// Every exception, including a missing listener, is logged with this same
		    		// fixed message.
		    		printDebugText("getMailList() : Empty json from server");
		    	}
		    	   
		    }
			
		});


     
    }
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Marks a received mail as checked; on success it is removed from the local mail list.
	//------------------------------------------------
	public boolean checkMail(String COMMAND, final int MAIL_NO)
	{
		// Sends the mail number. On a non-negative reply, the first cached mail with that number
		// is removed.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		params.put("mail_no", MAIL_NO);
		
		client.get("http://www.plus.example:30488/plus_api/checkMail",  params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	
		    	try
		    	{
		    		
		    		if(response.getInt("result") >= 0)
		    		{	
		    				    			   			
		    			// Needs m_MailList loaded by getMailList first. The break keeps the loop
		    			// from going past the list after the removal.
		    			int CNT = m_MailList.size();
		   		        for(int i = 0; i < CNT; i++)
		   		        {
		   		        	MailData MD = m_MailList.get(i);
		   		        	
		   		        	if(MD.mail_no == MAIL_NO)
		   		        	{
		   		        		m_MailList.remove(i);
		   		        		break;
		   		        	}
		   		        }
		    			
		    		}
		    		
	   	    		m_ServerTime = response.getLong("server_time");
	   	    		m_ProcessTime = response.getLong("process_time");          	
	   			printDebugText("setCheckMail() JSON_DATA= " + response.toString());

		    	
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR setCheckMail() : " + e);
		    	}
		    	
		    }
		   
		});	
		// Returns true whatever the reply is. The cached list shows the outcome.
		return true;
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// send message to server with sender, reciever informations.
	//------------------------------------------------
	public void sendMail(String COMMAND, String SENDER_ID, String SENDER_NAME, String RECIVER, 
			String TITLE, String MESSAGE, int ITEM_ID, int ITEM_COUNT)
	{
		// Sends the sender, the receiver, the text and an optional item with its count. The result
		// code and message go to the listener unchanged.
		RequestParams params = buildRequestParams();
		params.put("cmd", COMMAND);
		
		params.put("sender_id", SENDER_ID);
		params.put("sender_name", SENDER_NAME);
		params.put("reciver", RECIVER); 
		params.put("title", TITLE); 
		params.put("message", MESSAGE);
		params.put("item_id", ITEM_ID); 
		params.put("item_count", ITEM_COUNT); // int
		
		client.get("http://www.plus.example:30488/plus_api/sendMail", params , new JsonHttpResponseHandler()
		{

			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		    {
		    	printDebugText("response = " + response.toString());
		    	try
		    	{
		    		// Both branches pass the raw code, so the listener decides success from its
		    		// sign. For example, -2 with its message is passed through as is.
		    		if(response.getInt("result") < 0)
		    		{
		    			myOnQuanevexConnectorCb.OnSendMailResult(response.getInt("result"), response.getString("result_message"));
		    		}
		    		else
		    		{
		    			myOnQuanevexConnectorCb.OnSendMailResult(response.getInt("result"), response.getString("result_message"));
		    		}

		    		m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("sendMail() : result_message =" + response.getString("result_message")); 
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR sendMail() : " + e);
		    	}
		    }

        });
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Requests the shop item list from the server.
	//------------------------------------------------
	public void getShopItemList(String COMMAND, int STATE)
	{
		RequestParams params = buildRequestParams();
		
		params.put("cmd",  COMMAND);
		params.put("state", STATE);

		// Runs on the asynchronous client. The listener and m_ShopItemList are updated after this
		// method has returned.
		clientAsyn.get("http://www.plus.example:30488/plus_api/getShopItemList" , params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				try
				{		    		
					if(response.getInt("result") >= 0)
					{
						if(response.has("item_list"))
						{
							// Rebuilt only when a non-negative reply has item_list. Otherwise the
							// earlier shop list is kept.
							m_ShopItemList  = new ArrayList<ShopItem>();				
							JSONArray AJson = new JSONArray(response.getString("item_list"));
							int CNT = AJson.length();
				        
							for(int i = 0; i < CNT; i++)
							{		        	
								ShopItem m_ShopItem = new ShopItem();				 		        				          		        	
								JSONObject jo = AJson.getJSONObject(i);
	
								// Each item needs seven fields, with remaining_time read as a
								// long. A missing field stops the parse, and no callback is made.
								m_ShopItem.index = jo.getInt("index");
								m_ShopItem.item_id = jo.getInt("item_id");
								m_ShopItem.discount_rate = jo.getInt("discount_rate");
								m_ShopItem.payment_unit = jo.getInt("payment_unit");
								m_ShopItem.item_price = jo.getInt("item_price");
								m_ShopItem.remaining_time  = jo.getLong("remaining_time");
								m_ShopItem.info = jo.getString("info");
								m_ShopItemList.add(m_ShopItem);
							}		     		   
			       		       
							myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
						}
						else
							printDebugText("COCOS2DX - Empty List : getShopItemList() result_message= " 
						+ response.getString("result_message")); 	
						 
						
						// The time fields are updated only on non-negative replies.
						m_ServerTime = response.getLong("server_time");
						m_ProcessTime = response.getLong("process_time");          
				    	printDebugText("getShopItemList() result_message= " + response.getString("result_message")); 
					}
				}
				catch (Exception e)
				{
					printDebugText("ERROR getShopItemList() : " + e);
				}
			}
		});
	}
	//------------------------------------------------
	
	
	

    //------------------------------------------------
	// get talklist from server 
    //------------------------------------------------
	public void getTalkList(String COMMAND, int GROUP_NO, int TYPE, int RANGE_MIN, int RANGE_MAX)
	{
		// Sends the group, type and range that select which posts are returned.
		RequestParams params = buildRequestParams();
		params.put("cmd",  COMMAND);
		params.put("group_no", GROUP_NO); 
		params.put("type", TYPE);
		params.put("range_min", RANGE_MIN); 
		params.put("range_max", RANGE_MAX);

		client.get("http://www.plus.example:30488/plus_api/", params, new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				// The cached talk list is emptied before the reply is checked. A refused or
				// malformed reply therefore leaves it empty rather than stale.
				m_TalkList  = new ArrayList<TalkData>();	
				
				try
				{
					if(response.getInt("result") >= 0)
					{
			    		if(response.has("talk_list"))
					    {
							m_TalkList  = new ArrayList<TalkData>();		    			
							JSONArray AJson = new JSONArray(response.getString("talk_list"));
			    				
							int CNT = AJson.length();
							for(int i = 0; i < CNT; i++)
							{
								TalkData m_TalkData = new TalkData();
				    		        	
								JSONObject jo = AJson.getJSONObject(i);
								
								// Each post needs all twelve fields. A missing one stops the loop,
								// and the partly built list is not delivered.
								m_TalkData.talk_no = jo.getInt("talk_no");
								m_TalkData.parent_no = jo.getInt("parent_no");           		        	
								m_TalkData.talk_type = jo.getInt("talk_type");  
								m_TalkData.group_no = jo.getInt("group_no");
								m_TalkData.user_id = jo.getString("user_id");
								m_TalkData.user_name = jo.getString("user_name");
								m_TalkData.user_photo = jo.getString("user_photo"); 
								m_TalkData.title = jo.getString("title");
								m_TalkData.content = jo.getString("content");
								m_TalkData.write_date  = jo.getString("write_date");
								m_TalkData.sub_count  = jo.getInt("sub_count");
								m_TalkData.view_count  = jo.getInt("view_count");
				    		        
								m_TalkList.add(m_TalkData); 
		
							}		    		        
	    			        
							myOnQuanevexConnectorCb.OnTalkList(m_TalkList);
		    			}
		    			else
		    				printDebugText("getTalkList() : Empty talk list from server"); 				
					}
						
					m_ServerTime = response.getLong("server_time");
					m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("getTalkList() JSON_DATA= " + response.toString());
				}
				catch (Exception e)
				{
					printDebugText("ERROR getTalkList() : " + e);			
				}
			 }
		});
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Posts a talk message to the server
	//------------------------------------------------
	public void postTalk(String COMMAND, int TYPE, int PARENT_NO, int GROUP_NO, 
			String USER_NAME, String USER_PHOTO, String TITLE, String CONTENT, int SECURITY)
	{
		// The user id comes from m_UserData.m_UniqID, so getUniqID or login has to have stored one
		// first. Otherwise the current value of that field is sent.
		RequestParams params = buildRequestParams();
	 	params.put("cmd", COMMAND);
	 	params.put("type", TYPE);
		params.put("parent_no", PARENT_NO);
		params.put("group_no", GROUP_NO); 
		params.put("user_id", m_UserData.m_UniqID); 
		params.put("user_name", USER_NAME);
		params.put("user_photo", USER_PHOTO);
		params.put("title", TITLE);
		params.put("content", CONTENT); 
		params.put("security",  SECURITY);
		
		client.get("http://www.plus.example:30488/plus_api/postTalk",  params, new JsonHttpResponseHandler()
		{

			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				// Any reply clears the cached talk list, so it has to be fetched again with
				// getTalkList to show the new post.
				m_TalkList  = new ArrayList<TalkData>();
		    	
				try
		    	{
		    		if(response.getInt("result") < 0)
		    		{
		    			// The talk listener is optional here. The boolean is just the sign of the
		    			// result, and the server's message is passed along with it.
		    			if(myOnQuanevexConnectorTalkCb != null)
		    				myOnQuanevexConnectorTalkCb.OnTalkSendResult(false, response.getString("result_message"));
		    		}
		    		else
		    		{
		    			if(myOnQuanevexConnectorTalkCb != null)
		    				myOnQuanevexConnectorTalkCb.OnTalkSendResult(true, response.getString("result_message"));
		    		}

		    		m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("sendMail() : result_message =" + response.getString("result_message")); 
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR postTalk() : " + e);
		    	}

		    }

        }); 
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	// Checks the server for a newer app version
    //------------------------------------------------
	public void checkUpdate(String COMMAND)
	{
		// Sends only the command. The reply fills the shared version data that isThisNewVersion
		// reads.
		RequestParams params = buildRequestParams();
		
	 	params.put("cmd", COMMAND);
		
		client.get("http://www.plus.example:30488/plus_api/checkUpdate" , params, new JsonHttpResponseHandler()
		{

			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				printDebugText("response = " + response.toString());
		    	
				try
		    	{
		    		if(response.getInt("result") >= 0)
		    		{
		    			// All nine fields are required. A missing one leaves m_VersionControlData
		    			// partly updated, and no callback is made.
		    			m_VersionControlData.result = response.getInt("result");
		    			m_VersionControlData.result_message = response.getString("result_message");
		    			m_VersionControlData.version_code = response.getInt("version_code");
		    			m_VersionControlData.version_name = response.getString("version_name"); 		    			
		    			m_VersionControlData.info = response.getString("info");
		    			m_VersionControlData.update_url = response.getString("update_url");
		    			m_VersionControlData.update_type = response.getInt("update_type");
		    			m_VersionControlData.server_time = response.getLong("server_time");
		    			m_VersionControlData.process_time = response.getLong("process_time"); 	
		    			
		    			myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
		    		}
		    		
		    		m_ServerTime = response.getLong("server_time");
	    			m_ProcessTime = response.getLong("process_time");          	
				   	printDebugText("doVersionCheck() : result_message=" + response.getString("result_message")); 
		    	}
		    	catch (Exception e)
		    	{
		    		printDebugText("ERROR doVersionCheck() : " + e);
		    	}

		    }

        }); 
	}
	//------------------------------------------------
	
	



	
    //------------------------------------------------
	// make Pubnative jsonAd
	// getPubNativeAd(COMMAND, APP_TOKEN, ICON_W, ICON_H) 
	// param - command, string
	// APP_TOKEN - publisher app token
	//------------------------------------------------
	public JSONObject getPubNativeAd(String COMMAND, String APP_TOKEN, int ICON_W, int ICON_H)
	{
		// Runs a blocking request on the calling thread with its own Apache client. It returns an
		// empty JSONObject when nothing usable comes back.
		JSONObject JSONR;
		JSONR= new JSONObject();
		try
		{
			String URL_INFO = "http://api.pubnative.net/api/partner/v2/promotions/native";
			// The OS version and device model are URI-encoded, so a model such as "Pixel 7" is
			// sent as "Pixel%207". The token, icon size and country are inserted as they are.
			String URL_INFO2 = "?app_token=" + APP_TOKEN
			+"&icon_size="+ICON_W+"x"+ICON_H 
			+ "&country="+getDeviceCountry()
			+"&"+"os=Android"
			+"&os_version="+Uri.encode(getDeviceOS())
			+ "&device_model="+Uri.encode(getDeviceModel());
			printDebugText("::::::::getPubNativeAd(click_url)" + URL_INFO+URL_INFO2+"\n");
			
			HttpClient client = new DefaultHttpClient();
		    HttpGet request = new HttpGet();
		    request.setURI(new URI(URL_INFO+URL_INFO2));		    
		    HttpResponse response = client.execute(request);

		    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		    String line = null;
		    // Each line of the body is parsed as a complete JSON object. A line that is not JSON
		    // raises a JSONException, which ends the read and is only printed.
		    while ((line = in.readLine()) != null) 
		    {
		    	JSONObject jObject = new JSONObject(line);
		    	String STATUS = jObject.getString("status");
		        // Ads are taken only from a reply whose status is "ok". Any other status leaves
		        // the result as it was.
		        if(STATUS.equals("ok"))
		        {
					JSONArray AJson = jObject.getJSONArray("ads");
					int cnt = AJson.length();
					for(int i = 0; i < cnt; i++)
					{
						// the last ad in the list is returned
						JSONObject jo = AJson.getJSONObject(i);
						// Each pass overwrites the result, so with three ads the third one is
						// returned.
						JSONR = jo;
						String icon_url = "";
						String click_url = "";
						if(jo.has("icon_url"))
						{
							icon_url = jo.getString("icon_url");
						}
						if(jo.has("click_url"))
						{
							click_url = jo.getString("click_url");
						}
			    	}						
		    	}
			}
			in.close();
			client.getConnectionManager().shutdown();
			
		}
		 catch (MalformedURLException e)
		 {
			e.printStackTrace();
		 } catch (IOException e)
		 {
			e.printStackTrace();
		 } 
		 catch (JSONException e) 
		 {
				e.printStackTrace();
		 } catch (URISyntaxException e) 
		 {
			e.printStackTrace();
		 }
		// Returns the last ad found, or the empty object if the reply had no ads or the request
		// failed.
		return JSONR;
	}
	//------------------------------------------------
	
	
	
	
    //------------------------------------------------
	//setPubNativeAdImpression
    //------------------------------------------------
	public JSONObject setPubNativeAdImpression(String COMMAND, String URL_INFO)
	{
		JSONObject JSONR;
		
		JSONR= new JSONObject();
		try
		{
			// Fetches the given URL on the calling thread. The URL must parse as a URI, or a
			// URISyntaxException is printed and the empty object is returned.
			HttpClient client = new DefaultHttpClient();
		    HttpGet request = new HttpGet();
		    request.setURI(new URI(URL_INFO));		    
		    HttpResponse response = client.execute(request);

		    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		    String line = null;
		    while ((line = in.readLine()) != null) 
		    {

		    	// each line must be JSON with a status; the result stays empty
		    	JSONObject jObject = new JSONObject(line);
		    	// A missing status field throws a JSONException, which ends the loop before
		    	// in.close() and the shutdown.
		    	jObject.getString("status").equals("ok");
			}
		    in.close();
		    client.getConnectionManager().shutdown();
		}
		 catch (MalformedURLException e)
		 {
			e.printStackTrace();
		 } catch (IOException e)
		 {
			e.printStackTrace();
		 } 
		 catch (JSONException e) 
		 {
				e.printStackTrace();
		 } catch (URISyntaxException e) 
		 {
			e.printStackTrace();
		 }
		return JSONR;
	}
	
	
	
	
	
	
	/**
	 * A background variant of the request flow. doInBackground sends the JSON and reads the reply
	 * on a worker thread, and onPostExecute applies the result on the main thread. The argument
	 * object must carry "api" and "command" entries.
	 */
	class APServerConnect extends AsyncTask<JSONObject, Void, JSONObject>
	{
		/**
		 * Kept as fields so onPostExecute knows which API answered and can read request values
		 * such as gift_no from PARAM.
		 */
		HttpURLConnection conn = null;
		String API = "";
		String COMMAND = "";
		JSONObject PARAM = new JSONObject();
		
		@Override
		protected JSONObject doInBackground(JSONObject... params)
		{
			PARAM = params[0];
			
			JSONObject json = null;
			try
			{
				// If either key is missing, a JSONException ends the task early with a null
				// result, and the post step then does nothing.
				API = params[0].getString("api");
				COMMAND = params[0].getString("command");
				
				conn = (HttpURLConnection) new URL("http://www.plus.example:30488/plus_api/" + API).openConnection();
				// The connect timeout is two seconds and the read timeout four seconds. A slow
				// server raises an IOException, which is printed, and the task returns null.
				conn.setConnectTimeout(2000);
				conn.setReadTimeout(4000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				
				// The API name has already gone into the URL, so it is taken out before the object
				// is written as the request body.
				params[0].remove("api");
				
				// write data to server
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				// The body is the JSON text of the remaining entries, written with the platform's
				// default charset.
				wr.write(params[0].toString());
				wr.flush();
				wr.close();  // 스트림 작업 사용 후 닫기
				
				// read data from server here, off the main thread; all of it, as it may come in pieces
				StringBuilder sb = readFromServer(conn);
				// An empty or null reply leaves json null, which onPostExecute treats as no
				// answer.
				if(sb != null && sb.length() > 0)
					json = new JSONObject(sb.toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return json;
		}
		
		@Override
		protected void onPostExecute(JSONObject json)
		{	
			try
			{
				// the answer was read in doInBackground
				if(json == null)
					return;
				
				printDebugText("JSON_DATA = " + json); 

				// Both time fields are optional here, unlike in the inline handlers, where a
				// missing one aborts the handling.
				if(json.has("server_time"))
					m_ServerTime = json.getLong("server_time");
				
				if(json.has("process_time"))
					m_ProcessTime = json.getLong("process_time");
				
				// Non-negative results go to the per-API handling below. Negative results are
				// handled only for getUniqID and are otherwise just logged.
				int result = json.getInt("result");
				if(result >= 0)
				{
					// The branches match the exact API name that was sent. A name with no branch
					// only logs its result message.
					if(API.equals("getUniqID"))
					{
						m_UserData.m_UniqID  = json.getString("uniqid");
						myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);	
					}
					else if(API.equals("login"))
					{
						m_UserData.m_UniqID  = json.getString("uniqid");
						
						printDebugText("JSON_DATA API_PLUS_LOGIN  m_UserData.m_UniqID= " + m_UserData.m_UniqID); 
						
						myOnQuanevexConnectorCb.OnLogin(m_UserData);
					}
					else if(API.equals("logout"))
					{
						
					}
					else if(API.equals("bindSNS"))
					{
						m_UserData.m_UniqID  = json.getString("uniqid");
					}
					else if(API.equals("saveUserData"))
					{
						
					}
					else if(API.equals("loadUserData"))
					{
						if(json.has("data"))
						{
							myOnQuanevexConnectorCb.OnLoadUserData(json.getString("data"));
						}
					}
					else if(API.equals("getPublicKey"))
					{
						if(json.has("publickey"))
						{
							String PUBKEY = "";
			    			PUBKEY = json.getString("publickey");
			    			printDebugText("getPublicKey() : PUBKEY= " + PUBKEY); 
							
			    			myOnQuanevexConnectorCb.OnPublicKey(PUBKEY);
						}
						else
						{
							myOnQuanevexConnectorCb.OnPublicKey(null);
						}
					}
					else if(API.equals("setToken"))
					{
						
					}
					else if(API.equals("setPlayLog"))
					{
						
					}
					else if(API.equals("setIAPLog"))
					{
						
					}
					else if(API.equals("getAdList"))
					{
						// Entries are sorted into the three cached ad lists by their ad_type.
						// Other types are skipped.
						if(json.has("ad_list"))
						{
							JSONArray AJson = new JSONArray(json.getString("ad_list"));
							
							int CNT = AJson.length();
							
							for(int i = 0; i < CNT; i++)
							{
								JSONObject jo = AJson.getJSONObject(i);
								
								// 20: exit window, 10: news banner, 30: admob
								if(jo.getInt("ad_type") == 20)
								{
									AdData m_AdData = new AdData();									
					    			m_AdData.ad_no = jo.getInt("ad_no");
					    			m_AdData.ad_type = jo.getInt("ad_type");
					    			m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    			m_AdData.ad_link_url = jo.getString("ad_link_url");
					    			m_AdData.admob_key = jo.getString("admob_key");
									
					    		    // Appends to the existing lists rather than replacing them, so
					    		    // the lists have to exist already, as built by the getAd
					    		    // methods. Repeated replies add duplicates.
					    		    m_ADExitWindowList.add(m_AdData);
								}
								else if(jo.getInt("ad_type") == 10)
								{
									AdData m_AdData = new AdData();									
					    			m_AdData.ad_no = jo.getInt("ad_no");
					    			m_AdData.ad_type = jo.getInt("ad_type");
					    			m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    			m_AdData.ad_link_url = jo.getString("ad_link_url");
					    			m_AdData.admob_key = jo.getString("admob_key");
									
					    		    m_ADNewsBannerList.add(m_AdData);
								}
								else if(jo.getInt("ad_type") == 30)
								{
									AdData m_AdData = new AdData();									
					    			m_AdData.ad_no = jo.getInt("ad_no");
					    			m_AdData.ad_type = jo.getInt("ad_type");
					    			m_AdData.ad_banner_url = jo.getString("ad_banner_url");
					    			m_AdData.ad_link_url = jo.getString("ad_link_url");
					    			m_AdData.admob_key = jo.getString("admob_key");
									
					    			m_ADmobList.add(m_AdData);
								}
							}
						}
					}
					else if(API.equals("setAdClick"))
					{
						
					}
					else if(API.equals("setAdView"))
					{
						
					}
					else if(API.equals(""))
					{
		        		// A data field holds the packed ranking reply. It is unpacked as in
		        		// getRankingList, and if that fails, the outer reply is used.
		        		if(json.has("data"))
		    			{
		    				String DATA = "";
		    				String UNZIP_DATA = "";
		    				try 
		    				{
		    					DATA = json.getString("data");
		    					UNZIP_DATA = ZipString.decompress(
										Base64.decode(DATA.getBytes("UTF-8")));            		    			
		    					json = new JSONObject(UNZIP_DATA);		    					
		    				}
		    				catch (Base64DecoderException e)
		    				{
		    					e.printStackTrace();
		    				} 
		    				catch (Exception e) 
		    				{
		    					e.printStackTrace();
		    				}		    	
		    			}
		        		
		    			printDebugText(API + " RankingList json " + json.toString()); 
		    			ArrayList<RankingData> m_RankingList  = new ArrayList<RankingData>();
		    			if(json.has("remaining_time"))
		    			{
		    				m_LastRankTime = json.getLong("remaining_time");
		    			}
		    			
		    			// Unlike the inline handlers, this path needs rank_list as well as the
		    			// rank fields. A missing one throws, and only a stack trace is printed.
		    			int MY_RANK = json.getInt("my_rank");
		    			int MY_SCORE = json.getInt("my_point");
		    			String MY_LOCAL = json.getString("local");
		    							    				
		    			JSONArray AJson = new JSONArray(json.getString("rank_list"));
	    				
	    				int CNT = AJson.length();
	    		        
	    		        for(int i = 0; i < CNT; i++)
	    		        {
	    		        	RankingData m_RankData = new RankingData();
	    		        	
	    		        	JSONObject jo = AJson.getJSONObject(i);
	    		        	
	    		        	m_RankData.rank = jo.getInt("rank");
	    		        	m_RankData.uniqid = jo.getString("uniqid");
	    		        	m_RankData.name = jo.getString("name");
	    		        	m_RankData.country = jo.getString("country");           		        	
	    		        	m_RankData.level = jo.getInt("level");
	    		        	m_RankData.score = jo.getInt("score");           		 
	    		        	m_RankData.info = jo.getString("info");           		        	
	    		        	
	    		        	m_RankingList.add(m_RankData);
	    		        }
	    		        
	    		        // The fresh list replaces the cache entry for the region the reply names.
	    		        if(m_RankingListHTable.containsKey(MY_LOCAL))
	    		        {
	    		        	m_RankingListHTable.remove(MY_LOCAL);
	    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
	    		        }
	    		        else
	    		        	m_RankingListHTable.put(MY_LOCAL, m_RankingList);
	    		        		
	    		        
	    		        // COMMAND is the value saved in doInBackground, so the listener gets back
	    		        // the command that was sent.
	    		        myOnQuanevexConnectorCb.OnRankingList(COMMAND, MY_LOCAL, m_RankingList, MY_RANK, MY_SCORE);
					}
					else if(API.equals("getFriendRankList"))
					{
						printDebugText(API + " FriendRankingList name= ENTER " + json.toString()); 
						
						// Reset before parsing. A parse failure leaves it partly filled, and the
						// listener is not called.
						m_FriendRankingList  = new ArrayList<RankingData>();
						int MY_RANK = 0;
		    			int MY_SCORE = 0;
						String MY_LOCAL = "";
		    			
		    			if(json.has("remaining_time"))
		    			{
		    				m_LastRankTime = json.getLong("remaining_time");
		    			}
		    			
		    			MY_RANK = json.getInt("my_rank");
		    			MY_SCORE = json.getInt("my_point");
		    			MY_LOCAL = json.getString("local");
						
						JSONArray AJson = new JSONArray(json.getString("rank_list"));
	    				
	    				int CNT = AJson.length();
	    		        
	    		        for(int i = 0; i < CNT; i++)
	    		        {
	    		        	RankingData m_RankData = new RankingData();
	    		        	
	    		        	JSONObject jo = AJson.getJSONObject(i);
	    		        	
	    		        	m_RankData.rank = jo.getInt("rank");
	    		        	m_RankData.uniqid = jo.getString("uniqid");
	    		        	m_RankData.name = jo.getString("name");
	    		        	m_RankData.country = jo.getString("country");           		        	
	    		        	m_RankData.level = jo.getInt("level");
	    		        	m_RankData.score = jo.getInt("score");           		 
	    		        	m_RankData.info = jo.getString("info");           		        	
	    		        	
	    		        	m_FriendRankingList.add(m_RankData);
	    		        	printDebugText(API + " FriendRankingList name=" + m_RankData.name); 
	    		        }
	    		      
	    		       myOnQuanevexConnectorCb.OnFriendRankingList(m_FriendRankingList); 

					}
					else if(API.equals("postScore"))
					{
						
					}
					else if(API.equals("getGiftList"))
					{
						// The cache is reset, and the listener is called even when gift_list is
						// missing, in which case it gets an empty list.
						m_GiftList  = new ArrayList<GiftItemData>();
						if(json.has("gift_list"))
						{
							JSONArray AJson = new JSONArray(json.getString("gift_list"));
							
							int CNT = AJson.length();
	       		        
	   		        		for(int i = 0; i < CNT; i++)
	   		        		{		        	
	       		        	
	   		        			GiftItemData m_GiftData = new GiftItemData();
	   		        			
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_GiftData.gift_no = jo.getInt("gift_no");
		    		        	m_GiftData.sender = jo.getString("sender");           		 
		    		        	m_GiftData.item_id = jo.getInt("item_id");           		        	
		    		        	m_GiftData.item_count = jo.getInt("item_count");		        	
		    		        	m_GiftData.message = jo.getString("message");  
		    		        	
		    		        	m_GiftList.add(m_GiftData);
	       		        
	   		        		}
						}
						
						myOnQuanevexConnectorCb.OnGiftList(m_GiftList);
					}
					else if(API.equals("setGiftLog"))
					{
						// Matches on the gift_no that was sent in the request body. PARAM.getInt
						// throws if the request did not include it.
						int CNT = m_GiftList.size();
						 for(int i = 0; i < CNT; i++)
						 {
							 GiftItemData GID = m_GiftList.get(i);
							 
							 if(GID.gift_no == PARAM.getInt("gift_no"))
							 {
								 m_GiftList.remove(i);
								 break;
							 }
						 }
					}
					else if(API.equals("getNoticeList"))
					{
						// As with gifts, a missing notice_list still delivers an empty list to the
						// listener.
						m_NoticeList  = new ArrayList<NoticeInfoData>();
						if(json.has("notice_list"))
						{
							JSONArray AJson = new JSONArray(json.getString("notice_list"));
							
							int CNT = AJson.length();
		    				
	    		            for(int i = 0; i < CNT; i++)
	    		            {
	    		        	
	    		        		JSONObject jo  = AJson.getJSONObject(i);
	    		        		 	
	    		        		NoticeInfoData m_NoticeData = new NoticeInfoData();
	    		        	
	    		        		m_NoticeData.notice_no  = jo.getInt("notice_no");
	    		        		m_NoticeData.notice_type = jo.getInt("notice_type");          		        
	    		        		m_NoticeData.contents = jo.getString("contents");           		        	
	    		        		m_NoticeData.image_url = jo.getString("image_url");           		    
	    		        		m_NoticeData.link_url  = jo.getString("link_url");           		 				  			    			
	    		        	    		    	
	    		        		m_NoticeList.add(m_NoticeData);	
	    		            }			    		 
						}
						
						myOnQuanevexConnectorCb.OnNoticeList(m_NoticeList);
					}
					else if(API.equals("setNoticeLog"))
					{
						// Removes at most one cached notice, the first whose number matches the
						// notice_no sent with the request.
						int CNT = m_NoticeList.size();
						 for(int i = 0; i < CNT; i++)
						 {
							 NoticeInfoData NID = m_NoticeList.get(i);
							 
							 if(NID.notice_no == PARAM.getInt("notice_no"))
							 {
								 m_NoticeList.remove(i);
								 break;
							 }
						 }
						 
					}
					else if(API.equals("getMailList"))
					{
						// The cache is reset, and the listener gets the rebuilt list, which is
						// empty when mail_list is missing.
						m_MailList  = new ArrayList<MailData>();
						
						if(json.has("mail_list"))
						{
							JSONArray AJson = new JSONArray(json.getString("mail_list"));						
		    				int CNT = AJson.length();
		    				
		    		        for(int i = 0; i < CNT; i++)
		    		        {		        		    		   
		    		        	
		    		        	MailData m_MailData = new MailData();
		    		        	
		    		        	JSONObject jo = AJson.getJSONObject(i);
		    		        	
		    		        	m_MailData.mail_no = jo.getInt("mail_no");
		    		        	m_MailData.mail_type = jo.getInt("mail_type");           		        	
		    		        	m_MailData.sender_id = jo.getString("sender_id");  
		    		        	m_MailData.sender_name = jo.getString("sender_name");
		    		        	m_MailData.title = jo.getString("title");
		    		        	m_MailData.message = jo.getString("message");
		    		        	m_MailData.item_id  = jo.getInt("item_id");
		    		        	m_MailData.item_count  = jo.getInt("item_count");
		    		        	m_MailData.deadline  = jo.getString("deadline");
		    		        	
		    		        	m_MailList.add(m_MailData); 

		    		        }		    		        
						}
						
						myOnQuanevexConnectorCb.OnMailList(m_MailList);
					}
					else if(API.equals("checkMail"))
					{
						// Walks the cached mail list and removes at most one entry, stopping at
						// the first match.
						int CNT = m_MailList.size();
		   		        for(int i = 0; i < CNT; i++)
		   		        {
		   		        	MailData MD = m_MailList.get(i);
		   		        	
		   		        	if(PARAM.has("notice_no") && MD.mail_no == PARAM.getInt("notice_no"))
		   		        	{
		   		        		m_MailList.remove(i);
		   		        		break;
		   		        	}
		   		        }	
					}
					else if(API.equals("sendMail"))
					{
						
					}
					else if(API.equals("getShopItemList"))
					{
						// Unlike getShopItemList, the list is kept locally and handed to the
						// listener without being stored in m_ShopItemList.
						ArrayList<ShopItem> m_ShopItemList  = new ArrayList<ShopItem>();
						
						if(json.has("item_list"))					
		    			{
							JSONArray AJson = new JSONArray(json.getString("item_list"));
				    				
							int CNT = AJson.length();
							for(int i = 0; i < CNT; i++)
							{
								ShopItem m_ShopItem = new ShopItem();
				    		        	
								JSONObject jo = AJson.getJSONObject(i);
								
								m_ShopItem.index = jo.getInt("index");
								m_ShopItem.item_id = jo.getInt("item_id");           		        	
								m_ShopItem.discount_rate = jo.getInt("discount_rate");           		 
								m_ShopItem.payment_unit = jo.getInt("payment_unit");
								m_ShopItem.item_price = jo.getInt("item_price");
								m_ShopItem.remaining_time  = jo.getLong("remaining_time");
								m_ShopItem.info  = jo.getString("info");
				    		        	
								m_ShopItemList.add(m_ShopItem); 

							}						        
				    			
				    		myOnQuanevexConnectorCb.OnShopItemList(m_ShopItemList);
		    			}
					}
					else if(API.equals("checkUpdate"))
					{
						// Fills the shared version data the same way as checkUpdate, so
						// isThisNewVersion works after either path.
						m_VersionControlData.result = json.getInt("result");
			    		m_VersionControlData.result_message = json.getString("result_message");
			    		m_VersionControlData.version_code = json.getInt("version_code");
			    		m_VersionControlData.version_name = json.getString("version_name"); 		    			
			    		m_VersionControlData.info = json.getString("info");
			    		m_VersionControlData.update_url = json.getString("update_url");
			    		m_VersionControlData.update_type = json.getInt("update_type");
			    		m_VersionControlData.server_time = json.getLong("server_time");
			    		m_VersionControlData.process_time = json.getLong("process_time"); 	
			    		
			    		myOnQuanevexConnectorCb.OnDownLoadNewVersion(m_VersionControlData);
					}
				}
				else if(API.equals("getUniqID"))
				{
					// report the current uniqID even when the server refused
					myOnQuanevexConnectorCb.OnGetUniqID(m_UserData.m_UniqID);
				}
				
				// The message is optional here and is logged next to the API name. For example, a
				// setToken reply without a message logs only the name.
				String result_message = "";
				
				if(json.has("result_message"))
				{
					result_message =  json.getString("result_message");
				}
				
				printDebugText(API + " " + result_message); 
				
			}
			catch(JSONException je)
			{
				// Only JSON errors are caught here. They are printed, and the cached lists may be
				// left partly updated.
				je.printStackTrace();
			}
		}
	}
}
