/*
 * Holds one Google Play games GameHelper in a lazily created singleton and passes it the
 * activity's start, stop and activity results. OnCreate, spelled with a capital O, must be called
 * first to create the helper.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;

import com.google.example.games.basegameutils.GameHelper;

/**
 * Singleton that hands the activity's lifecycle to Google Play games' GameHelper.
 */
public class GGGooglePlayServices {

	private static GGGooglePlayServices instance;

	public static GGGooglePlayServices instance()
	{
		if(instance == null)
		{
			instance = new GGGooglePlayServices();
		}
		
		return instance;
	}
	
	protected GameHelper gameHelper;
	
	public void OnCreate(Activity activity)
	{
		// A later call replaces the helper, dropping any connection or sign-in state the old one
		// held.
		gameHelper = new GameHelper(activity);
	}
	
	public void onStart()
	{
		gameHelper.onStart();
	}
	
	public void onStop()
	{
		gameHelper.onStop();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		gameHelper.onActivityResult(requestCode, resultCode, data);
	}
}
