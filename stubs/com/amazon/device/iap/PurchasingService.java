/*
 * Stand-in for Amazon's in-app PurchasingService, a billing service that can't be had here. It
 * answers unpaid: the purchase updates list no SKU unless a test's own call adds one to owned.
 */
package com.amazon.device.iap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PurchasingService {

	public interface PurchasingListener {
		void onPurchaseUpdatesResponse(List<String> skus);
	}

	public static final List<String> owned = new ArrayList<String>();

	static PurchasingListener listener;

	public static void registerListener(Context context, PurchasingListener purchasingListener)
	{
		listener = purchasingListener;
	}

	public static void getPurchaseUpdates(boolean reset)
	{
		if(listener != null)
		{
			listener.onPurchaseUpdatesResponse(new ArrayList<String>(owned));
		}
	}
}
