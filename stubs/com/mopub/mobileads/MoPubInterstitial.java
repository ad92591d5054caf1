/*
 * Stand-in for the MoPub interstitial, an ad service that can't be had here. Loading makes an ad
 * ready; showing it (logged, nothing is drawn) uses it up until it is loaded again.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {

	String mAdUnitId;
	boolean mReady;
	boolean mDestroyed;

	public MoPubInterstitial(Activity activity, String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public void load()
	{
		mReady = !mDestroyed;
	}

	public boolean isReady()
	{
		return mReady;
	}

	public void show()
	{
		if(!mReady) return;

		Log.i("MoPub", "Showing interstitial " + mAdUnitId);
		mReady = false;
	}

	public void destroy()
	{
		mDestroyed = true;
		mReady = false;
	}
}
