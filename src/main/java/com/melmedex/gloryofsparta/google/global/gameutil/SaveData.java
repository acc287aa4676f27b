package com.melmedex.gloryofsparta.google.global.gameutil;

/**
 * Plain holder for saved settings and cooldown times, with defaults for a new game.
 */
public class SaveData {

	public String m_UniqID;
	public int m_VersionCode;
	public String m_Version;
    public boolean m_MusicOn;
	public boolean m_SoundEffectOn;
    public boolean m_RateDone;

    public boolean m_FacebookLogin;
    public boolean m_TwitterLogin;

	public boolean m_Recommander; // 추천하기 완료 여부

	public int m_RecommanderNextweek; // 추천하기 완료 하고 기다려야 하는 기간
	public long m_LastGiftSentTime; // 마지막 gift 을 선물한 시간
	public long m_LastFreeAdTime; // 마지막 무료광고를 본 시간

	public int m_GiftSendNextweek; // 선물의 기다려야 하는 기간
	public int m_RateNextweek; // 레이트 의 기다려야 하는 기간
	public int m_BoastNextweek; // 자랑하기의 기다려야 하는 기간

	/**
	 * 360 minutes is six hours between gifts.
	 */
	private final int GIFTSEND_COOLTIME_MINUTES = 360; // 최소 6시간은 기다려야함
	public SaveData() 
	{
        m_VersionCode = 0;
        m_Version = "";
        m_UniqID = "";
        m_MusicOn = true;
		m_SoundEffectOn = true;
        m_RateDone =  false;

        m_FacebookLogin = false;
        m_TwitterLogin = false;
		m_Recommander = false;
		// -1 is the default for the "nextweek" counters when nothing is set.
		m_RecommanderNextweek = -1;
		m_LastGiftSentTime = 0;
		m_LastFreeAdTime = 0;
		m_GiftSendNextweek = -1;
		m_RateNextweek = -1;
		m_BoastNextweek = -1;
	}
	
	public boolean setGiftSentTime()
	{
		long curTime = System.currentTimeMillis();
		m_LastGiftSentTime = curTime;
		return true;
	}

	public boolean canISendGift()
	{
		long curTime = System.currentTimeMillis();

		long gap = curTime - m_LastGiftSentTime;
		// Whole minutes since the last gift. If m_LastGiftSentTime is 0, the gap is huge and
		// sending is allowed. If the clock moves back, the gap is negative and sending is refused.
		int gapMinute = (int)(gap / 1000 / 60 );

		if( gapMinute  >= GIFTSEND_COOLTIME_MINUTES )
			return true;
		else return false;
	}

}
