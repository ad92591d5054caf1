/*
 * Robolectric tests for the Google Play billing bridge GGInAppPurchase, run against an in-memory
 * IabHelper whose static products and owned list act as the store. The singleton survives between
 * tests, so setUp calls its onDestroy, resets its flags and price cache, and empties the shared
 * Unity message log and store before building a fresh GameActivity. Purchases are answered by
 * replaying the started store screen with a result code. Handled purchase tokens show up as true
 * entries in the GGInAppPurchasePrefs preferences.
 */
package com.telbenex.unityutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GGInAppPurchaseTest {

	/**
	 * The same object in every test, since instance() returns the shared singleton; hence the
	 * resets in setUp.
	 */
	GGInAppPurchase billing = GGInAppPurchase.instance();
	GameActivity activity;
	SharedPreferences prefs;

	@Before
	public void setUp()
	{
		billing.onDestroy();
		billing.isSetupStarted = false;
		billing.isSetupFinished = false;
		billing.skuDetails.clear();
		UnityPlayer.messages.clear();
		IabHelper.owned.clear();
		IabHelper.products.clear();
		IabHelper.products.put("coins", "$0.99");
		IabHelper.products.put("noads", "$2.99");
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		prefs = activity.getSharedPreferences("GGInAppPurchasePrefs", Context.MODE_PRIVATE);
	}

	void startSetup()
	{
		billing.startSetup("publicKey", "coins,gems", true);
		// Runs the main looper's queued tasks, which deliver the end of setup and the inventory
		// query.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void answerPurchase(String sku, int resultCode)
	{
		billing.startPurchaseFlow(sku);
		// The purchase flow starts the store screen for result. Replaying that same Intent routes
		// resultCode back through the activity's onActivityResult.
		Intent storeScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(storeScreen, resultCode, new Intent());
	}

	@Test
	public void setupTellsUnityAndSetsBothFlags()
	{
		startSetup();

		assertEquals(Arrays.asList("GGInAppPurchase.setupFinished(Success)"), UnityPlayer.messages);
		assertTrue(billing.isSetupStarted());
		assertTrue(billing.isSetupFinished());
	}

	@Test
	public void pricesComeOnlyForConsumablesOnceTheInventoryIsQueried()
	{
		billing.startSetup("publicKey", "coins,gems", false);
		// Before the looper runs, no inventory has arrived, so the price reads as empty.
		assertEquals("", billing.getFormatedPrice("coins"));

		shadowOf(Looper.getMainLooper()).idle();
		// coins is both in the consumable list and on sale, so it gets a price. noads is on sale
		// but not listed, and gems is listed but not on sale, so both read as empty.
		assertEquals("$0.99", billing.getFormatedPrice("coins"));
		assertEquals("", billing.getFormatedPrice("noads"));
		assertEquals("", billing.getFormatedPrice("gems"));
	}

	@Test
	public void paidPurchasesAreReportedAndConsumablesConsumed()
	{
		startSetup();
		answerPurchase("coins", Activity.RESULT_OK);
		answerPurchase("noads", Activity.RESULT_OK);

		assertEquals(Arrays.asList("GGInAppPurchase.setupFinished(Success)", "GGInAppPurchase.purchaseComplete(coins)",
				"GGInAppPurchase.purchaseComplete(noads)"), UnityPlayer.messages);
		// Only noads is still owned, because consuming the coins purchase removed it from the
		// store's owned list.
		assertEquals(1, IabHelper.owned.size());
		assertEquals("noads", IabHelper.owned.get(0).getSku());
		// A single preference entry remains, keyed by the random token of the consumed coins
		// purchase.
		assertEquals(1, prefs.getAll().size());
		assertEquals(true, prefs.getAll().values().iterator().next());
	}

	@Test
	public void unpaidPurchaseFailsWithAnEmptySku()
	{
		startSetup();
		answerPurchase("coins", Activity.RESULT_CANCELED);

		// Index 1 comes right after setupFinished. The empty parentheses show the empty SKU sent
		// on failure.
		assertEquals("GGInAppPurchase.purchaseFailed()", UnityPlayer.messages.get(1));
		assertTrue(IabHelper.owned.isEmpty());
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void ownedItemsAreReportedAndConsumedOnlyOnce()
	{
		Purchase noads = new Purchase("noads", "token-1");
		Purchase newCoins = new Purchase("coins", "token-2");
		Purchase consumedCoins = new Purchase("coins", "token-3");
		IabHelper.owned.addAll(Arrays.asList(noads, newCoins, consumedCoins));
		// token-3 is marked as already handled before setup runs.
		prefs.edit().putBoolean("token-3", true).commit();

		startSetup();

		// coins is reported only once: token-3 was already marked, so only token-2 triggers a
		// message.
		assertEquals(Arrays.asList("GGInAppPurchase.setupFinished(Success)", "GGInAppPurchase.purchaseComplete(noads)",
				"GGInAppPurchase.purchaseComplete(coins)"), UnityPlayer.messages);
		// Only the new coins purchase, token-2, is consumed. token-3 stays owned, and so does the
		// non-consumable noads.
		assertEquals(Arrays.asList(noads, consumedCoins), IabHelper.owned);
		assertTrue(prefs.getBoolean("token-2", false));
	}
}
