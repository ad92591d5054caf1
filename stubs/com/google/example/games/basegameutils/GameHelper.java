/*
 * Stand-in for Google Play games' GameHelper, a sign-in service that can't be had here. It is
 * connected between start and stop, and an activity result of RESULT_OK signs the player in.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

public class GameHelper {

	public boolean connected;
	public boolean signedIn;

	public GameHelper(Activity activity)
	{
	}

	public void onStart()
	{
		connected = true;
	}

	public void onStop()
	{
		connected = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			signedIn = true;
		}
	}
}
