/*
 * Plain public fields for one talk post. DownloadTalkTask fetches lists of them, and
 * MyArrayAdapterForTalk shows only user_name and content.
 */
package com.quanevex.plus.data;

public class TalkData {

	public int talk_no;
	public int parent_no;
	public int talk_type;
	public int group_no;
	public String user_id;
	public String user_name;
	public String user_photo;
	public String title;
	public String content;
	public String write_date;
	public int sub_count;
	public int view_count;
}
