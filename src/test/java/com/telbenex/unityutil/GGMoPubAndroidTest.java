/*
 * Follows the MoPub interstitial wrapper GGMoPubAndroid through a GameActivity's life. An ad
 * loaded on the main looper is ready, showing it uses it up, and after the activity is destroyed
 * it reads as unready.
 */
package com.telbenex.unityutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GGMoPubAndroidTest {

	@Test
	public void interstitialIsLoadedShownAndDestroyedWithTheActivity()
	{
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GGMoPubAndroid ads = GGMoPubAndroid.instance();

		ads.CreateInterstitial("adUnit");
		ads.Load();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ads.IsReady());

		ads.Show();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ads.IsReady());

		// A load is requested, yet once the activity is paused, stopped and destroyed, IsReady is
		// false.
		ads.loadInterstitial();
		controller.pause().stop().destroy();
		assertFalse(ads.IsReady());
	}
}
