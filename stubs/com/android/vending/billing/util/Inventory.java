/*
 * Stand-in for the Google Play billing helper's inventory: the products' details and the purchases
 * owned, as the stand-in IabHelper found them.
 */
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	List<Purchase> purchases = new ArrayList<Purchase>();

	public SkuDetails getSkuDetails(String sku)
	{
		return skuDetails.get(sku);
	}

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>(purchases);
	}
}
