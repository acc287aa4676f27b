/*
 * Plain public fields for one notice, delivered in lists to OnNoticeList.
 */
package com.quanevex.plus.data;

public class NoticeInfoData {

	public int notice_no;
	public int notice_type;
	public String contents;
	public String image_url;
	public String link_url;
}
