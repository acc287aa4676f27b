/*
 * Plain public fields for one shop entry, delivered in lists to OnShopItemList.
 */
package com.quanevex.plus.data;

public class ShopItem {

	public int index;
	public int item_id;
	public int discount_rate;
	public int payment_unit;
	public int item_price;
	public long remaining_time;
	public String info;
}
