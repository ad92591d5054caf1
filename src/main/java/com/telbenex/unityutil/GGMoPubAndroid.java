/*
 * Holds a single MoPub interstitial for Unity. The capitalized methods post the matching lowercase
 * method to the activity's main looper, so they can be called from any thread; posted tasks run in
 * the order they were posted. Callers need CreateInterstitial before Load and Show; Load and Show
 * do nothing when no interstitial exists.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.os.Handler;

import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.player.UnityPlayer;

public class GGMoPubAndroid {

	private static GGMoPubAndroid instance;

	public static GGMoPubAndroid instance()
	{
		if(instance == null)
		{
			instance = new GGMoPubAndroid();
		}
		
		return instance;
	}
	
	/**
	 * Returns mainActivity if it is set, otherwise Unity's current activity.
	 */
	protected Activity getActivity()
	{
		if(mainActivity != null)
		{
			return mainActivity;
		}
		
		return UnityPlayer.currentActivity;
	}
	
	private MoPubInterstitial interstitial;
	private Activity mainActivity;
	
	public void onDestroy()
	{
		// Destroys the ad but keeps the reference; createInterstitial replaces it right
		// afterwards.
		if(interstitial != null)
		{
			interstitial.destroy();
		}
	}
	
	public void createInterstitial(String adUnitId)
	{
		// Each call destroys and replaces the held interstitial, and later load and show calls use
		// the newest one.
		onDestroy();
		interstitial = new MoPubInterstitial(getActivity(), adUnitId);
	}

	public void loadInterstitial()
	{
		if(interstitial != null)
		{
			interstitial.load();
		}
	}

	public void showInterstitial()
	{
		if(interstitial != null)
		{
			// Show does nothing unless the ad has finished loading.
			if(interstitial.isReady())
			{
				interstitial.show();
			}
		}
	}

	public boolean IsReady()
	{
		if(interstitial == null) return false;
		
		return interstitial.isReady();
	}
	
	public void CreateInterstitial(final String adUnitId)
	{
    	// Posting to the main looper puts the creation on the UI thread, whatever thread Unity
    	// calls from.
    	Handler mainHandler = new Handler(getActivity().getMainLooper());

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				createInterstitial(adUnitId);
			}
		});
	}

	public void Load()
	{
    	Handler mainHandler = new Handler(getActivity().getMainLooper());

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loadInterstitial();
			}
		});
	}
	
	public void Show()
	{
    	Handler mainHandler = new Handler(getActivity().getMainLooper());

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				showInterstitial();
			}
		});
	}
	
	
}
