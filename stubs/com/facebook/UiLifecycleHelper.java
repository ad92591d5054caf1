/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper, a sign-in service that can't be had here. It
 * keeps the state the activity's lifecycle sets: started, resumed, destroyed, and whether the
 * Facebook session is open. An activity result of RESULT_OK opens the session; the session's state
 * is written into the saved Bundle and read back on create.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	static final String SESSION_OPENED_KEY = "com.facebook.sessionOpened";

	public boolean started;
	public boolean resumed;
	public boolean destroyed;
	public boolean sessionOpened;

	public UiLifecycleHelper(Activity activity)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		sessionOpened = savedInstanceState != null && savedInstanceState.getBoolean(SESSION_OPENED_KEY);
	}

	public void onStart()
	{
		started = true;
	}

	public void onResume()
	{
		resumed = true;
	}

	public void onPause()
	{
		resumed = false;
	}

	public void onStop()
	{
		started = false;
	}

	public void onDestroy()
	{
		destroyed = true;
	}

	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean(SESSION_OPENED_KEY, sessionOpened);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			sessionOpened = true;
		}
	}
}
