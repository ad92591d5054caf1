package com.telbenex.unityutil;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Singleton bridge between Unity and Amazon in-app purchases. Each SKU the user owns is reported to
 * Unity through UnitySendMessage to the object "GGAmazonInAppPurchase".
 */
public class GGAmazonInAppPurchase {

	private static GGAmazonInAppPurchase instance;

	public static GGAmazonInAppPurchase instance()
	{
		if(instance == null)
		{
			instance = new GGAmazonInAppPurchase();
		}
		
		return instance;
	}
	
	PurchasingService.PurchasingListener mPurchasingListener = new PurchasingService.PurchasingListener()
	{
		public void onPurchaseUpdatesResponse(List<String> skus)
		{
			for(String sku : skus)
			{
				UnityPlayer.UnitySendMessage("GGAmazonInAppPurchase", "purchaseComplete", sku);
			}
		}
	};
	
	public void onCreate(Activity mainActivity)
	{
		PurchasingService.registerListener(mainActivity, mPurchasingListener);
	}
	
	public void onResume()
	{
		PurchasingService.getPurchaseUpdates(false);
	}
}
