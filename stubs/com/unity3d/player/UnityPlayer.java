/*
 * Stand-in for the Unity engine's UnityPlayer, which Unity ships inside the game. It keeps the
 * current activity and logs every message sent to Unity, keeping them in order for the example and
 * the tests to read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		String line = gameObject + "." + method + "(" + message + ")";

		Log.i("Unity", line);
		messages.add(line);
	}
}
