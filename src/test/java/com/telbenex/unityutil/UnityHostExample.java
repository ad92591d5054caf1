package com.telbenex.unityutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric hosts the plug-in and this class plays Unity's part, calling it as a
 * game's C# scripts would, then prints what Unity heard back and the notification posted.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void playUnitysPart() throws Exception
	{
		// The store's products for sale; nothing is paid
		IabHelper.products.put("coins", "$0.99");
		IabHelper.products.put("gems", "$4.99");

		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create().start().resume();
		GameActivity activity = game.get();
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

		GGInAppPurchase billing = GGInAppPurchase.instance();
		billing.startSetup("game-public-key", "coins,gems", true);
		mainLooper.idle();
		System.out.println("Price of coins: " + billing.getFormatedPrice("coins"));

		// The player leaves the store's purchase screen without paying
		billing.startPurchaseFlow("coins");
		Intent storeScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(storeScreen, Activity.RESULT_CANCELED, new Intent());

		GGMoPubAndroid ads = GGMoPubAndroid.instance();
		ads.CreateInterstitial("game-interstitial");
		ads.Load();
		mainLooper.idle();
		System.out.println("Interstitial ready: " + ads.IsReady());
		ads.Show();
		mainLooper.idle();
		System.out.println("Interstitial ready after showing: " + ads.IsReady());

		GGNotifications.instance().ScheduleNotification("Daily bonus", "Your coins are waiting", 5, 0);
		shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		mainLooper.idle();

		game.pause().stop().destroy();

		System.out.println("Unity received:");
		for(String message : UnityPlayer.messages)
		{
			System.out.println("  " + message);
		}

		for(Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications())
		{
			System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + " - "
					+ notification.extras.getString(Notification.EXTRA_TEXT) + ", opens "
					+ shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
