/*
 * Stand-in for the Google Play billing helper's product details: a product's formatted price.
 */
package com.android.vending.billing.util;

public class SkuDetails {

	String mPrice;

	public SkuDetails(String price)
	{
		mPrice = price;
	}

	public String getPrice()
	{
		return mPrice;
	}
}
