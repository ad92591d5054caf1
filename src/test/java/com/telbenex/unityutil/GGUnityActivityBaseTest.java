package com.telbenex.unityutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.device.iap.PurchasingService;
import com.facebook.UiLifecycleHelper;
import com.google.example.games.basegameutils.GameHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GGUnityActivityBaseTest {

	@Before
	public void setUp()
	{
		UnityPlayer.messages.clear();
		PurchasingService.owned.clear();
	}

	@Test
	public void everyIntegrationFollowsTheActivityLifecycle()
	{
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		GameActivity activity = controller.get();
		UiLifecycleHelper facebook = GGFacebook.instance().uiHelper;
		UiLifecycleHelper authentication = GGFacebookAuthentication.instance().uiHelper;
		GameHelper play = GGGooglePlayServices.instance().gameHelper;
		// Right after create, GGNotifications already holds this activity as its context.
		assertSame(activity, GGNotifications.instance().context);
		assertFalse(facebook.sessionOpened);

		controller.start();
		assertTrue(authentication.started);
		assertTrue(play.connected);

		controller.resume();
		assertTrue(facebook.resumed);
		assertSame(activity, AmazonGamesClient.initializedFor);

		activity.startActivityForResult(new Intent("sign-in"), 9001);
		// A RESULT_OK result reaches all three helpers through the activity's onActivityResult,
		// opening both sessions and signing the player in.
		shadowOf(activity).receiveResult(new Intent("sign-in"), Activity.RESULT_OK, new Intent());
		assertTrue(facebook.sessionOpened);
		assertTrue(authentication.sessionOpened);
		assertTrue(play.signedIn);

		Bundle saved = new Bundle();
		// Saving before pause writes both open Facebook sessions into saved.
		controller.saveInstanceState(saved).pause();
		assertFalse(facebook.resumed);
		assertNull(AmazonGamesClient.initializedFor);

		controller.stop();
		assertFalse(authentication.started);
		assertFalse(play.connected);

		controller.destroy();
		assertTrue(facebook.destroyed);

		// Creating a new activity from saved replaces both singletons' helpers. Each new helper
		// restores the open session from the Bundle.
		Robolectric.buildActivity(GameActivity.class).create(saved);
		assertTrue(GGFacebook.instance().uiHelper.sessionOpened);
		assertTrue(GGFacebookAuthentication.instance().uiHelper.sessionOpened);
	}

	@Test
	public void ownedAmazonSkuIsReportedOnResume()
	{
		Robolectric.buildActivity(GameActivity.class).setup();
		// With nothing owned, the resume's purchase-update query sends no message.
		assertTrue(UnityPlayer.messages.isEmpty());

		PurchasingService.owned.add("noads");
		// This second activity's resume queries again, so the now-owned SKU is reported to Unity
		// exactly once.
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(Arrays.asList("GGAmazonInAppPurchase.purchaseComplete(noads)"), UnityPlayer.messages);
	}
}
