/*
 * Plain public fields for one mail, delivered in lists to OnMailList, with no checks.
 */
package com.quanevex.plus.data;

public class MailData {

	public int mail_no;
	public int mail_type;
	public String sender_id;
	public String sender_name;
	public String title;
	public String message;
	public int item_id;
	public int item_count;
	public String deadline;
}
