/*
 * Holds the app, device and screen settings for a plus-server connector and the HTTP helpers that
 * send them. Setters fill the fields, and buildJSONPackageHeader or buildRequestParams copy them
 * as strings into each request. A request opens with getHttpURLConnection and sends its body
 * through writeToServer. The reply is read with readFromServer or readFromServerZip, and both
 * disconnect once they have read to the end. Result lists and version data are static, so every
 * instance shares them, and context must be set before any account, telephony, Wi-Fi or
 * connectivity lookup runs.
 */
package com.quanevex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.quanevex.plus.data.AdData;
import com.quanevex.plus.data.GiftItemData;
import com.quanevex.plus.data.MailData;
import com.quanevex.plus.data.NoticeInfoData;
import com.quanevex.plus.data.RankingData;
import com.quanevex.plus.data.ShopItem;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.data.UserData;
import com.quanevex.plus.data.VersionControlData;
import com.quanevex.plus.define.MarketCodeToName;
import com.quanevex.util.Platform;
import com.quanevex.util.SecurityUtil;
import com.quanevex.util.Util;
import com.quanevex.util.ZipString;
import com.quanevex.util.base64.Base64;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusConnectorEngin extends Util implements PlusDefine {

	protected static boolean m_DebugMode = false ;  // Flag for turning debug print log on
	
	/**
	 * Static lists are shared by every instance; those that start as null stay null until
	 * assigned, so their getters can return null.
	 */
	protected static ArrayList<GiftItemData> m_GiftList = null ;
	protected static ArrayList<NoticeInfoData> m_NoticeList = null ;
	/**
	 * Hashtable synchronizes each single call, but not a sequence of calls such as a check
	 * followed by a put.
	 */
	protected static Hashtable<String,ArrayList<RankingData>> m_RankingListHTable = new Hashtable<String,ArrayList<RankingData>>() ;
	protected static ArrayList<RankingData> m_RankingList = null ;
	protected static ArrayList<RankingData> m_FriendRankingList = new ArrayList<RankingData>() ;
	protected static ArrayList<AdData> m_ADmobList = new ArrayList<AdData>() ;
	protected static ArrayList<AdData> m_ADNewsBannerList = new ArrayList<AdData>() ;
	protected static ArrayList<AdData> m_ADExitWindowList = new ArrayList<AdData>() ;
	protected static ArrayList<MailData> m_MailList = null ;
	protected static ArrayList<ShopItem> m_ShopItemList = null ;
	protected static ArrayList<TalkData> m_TalkList = null ;
	
	/**
	 * Created eagerly and shared across instances, so getVersionControlData starts out returning a
	 * non-null object.
	 */
	protected static VersionControlData m_VersionControlData = new VersionControlData();
	
	protected Context context = null ;
	
	/**
	 * Per-instance user record; the uniq ID, user ID and email setters write into it, and both
	 * request builders read its m_UniqID.
	 */
	public UserData m_UserData = new UserData() ;
	// // // // // Engin Variable
	protected int m_AppId = 0 ; 					   // Quanevex ID
	protected int m_AppVersionCode = 1 ;			   // AppsVersionCode
	protected int m_MarketCode = 20 ; 				   // Market code
	protected Platform.PlatformID m_Platform = Platform.PlatformID.Android ;  // Platform ID
	protected String m_AppVersion = "" ;
	protected String m_AppPassword = "1234" ;  			   // App Password
	protected String m_Device_OS = "" ; 				   // Device OS version
	protected String m_Device_Model = "" ; 			   // Device model name
	protected String m_Device_Country = "" ; 		   // Device Country Code
	protected String m_Device_Lang = "" ; 			   // Device Language
	protected int m_Screen_Width = 0 ;
	protected int m_Screen_Height = 0 ;
	protected long m_ServerTime = 0 ;                  // Server time
	protected long m_LastRankTime = 0 ;                // Rank time from server
	protected long m_ProcessTime = 0 ; 
	/**
	 * Starts at BEFORE_INIT; in this class only setState changes it.
	 */
	protected APLUS_STATE m_State = APLUS_STATE.BEFORE_INIT;  // Engin State
	protected APLUS_SESSION_STATE m_SessionState = APLUS_SESSION_STATE.INIT ;
	protected boolean isConnected = false;
	protected boolean isInternetActive = false ;
	
	/**
	 * Cache for AC_getUDID, where empty means not yet computed; it is separate from
	 * m_UserData.m_UniqID, which setUniqID, getUniqID and the request builders use.
	 */
	String m_UniqID = "" ;
	
	public void setState(APLUS_STATE ST) {
		
		m_State = ST ;
	}
	
	public APLUS_STATE getState() {
		
		return m_State ;
	} 
	
	
	protected void setSessionState(APLUS_SESSION_STATE SS) {
		
		m_SessionState = SS ;
	}
	
	
	protected APLUS_SESSION_STATE getSessionState() {
		
		return m_SessionState ;
	}	
	
	
	public void setDebugMode(boolean TF) {

		m_DebugMode = TF ;
	}
	
	protected static boolean isDebugMode() {

		return	m_DebugMode ;
	}
	
	
	/**
	 * Prints to standard output only while debug mode is on, and prefixes each line with the
	 * library version from PlusDefine.
	 */
	protected static void printDebugText(String TEXT) {
		if(isDebugMode()) {
			System.out.println(" Quanevex Plus Module(" + PlusDefine.m_QuanevexPlusVersion + ") : " + TEXT);
		}
	}
	
	public void setScreenWidth(int SCRW) {
		
		m_Screen_Width = SCRW ;
	}

	protected int getScreenWidth() {

		return	m_Screen_Width ;
	}	
	
	public void setScreenHeight(int SCRH) {
		
		m_Screen_Height = SCRH ;
	}

	protected int getScreenHeight() {

		return	m_Screen_Height ;
	}	

	
	public String getVersion() {
		
		return PlusDefine.m_QuanevexPlusVersion ;
	}
		
	/**
	 * Caps the result at 10 characters, and in debug mode a D is added before the cap, so
	 * 1.2.3456789 becomes D1.2.34567 in debug mode and 1.2.345678 otherwise.
	 */
	public String getAppVersion() {
		
		String AVER = m_AppVersion ;
		if(m_DebugMode) {
			AVER = "D" + m_AppVersion ;
			if(AVER.length() >= 10) {
				AVER = AVER.substring(0, 10) ;
			}
		}else {
			if(AVER.length() >= 10) {
				AVER = AVER.substring(0, 10) ;
			}
		}
		
		return AVER ;
	}
	
	public void setAppVersion(String VERSION) {

		m_AppVersion = VERSION ;
	}
	
	
	public void setAppVersionCode(int VCODE) {

		m_AppVersionCode = VCODE ;
	}	

	protected int getAppVersionCode() {

		return m_AppVersionCode ;
	}	
	
	
	public void setAppid(int APPID) {

		m_AppId = APPID ;
	}
	
	public int getAppid() {

		return	m_AppId ;
	}

	
	public void setAppPassword(String PASS) {

		m_AppPassword = PASS ;
	}
	
	protected String getAppPassword() {

		return	m_AppPassword ;
	}
	

	public void setMarketCode(int MRKT) {

		m_MarketCode = MRKT ;
	}
	
	public int getMarketCode() {

		return	m_MarketCode ;
	}
	

	public String getMarketCodeName() {
		
		MarketCodeToName mCTN = new MarketCodeToName() ;
		return mCTN.getMarketName(m_MarketCode) ;
	}
	

	public void setPlatform(Platform.PlatformID PID) {
		
		m_Platform = PID ;
	}
	
	/**
	 * Any platform other than IOS, null included, yields the Android string.
	 */
	public String getPlatformID() {
		
		if (m_Platform == Platform.PlatformID.Android) return Platform.Android ;
		else if (m_Platform == Platform.PlatformID.IOS) return Platform.IOS ;
		else return Platform.Android ;
	}
	
	
	public void setUniqID( String DOS) {

		m_UserData.m_UniqID = DOS ;
	}
	
	public String getUniqID() {

		return	m_UserData.m_UniqID ;
	}	
		
	public long getServerTime() {

		return	this.m_ServerTime ;
	}	
	
	public long getRemainingRankTime() {

		return	this.m_LastRankTime ;
	}	
	
	
	protected void setDeviceOS(String DOS) {

		m_Device_OS = DOS ;
	}
	
	protected String getDeviceOS() {

		return	m_Device_OS ;
	}
	
	protected void setDeviceModel(String DMODEL) {

		m_Device_Model = DMODEL ;
	}
	
	protected String getDeviceModel() {

		return	m_Device_Model ;
	}
	
	protected void setDeviceUserID(String USERID) {

		m_UserData.m_UserID = USERID ;
	}
	
	protected String getDeviceUserID() {

		return	m_UserData.m_UserID ;
	}
	
	
	protected void setDeviceUserEmail(String EMAIL) {

		m_UserData.m_Email = EMAIL ;
	}
	
	public String getDeviceUserEmail() {

		return	m_UserData.m_Email ;
	}	
	
	
	protected void setDeviceCountry(String DCOUNTRY) {

		m_Device_Country = DCOUNTRY ;
	}
	
	/**
	 * Lower-cased on each read with the default locale, while the stored value keeps its original
	 * case.
	 */
	public String getDeviceCountry() {

		return	m_Device_Country.toLowerCase() ;
	}
	
	protected void setDeviceLanguage(String DLANG) {

		m_Device_Lang = DLANG ;
	}
	
	public String getDeviceLanguage() {

		return	m_Device_Lang.toLowerCase() ;
	}

	/**
	 * Reads the address from the current Wi-Fi connection info and needs context to be set.
	 */
	protected String getWifiMacAdress(){ 
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		return wifiMgr.getConnectionInfo().getMacAddress();
	}
	
	/**
	 * Computes the ID once and caches it in m_UniqID. It takes the first Google account name, or
	 * the Wi-Fi MAC address, and falls back to the SIM and phone based string when that is null or
	 * empty. The result is Blowfish-encrypted with a fixed key and hex-encoded, and later calls
	 * return the cache without touching system services.
	 */
	public String AC_getUDID() {  // Get simple Uniqu ID
		String m_UDID ;
		if(m_UniqID.equals("")) {
			m_UDID = AC_getUsername() ;
			if (m_UDID == null) { // No account name or MAC address : so use phone number
				m_UDID = AC_getMyPhoneNumber() ;
			}else if(m_UDID.equals("")) {
				m_UDID = AC_getMyPhoneNumber() ;
			}
			try {
		        byte[] DD1 = SecurityUtil.encryptBlowfish(m_UDID, "BLOWFISH_KEY_PLACEHOLDER");
		        m_UDID = SecurityUtil.toHexString(DD1);
			}catch(Exception e) {
				e.printStackTrace();
				// The literal fallback is cached like a real ID, so every later call returns it as
				// well.
				m_UDID = "10" ;
			}
			
				
				
			m_UniqID = m_UDID ;
			
		}else {
			m_UDID = m_UniqID ;
		}
		return m_UDID ;
	}
	
	/**
	 * Returns the first account of type com.google; with none, it returns the Wi-Fi MAC address,
	 * which may itself be null.
	 */
	public String AC_getUsername() {
		
	    AccountManager manager = AccountManager.get(context); 
	    Account[] accounts = manager.getAccountsByType("com.google");     
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	      possibleEmails.add(account.name);
	    }
	    return (possibleEmails.isEmpty() || possibleEmails.get(0) == null) ? getWifiMacAdress() : possibleEmails.get(0);

	}
	
	
	/**
	 * Builds country_number, so SIM country xx and line number 12345 give xx_12345. A missing or
	 * empty line number is replaced by the device ID, and any exception leaves the empty string.
	 */
	private String AC_getMyPhoneNumber(){
		String RESULT_UNIQID = "" ;
		
        try {
            TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String mPhoneNumber = tMgr.getLine1Number();
            String SIMISO = getSimCountryIso() ;
            
            if(mPhoneNumber==null){
            	// Concatenating with an empty string turns a null device ID into the text null
            	// rather than a null reference.
            	mPhoneNumber = tMgr.getDeviceId()+"";
            }
            
            if(mPhoneNumber.equals("")){
            	mPhoneNumber = tMgr.getDeviceId()+"";
            }
            
            // With an empty SIM country the number is used alone, so 12345 stays 12345.
            if (!SIMISO.equals("")) RESULT_UNIQID = SIMISO + "_" + mPhoneNumber ;
            else RESULT_UNIQID = mPhoneNumber ;
            
		} catch (Exception eee) {
			printDebugText("ERROR getMyPhoneNumber() : " + eee);
		} 
        return RESULT_UNIQID ;
        }



	protected String getSimCountryIso(){
		String mPhoneNumber = "" ;
		try{
            TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneNumber = tMgr.getSimCountryIso() + "" ;
		} catch(Exception e) { printDebugText("ERROR getSimCountryIso() : " + e); }
		
		// An empty SIM country, or an exception above, falls back to the default locale's
		// three-letter country, converted to two letters.
		if (mPhoneNumber.equals("")) {
			String COUNTRY_ISO3 = Locale.getDefault().getISO3Country() + "";
			mPhoneNumber = convertISO3toISO2_CountryCode(COUNTRY_ISO3) ;

		}
		
		return mPhoneNumber ;
	}
	
	
	
	
	/**
	 * Also updates the shared isConnected flag, and a connection still being set up counts as
	 * connected. On an exception the result is false and isConnected keeps its previous value.
	 */
	protected boolean checkNetwork() {
		boolean result = false ;
		try {
		      
		    ConnectivityManager cm = 
		        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    if(activeNetwork!=null){ // connected to the internet
			        isConnected = activeNetwork.isConnectedOrConnecting();
		    } else {
		    	isConnected = false ;
		        // not connected to the internet
		    }		
		    result = isConnected ;
		} catch(Exception e) { printDebugText("ERROR checkNetwork() : " + e); }

	    return result;
	}
	
	public boolean isInternetActive() {
		
		return isInternetActive ;
	}
	
	/**
	 * Unlike checkNetwork, this needs a fully established connection and changes no fields.
	 */
	public boolean isNetworkOnline() {
	    boolean status=false;
	    try{
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnected()) {
	            status= true;
	        }
	    }catch(Exception e){
	       e.printStackTrace();
	        return false;
	    }
	    return status;

	}
	
	/**
	 * Probes only when isNetworkOnline is true, then makes a blocking request to a fixed server
	 * address with a 1.5 second connect timeout. It reports true only for HTTP 200, and any
	 * IOException, a timeout included, gives false.
	 */
	public boolean hasActiveInternetConnection() {
		boolean RR = false ;
	    if (isNetworkOnline()) {
	        try {
	            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://plus-server.example").openConnection());
	            urlc.setRequestProperty("User-Agent", "Test");
	            // Asks the server not to keep the connection alive, since only the status code is
	            // needed.
	            urlc.setRequestProperty("Connection", "close");
	            urlc.setConnectTimeout(1500); 
	            urlc.connect();
	            if(urlc.getResponseCode() == 200) {
	            	RR = true ;
	            }else RR = false ;
	            urlc.disconnect();
	            
	        } catch (IOException e) {
	            RR = false ;
	        }
	    }
	    return RR;
	}	
	
	/**
	 * Returns whatever the telephony service reports, which can be null when no line number is
	 * known; an exception leaves the empty string.
	 */
	public String getUserPhoneNumber(){
		String RESULT_USER_PHONENUMBER = "" ;
		
        try {
            TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            RESULT_USER_PHONENUMBER = tMgr.getLine1Number() ;            
		} catch (Exception eee) {
			printDebugText("ERROR getUserPhoneNumber() : " + eee);
		} 
        return RESULT_USER_PHONENUMBER ;
        }
	
	
	/**
	 * Same account lookup as AC_getUsername, but it falls back to an empty string instead of the
	 * MAC address.
	 */
	public String searchUserDeviceEmail() {
		
	    AccountManager manager = AccountManager.get(context); 
	    Account[] accounts = manager.getAccountsByType("com.google");     
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	      possibleEmails.add(account.name);
	    }
	    return (possibleEmails.isEmpty() || possibleEmails.get(0) == null) ? "" : possibleEmails.get(0);

	}
	
	
	public ArrayList<RankingData> getRankingList(){
		
		return	m_RankingList ;
	}
	
	public ArrayList<RankingData> getFriendRankingList(){
		
		return	m_FriendRankingList ;
	}	
	
	public ArrayList<GiftItemData> getGiftList() {
		
		return	m_GiftList ;
	}
	
	public ArrayList<NoticeInfoData> getNoticeList() {
		
		return	m_NoticeList ;
	}
	
	public ArrayList<AdData> getADmobList(){
		
		return	m_ADmobList ;
	}
	
	public ArrayList<AdData> getADNewsBannerList() {
		
		return	m_ADNewsBannerList ;
	}
	
	public ArrayList<AdData> getADExitWindowList() {
		
		return	m_ADExitWindowList ;
	}	

	public ArrayList<MailData> getMailList(){
		
		return	m_MailList ;
	}
	
	public ArrayList<ShopItem> getShopItemList(){
		
		return	m_ShopItemList ;
	}
	
	public ArrayList<TalkData> getTalkList(){
		
		return	m_TalkList ;
	}
	
	public VersionControlData getVersionControlData() {
		
		return m_VersionControlData ;
	}
	
	
	/**
	 * Each value is forced to a string by prefixing an empty string, so a null field becomes the
	 * text null rather than a JSON null. If put throws, the object is returned with the keys added
	 * so far. The key names differ from buildRequestParams, for example appvcode and lang here
	 * against appvc and language there.
	 */
	protected JSONObject buildJSONPackageHeader() {
		JSONObject JO = new JSONObject() ;
		try {
			
			JO.put("appid", "" + getAppid()) ;		
			JO.put("apppw", "" + getAppPassword()) ;
			JO.put("appver", "" + getAppVersion()) ;
			JO.put("appvcode", "" + getAppVersionCode()) ;
			JO.put("country", "" + getDeviceCountry()) ;
			JO.put("lang", "" + getDeviceLanguage()) ;
			JO.put("dmodel", "" + getDeviceModel()) ;
			JO.put("dos", "" + getDeviceOS()) ;
			JO.put("market", "" + getMarketCode()) ;
			JO.put("platform", "" + getPlatformID()) ;
			JO.put("screen_width", "" + getScreenWidth());
			JO.put("screen_height", "" + getScreenHeight());
			JO.put("uniqid", "" + m_UserData.m_UniqID);
			
		}catch(Exception e) {			
			printDebugText("Error buildJSONPackageHeader() = " + e);
		}
		return JO ;

	}
	
	
	/**
	 * Carries the same values as buildJSONPackageHeader under different keys: appvc, language,
	 * scrwidth and scrheight.
	 */
	protected RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		try {
			params.put("appid", "" + getAppid()) ;		
			params.put("apppw", "" + getAppPassword()) ;
			params.put("appver", "" + getAppVersion()) ;
			params.put("appvc", "" + getAppVersionCode()) ;
			params.put("country", "" + getDeviceCountry()) ;
			params.put("language", "" + getDeviceLanguage()) ;
			params.put("dmodel", "" + getDeviceModel()) ;
			params.put("dos", "" + getDeviceOS()) ;
			params.put("market", "" + getMarketCode()) ;
			params.put("platform", "" + getPlatformID()) ;
			params.put("scrwidth", "" + getScreenWidth());
			params.put("scrheight", "" + getScreenHeight());
			params.put("uniqid", "" + m_UserData.m_UniqID);			
		}catch(Exception e) {			
			printDebugText("Error buildRequestParams() = " + e);
		}
		return params ;

	}
	
	
	
	/**
	 * Appends the API name to the base URL, so login is requested at the base path followed by
	 * login. setFollowRedirects is static and affects every HttpURLConnection in the process. On
	 * any failure it returns null, so callers must check before writeToServer.
	 */
	protected HttpURLConnection getHttpURLConnection(String MURL_API) {
		HttpURLConnection conn = null ;
    	try {
		    URL url = new URL(PlusDefine.SERVER_MOBILE_URL + MURL_API) ;
		    conn = (HttpURLConnection) url.openConnection() ;
		    
		    conn.setDoOutput(true);
			HttpURLConnection.setFollowRedirects(true);
			
    	} catch (MalformedURLException e) {
			printDebugText("Error getHttpURLConnection() = " + e + "\n");
			e.printStackTrace();
		} catch (IOException e) {
			printDebugText("Error getHttpURLConnection() = " + e + "\n");
			e.printStackTrace();
		} catch(Exception e) {
			printDebugText("Error getHttpURLConnection() = " + e + "\n");
			e.printStackTrace();
		}
    	
    	
    	return conn ;
	}
	
	
	/**
	 * Writes with the platform default charset and closes the writer, which also closes the
	 * connection's output stream. True means only that the body reached the stream, not that the
	 * server accepted it. A null connection ends in the generic catch and returns false. Call this
	 * before reading, because once the reply has been read the output stream can no longer be
	 * opened.
	 */
	protected boolean writeToServer(HttpURLConnection CON, String JSON) {
		
		try {
			OutputStreamWriter wr = new OutputStreamWriter(CON.getOutputStream());
			wr.write(JSON);
			wr.flush() ;
			wr.close() ;
			
			return true ;
		} catch (IOException e) {
			e.printStackTrace();
			printDebugText("Error writeToServer() = " + e + "\n");
		} catch(Exception e) {
			printDebugText("Error writeToServer() = " + e + "\n");
			e.printStackTrace();
		}
		
	return false ;
	}
	
	
	/**
	 * Decodes the whole reply as UTF-8 in chunks of 1024 characters, then disconnects. An
	 * IOException, including the one that getInputStream throws for an error status, makes it
	 * return null instead of a partial buffer.
	 */
	protected StringBuilder readFromServer(HttpURLConnection CON) {
		
		StringBuilder sb = new StringBuilder();

		try {
			InputStream is = CON.getInputStream() ;
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			// Reads to the end of the answer, which may arrive in several pieces.
			char []buffer = new char[1024];
			for(int LEN; (LEN = isr.read(buffer)) != -1; ) {
				sb.append(buffer, 0, LEN);
			}
			sb.trimToSize();
			if(isDebugMode()) {
				printDebugText("::::::::readFromServer(length =" + sb.length() + ") sb = " + sb.toString().trim() + "\n");
			}

			is.close();
			isr.close();
			CON.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			sb = null ;
			printDebugText("Error readFromServer() = " + e);
		}
		
		return sb;
	}
	
	/**
	 * Expects a JSON reply whose result is zero or more and whose data field holds Base64 of
	 * compressed text, which ZipString.decompress turns back into a string. A negative result,
	 * malformed JSON or a decode failure yields null, but the connection is still closed. An
	 * IOException returns null at once.
	 */
	protected String readFromServerZip(HttpURLConnection CON) {
		String UNZIP_DATA = null ;
		
		try {
			InputStream is = CON.getInputStream() ;
			InputStreamReader isr = new InputStreamReader(is);
			// Reads to the end of the answer, which may arrive in several pieces.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for(int LEN; (LEN = is.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, LEN);
			}
			buffer = bytes.toByteArray();
			String STR = new String(buffer);
			STR.trim() ;
			try {
				// Response JSON carries the payload as Base64 encoded compressed text in "data"
				JSONObject json = new JSONObject(new String(buffer));
				if(json.getInt("result") >= 0) {
					UNZIP_DATA = ZipString.decompress(Base64.decode(json.getString("data").getBytes("UTF-8")));
				}
			} catch (JSONException e1) { e1.printStackTrace(); 
			}catch (Exception e2) { e2.printStackTrace(); }
			
			is.close();
			isr.close();
			CON.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			printDebugText("Error readFromServerZip() = " + e);
			return null ;
		}
		
		return UNZIP_DATA;
	}
	

}
