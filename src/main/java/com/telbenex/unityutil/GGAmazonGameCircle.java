/*
 * Keeps Amazon GameCircle's client tied to the activity's resume and pause. onResume initializes
 * it for Unity's current activity and onPause releases it.
 */
package com.telbenex.unityutil;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesClient;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton that keeps Amazon GameCircle initialized while the activity is resumed.
 */
public class GGAmazonGameCircle {

	private static GGAmazonGameCircle instance;

	public static GGAmazonGameCircle instance()
	{
		if(instance == null)
		{
			instance = new GGAmazonGameCircle();
		}
		
		return instance;
	}
	
	protected Activity getActivity()
	{
		// Read on every call, so initialization uses whichever activity Unity holds at that
		// moment.
		return UnityPlayer.currentActivity;
	}
	
	public void onResume()
	{
		AmazonGamesClient.initialize(getActivity());
	}
	
	public void onPause()
	{
		AmazonGamesClient.release();
	}
}
