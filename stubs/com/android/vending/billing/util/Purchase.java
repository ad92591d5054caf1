/*
 * Stand-in for the Google Play billing helper's purchase: the SKU owned and its purchase token.
 */
package com.android.vending.billing.util;

public class Purchase {

	String mSku;
	String mToken;

	public Purchase(String sku, String token)
	{
		mSku = sku;
		mToken = token;
	}

	public String getSku()
	{
		return mSku;
	}

	public String getToken()
	{
		return mToken;
	}
}
