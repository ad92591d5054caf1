/*
 * Forwards start, stop, state saving and activity results to a UiLifecycleHelper separate from
 * GGFacebook's, held in its own lazily created singleton. onCreate must run before the others, as
 * it creates the helper they use.
 */
package com.telbenex.unityutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;

/**
 * Singleton that hands the activity's lifecycle to its own Facebook UiLifecycleHelper, which keeps
 * the signed-in session.
 */
public class GGFacebookAuthentication {

	private static GGFacebookAuthentication instance;

	public static GGFacebookAuthentication instance()
	{
		if(instance == null)
		{
			instance = new GGFacebookAuthentication();
		}
		
		return instance;
	}
	
	/**
	 * Protected, so code in the same package, such as the tests, can read the helper's state
	 * directly.
	 */
	protected UiLifecycleHelper uiHelper;
	
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
		// Replaced on each create, so the helper always belongs to the latest activity and its
		// saved Bundle.
		uiHelper = new UiLifecycleHelper(activity);
		uiHelper.onCreate(savedInstanceState);
	}
	
	public void onStart()
	{
		uiHelper.onStart();
	}
	
	public void onStop()
	{
		uiHelper.onStop();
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
