package com.quanevex.plus.data;

public class UserData {

	/**
	 * Every string starts empty, so an unset user's name is "", not null.
	 */
	public String m_UniqID = "";
	public String m_UserID = "";
	public String m_Email = "";
	public String m_session_key = "";

	public boolean m_FB_IsLogin = false;
	public String m_FB_UserName = "";
	public String m_FB_UserPhoto = "";

	// The Facebook name while logged in with Facebook, the user id otherwise
	public String getUserName() {

		return m_FB_IsLogin ? m_FB_UserName : m_UserID;
	}
}
