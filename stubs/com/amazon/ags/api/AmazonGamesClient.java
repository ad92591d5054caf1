/*
 * Stand-in for Amazon GameCircle's AmazonGamesClient, a sign-in service that can't be had here.
 * It keeps the activity it was initialized for until it is released.
 */
package com.amazon.ags.api;

import android.app.Activity;

public class AmazonGamesClient {

	public static Activity initializedFor;

	public static void initialize(Activity activity)
	{
		initializedFor = activity;
	}

	public static void release()
	{
		initializedFor = null;
	}
}
