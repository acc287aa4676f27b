/*
 * Plain public fields for one gift, delivered in lists to OnGiftList.
 */
package com.quanevex.plus.data;

public class GiftItemData {

	public int gift_no;
	public String sender;
	public int item_id;
	public int item_count;
	public String message;
}
