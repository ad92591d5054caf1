/*
 * Forwards each activity lifecycle callback to one Facebook UiLifecycleHelper, held in a lazily
 * created singleton. onCreate must run first because it builds the helper that every other method
 * calls. A call made before it throws NullPointerException.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;

/**
 * Singleton that hands the activity's lifecycle to the Facebook SDK's UiLifecycleHelper.
 */
public class GGFacebook {

	private static GGFacebook instance;

	public static GGFacebook instance()
	{
		if(instance == null)
		{
			instance = new GGFacebook();
		}
		
		return instance;
	}
	
	protected UiLifecycleHelper uiHelper;
	
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
		// Each onCreate replaces the helper. A recreated activity therefore gets a new helper that
		// restores its state from savedInstanceState.
		uiHelper = new UiLifecycleHelper(activity);
		uiHelper.onCreate(savedInstanceState);
	}
	
	public void onResume()
	{
		uiHelper.onResume();
	}
	
	public void onPause()
	{
		uiHelper.onPause();
	}
	
	public void onDestroy()
	{
		uiHelper.onDestroy();
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
		uiHelper.onSaveInstanceState(outState);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
}
