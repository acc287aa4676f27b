/*
 * Constants shared by the connector: the base server URL, the API names appended to it, and the
 * library version shown in debug output. It also defines the enums for engine state, session state
 * and login service. Interface fields are implicitly public, static and final, so each value is a
 * compile-time constant.
 */
package com.quanevex;

public interface PlusDefine {
	
	/**
	 * getHttpURLConnection puts this in front of every API name; it ends in a slash, so API names
	 * must not begin with one.
	 */
	String SERVER_MOBILE_URL = "http://plus-server.example:30488/plus_api/" ;

	static String API_PLUS_URL = "" ;
	static String API_PLUS_LOGIN = "login" ;
	static String API_PLUS_LOGOUT = "logout" ;
	static String API_PLUS_LOAD_USERDATA = "loadUserData" ;
	static String API_PLUS_SAVE_USERDATA = "saveUserData" ;
	static String API_PLUS_VERIFY_FRIENDS = "verifyFriends" ;
	static String API_PLUS_GET_FRIEND_RANK_LIST = "getFriendRankList" ;
	static String API_PLUS_CHECK_UPDATE = "checkUpdate" ;
	static String API_PLUS_GET_MAIL_LIST = "getMailList" ;
	static String API_PLUS_SEND_MAIL = "sendMail" ;
	static String API_PLUS_CHECK_MAIL = "checkMail" ;
	static String API_PLUS_POST_TALK = "postTalk" ;
	static String API_PLUS_GET_TALK_LIST = "" ;
	static String API_PLUS_GET_NOTICE_LIST = "getNoticeList" ;
	static String API_PLUS_SET_NOTICE_LOG = "setNoticeLog" ;
	static String API_PLUS_GET_SHOPITEM_LIST = "getShopItemList" ;

	
	static String API_PLUS_SHOW_WALLPAGE = "showWallPage" ;

	
	static String API_PLUS_POST_SCORE_R = "" ;
	static String API_PLUS_POST_SCORE = "postScore" ;
	static String API_PLUS_GET_RANK_LIST = "getRankList" ;
	static String API_PLUS_GET_RANK_LIST_R = "" ;
	static String API_PLUS_GET_RANK_LIST_Z = "" ;
	static String API_PLUS_SHOW_RANKPAGE_R = "showRankPage" ;

	static String API_PLUS_SET_PLAYLOG = "setPlayLog" ;
	static String API_PLUS_GET_PUBLICKEY = "getPublicKey" ;
	static String API_PLUS_IAP_CHECKPURCHASE = "checkIAPPurchase" ;
	static String API_PLUS_IAP_CHECKORDER = "checkIAPOrder" ;
	static String API_PLUS_IAP_SETLOG = "setIAPLog" ;
	static String API_PLUS_IAP_SETCONSUME = "setIAPConsume" ;
	
	static String API_PLUS_GET_RANKTIME = "getRankTime" ;
	static String API_PLUS_SET_AD_VIEW = "setAdView" ;
	static String API_PLUS_GET_AD_LIST = "getAdList" ;
	static String API_PLUS_SET_AD_CLICK = "setAdClick" ;

	static String API_PLUS_GET_GIFT_LIST = "getGiftList" ;
	static String API_PLUS_SET_GIFT_LOG = "setGiftLog" ;
	
	
	
	
	static String API_PLUS_SET_TOKEN = "setToken" ;
	
	
	
	
	static String API_PLUS_BIND_SNS = "bindSNS" ;
	static String API_PLUS_GET_UNIQID = "getUniqID" ;
	
	
	
	
	/**
	 * Returned by getVersion and printed in every debug line.
	 */
	static String m_QuanevexPlusVersion = "1.0.0" ; 
	
	/**
	 * Values of m_State, which starts at BEFORE_INIT and changes through setState.
	 */
	public enum APLUS_STATE {
		BEFORE_INIT,
		INIT, 
		LOGIN, 
		LOGIN_FACEBOOK, 
		LOGIN_GUEST, 
		LOGOUT
	}

	/**
	 * Values of m_SessionState, which starts at INIT and changes through setSessionState.
	 */
	public enum APLUS_SESSION_STATE {
		INIT, 
		LIVE, 
		LOST , 
		DEAD
	}	
	
	public enum CONNECTED_LOGIN_SERVICE {
		GUEST, 
		QUANEVEX_PLUS,
		FACEBOOK,
		GOOGLE_PLUS
	}
	

}
