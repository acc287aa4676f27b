package com.quanevex.plus.iap.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases owned, by SKU, as a query found them.
 */
public class Inventory {

	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

	/**
	 * A second purchase with the same SKU replaces the first.
	 */
	public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
