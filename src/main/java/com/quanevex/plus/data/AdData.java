/*
 * Plain public fields for one ad, delivered in lists to OnAdForExitWindow.
 */
package com.quanevex.plus.data;

public class AdData {

	public int ad_no;
	public int ad_type;
	public String ad_banner_url;
	public String ad_link_url;
	public String admob_key;
}
