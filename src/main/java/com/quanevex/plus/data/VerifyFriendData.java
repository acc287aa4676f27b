/*
 * Plain public fields for one friend entry, delivered in lists to OnVerifyFriends.
 */
package com.quanevex.plus.data;

public class VerifyFriendData {

	public String uniqid;
	public int social_type;
	public String social_id;
}
