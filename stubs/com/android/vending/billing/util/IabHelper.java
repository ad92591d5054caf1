/*
 * Stand-in for the Google Play billing helper, a billing service that can't be had here. It keeps
 * the store in memory: the products for sale with their prices, and the purchases owned. It answers
 * unpaid: a purchase is paid only when a test answers the store's purchase screen with RESULT_OK,
 * and only a test's own call adds to the owned purchases. Listeners are answered at once.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// The store's purchase screen, started for result by launchPurchaseFlow
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	// The store: SKU to formatted price, and the purchases owned
	public static final Map<String, String> products = new LinkedHashMap<String, String>();
	public static final List<Purchase> owned = new ArrayList<Purchase>();

	static final String TAG = "IabHelper";

	boolean mDebugLog;
	boolean mDisposed;
	int mRequestCode;
	String mPurchasingSku;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	public void dispose()
	{
		logDebug("Disposing.");
		mDisposed = true;
		mPurchaseListener = null;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		checkNotDisposed();
		logDebug("Starting in-app billing setup.");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		checkNotDisposed();
		Inventory inventory = new Inventory();

		for(Map.Entry<String, String> product : products.entrySet())
		{
			inventory.skuDetails.put(product.getKey(), new SkuDetails(product.getValue()));
		}
		inventory.purchases.addAll(owned);

		logDebug("Inventory: " + inventory.skuDetails.keySet() + ", owned " + inventory.purchases.size());
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		checkNotDisposed();
		logDebug("Launching the purchase screen for " + sku);
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != mRequestCode || mPurchaseListener == null) return false;

		checkNotDisposed();
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		if(resultCode == Activity.RESULT_OK)
		{
			Purchase purchase = new Purchase(mPurchasingSku, UUID.randomUUID().toString());
			owned.add(purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid, result " + resultCode), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		checkNotDisposed();

		if(owned.remove(purchase))
		{
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		}
		else
		{
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
		}
	}

	void checkNotDisposed()
	{
		if(mDisposed) throw new IllegalStateException("IabHelper was disposed of.");
	}

	void logDebug(String msg)
	{
		if(mDebugLog) Log.d(TAG, msg);
	}
}
