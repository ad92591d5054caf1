/*
 * Connects Google Play in-app billing, through IabHelper, to Unity, and reports each outcome back
 * with UnitySendMessage to the Unity object "GGInAppPurchase". The flow is: an optional onCreate
 * stores the activity, then startSetup builds the helper, records which SKUs are consumable and
 * starts setup. The setup callback reports the result and queries the inventory, which caches
 * prices and handles purchases the user already owns. startPurchaseFlow launches a purchase, and
 * its result comes back through onActivityResult into the helper and then the purchase listener.
 * Consumable purchases are consumed before success is reported, and each consumed token is
 * recorded in SharedPreferences so later inventory queries skip it.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GGInAppPurchase {

	/**
	 * Shared instance, created on the first call to instance().
	 */
	private static GGInAppPurchase instance;

	public static GGInAppPurchase instance()
	{
		if(instance == null)  
		{
			instance = new GGInAppPurchase();
		}
		
		return instance;
	}
	
	protected Activity mActivity;
	
	/**
	 * Falls back to Unity's current activity when onCreate has not stored one.
	 */
	public Activity getActivity()
	{
		if(mActivity == null)
		{
			return UnityPlayer.currentActivity; 
		}
		
		return mActivity;
	}
	
	/**
	 * Created by startSetup and disposed and set to null by onDestroy; every listener checks it
	 * for null so callbacks that arrive after disposal do nothing.
	 */
	protected IabHelper mHelper;
	
    static final String TAG = "GGInAppPurchase";

    // Request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
	// Called when the activity is first created
	public void onCreate(Activity mainActivity) {

		mActivity = mainActivity;

	}


	public void onDestroy()
	{
		if (mHelper != null) {
	        mHelper.dispose();
	        mHelper = null;
	    }
	}
	
	 //**************************
    // onActivityResult handler
    //**************************

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean ret = false;
		
        Log.d(TAG, "onActivityResult("+ requestCode +"," + resultCode + "," + data);
    
        // Forwards only once setup has succeeded; otherwise, or if the helper throws
        // IllegalStateException, it returns false so the caller can hand the result to its
        // superclass.
        if (mHelper != null && isSetupFinished ) 
        {
        	try 
        	{
        		// Pass on the activity result to the helper for handling
            	ret = mHelper.handleActivityResult(requestCode, resultCode, data);
            
        	}
        	catch (IllegalStateException e) 
        	{
        		
        	}
        }
        
        return ret;
	}
	
	/**
     * Get the formated price of the requested SKU
     * @param sku - the sku for which to get the price
     */
	protected Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	
	/**
	 * Reads the price from details cached by the inventory listener, which caches only SKUs listed
	 * as consumable; any other SKU, or a call made before the query finishes, returns an empty
	 * string.
	 */
	public String getFormatedPrice(String sku)
	{
		String price = "";
		
		Log.d(TAG, "Asking formatted price for productID " + sku);
		
		if(skuDetails.containsKey(sku))
		{
			Log.d(TAG, "SKU Contains productID " + sku);
			price = skuDetails.get(sku).getPrice();
		}
		
		return price;
	}
	
    /**
     * Start the IAP helper setup
     * @param publicKey - google play public In-App purchase key
     */
	
	public void startSetup(final String publicKey, final String consumableList, final boolean isDebug)
	{
		isSetupStarted = true;
		
		// Create and start secure communication with the Google Play in-app billing service
		if(mHelper == null)
		{
			// The helper is built only once, so later startSetup calls reuse the first public key
			// and debug setting.
			mHelper = new IabHelper(getActivity(), publicKey);
	        mHelper.enableDebugLogging(isDebug);
		}
	        
        // Splits on commas with no trimming, so "coins,gems" gives keys "coins" and "gems", while
        // "coins, gems" gives " gems" with a leading space.
        final String[] consumableItems = consumableList.split(",");
        
        // Cleared first so each setup replaces the previous consumable list rather than adding to
        // it.
        consumablesMap.clear();
        
        for(String sku : consumableItems)
        {
        	consumablesMap.put(sku, true);
        }
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {
            public void onIabSetupFinished(IabResult result) 
            {
                // The result is reported and the inventory is queried whether setup succeeded or
                // not.
                isSetupFinished = result.isSuccess();

                Log.d(TAG, "Setup Complete "+ (isSetupFinished ? "Success" : "Error"));

                SendSetupFinished(isSetupFinished);

                queryInventory();
            }
        });
	}

	/**
	 * Returns true if the setup is completed
	 */
	protected boolean isSetupFinished;
	
	public boolean isSetupFinished()
	{
		return isSetupFinished;
	}
	
	/**
	 * Returns true if the setup was started
	 */
	protected boolean isSetupStarted;
	
	public boolean isSetupStarted()
	{
		return isSetupStarted;
	}

	/**
	 * Keys are the consumable SKUs from startSetup, each mapped to true; they are also the only
	 * SKUs whose details get cached.
	 */
	protected Map<String,Boolean> consumablesMap = new HashMap<String,Boolean>();
		
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        // Stops if the helper was disposed or the query failed; otherwise it caches details for
        // each consumable SKU the store returned, then walks every owned purchase.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
        	
            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            for(String sku : consumablesMap.keySet())
            {
            	Log.d(TAG, "Adding detais for product Id " + sku);
            	
            	SkuDetails skuValue = inventory.getSkuDetails(sku);

				if (null != skuValue) {
					Log.d(TAG, "ADDED product Id " + sku);
            	
					skuDetails.put(sku, skuValue);
				}
            }
        	
            SharedPreferences prefs = getSharedPreferences();
            
            List<Purchase> allPurchases = inventory.getAllPurchases(); 
            
            for(Purchase purchase : allPurchases)
            {
            	String sku = purchase.getSku();
            	
            	// A consumable whose token is not yet marked consumed in preferences is consumed
            	// now, and success is reported when that finishes; a non-consumable is reported as
            	// complete on every inventory query.
            	if(isConsumable(sku))
            	{
            		// An unknown token defaults to false, meaning not yet consumed.
            		boolean isConsumed = prefs.getBoolean(purchase.getToken(), false);

                    // Only purchases not yet consumed are consumed now
            		if(!isConsumed)
            		{
            			// We need to consum the purchase
            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            		}
            	}
                else
                {
                	SendPurchaseSuccess(sku);
                }
            }
            
        }
    };
	

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failure or a null purchase is reported with an empty SKU; a consumable success is
        // reported only after consumption finishes.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            if (mHelper == null) return;
            
            if(result.isFailure() || purchase == null)
            {
            	SendPurchaseFailed("");
            }
            else
            {
            	String sku = purchase.getSku();

            	if(isConsumable(sku))
            	{
            		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	}
            	else
            	{
            		SendPurchaseSuccess(sku);
            	}
            	
            }
        }
    };
    
	/**
	 * Returns false for any SKU not in the map.
	 */
	protected boolean isConsumable(String sku) {
		boolean ret = false;

		if (consumablesMap.containsKey(sku)) {
			ret = consumablesMap.get(sku);
		}

		return ret;
	}	
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success it reports completion, then records the token as consumed so later inventory
        // queries do not consume it again; commit writes the preference synchronously.
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            Log.d(TAG, "Consumption finished. Purchase: " + ", result: " + result);

            if (mHelper == null) return;
            
            if(result.isSuccess())
            {
            	SendPurchaseSuccess(purchase.getSku());

        		SharedPreferences prefs = getSharedPreferences();

            	SharedPreferences.Editor editor = prefs.edit();
            	editor.putBoolean(purchase.getToken(), true);
            	editor.commit();
            }
            else if(purchase !=null)
            {
            	SendPurchaseFailed(purchase.getSku());
            }
            else
            {
            	SendPurchaseFailed("");
            }
        }
    };
    
    
    /**
     * Queries the store inventory on the main thread
     */
    public void queryInventory()
    {
    	// Posts the query to the activity's main looper; mHelper must be set by startSetup before
    	// the posted task runs.
    	Handler mainHandler = new Handler(getActivity().getMainLooper());

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
    }
    
    /**
     * Start a purchase flow
     * @param sku - Product Id
     */
    public void startPurchaseFlow(final String sku)
    {
    	// RC_REQUEST tags the activity result that onActivityResult passes to the helper, which
    	// then calls mPurchaseFinishedListener; the developer payload is empty.
    	mHelper.launchPurchaseFlow(getActivity(), sku, RC_REQUEST,
				mPurchaseFinishedListener, "");
    	
    }
    
	protected void SendSetupFinished(boolean success) {
		String message = success ? "Success" : "Failed";
		
		// Unity receives "Success" or "Failed" as the message text.
		UnityPlayer.UnitySendMessage("GGInAppPurchase", "setupFinished", message);
	}
	
	protected void SendPurchaseFailed(String sku) {
		UnityPlayer.UnitySendMessage("GGInAppPurchase", "purchaseFailed", sku);
	}
	
	protected void SendPurchaseSuccess(String sku) {
		
		UnityPlayer.UnitySendMessage("GGInAppPurchase", "purchaseComplete", sku);
	}
	
	protected SharedPreferences getSharedPreferences() {

		// Private preferences file that maps purchase tokens to true once they have been consumed.
		return getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	static final String PREFS_NAME = "GGInAppPurchasePrefs";

}
