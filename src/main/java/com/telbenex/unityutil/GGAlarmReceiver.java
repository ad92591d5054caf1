/*
 * Turns a fired alarm into a posted notification. The alarm's Intent carries the title, message
 * and target activity class written by putExtras under the keys below. onReceive reads them back,
 * wraps an Intent for that activity in a PendingIntent, and posts the notification under an id
 * taken from the shared static counter nextId.
 */
package com.telbenex.unityutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarms set by GGNotifications and posts their notification, which opens the
 * activity named in the alarm when tapped.
 */
public class GGAlarmReceiver extends BroadcastReceiver {

	/**
	 * Extra keys shared by putExtras and onReceive; both sides must use the same constants for the
	 * values to round-trip.
	 */
	static final String TITLE = "GGAlarmReceiver.title";
	static final String MESSAGE = "GGAlarmReceiver.message";
	static final String CLASS_NAME = "GGAlarmReceiver.className";
	/**
	 * Serves as both the channel id and its user-visible name.
	 */
	static final String CHANNEL_ID = "GGNotifications";

	// Each notification gets its own id, so that several can show at once
	private static int nextId = (int) System.currentTimeMillis();

	public static void putExtras(Intent intent, String title, String message, String className)
	{
		intent.putExtra(TITLE, title);
		intent.putExtra(MESSAGE, message);
		intent.putExtra(CLASS_NAME, className);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent openIntent = new Intent();
		openIntent.setClassName(context, intent.getStringExtra(CLASS_NAME));

		// One id is the PendingIntent request code as well as the notification id. Distinct
		// request codes keep each PendingIntent separate from an earlier one for the same
		// activity, which FLAG_UPDATE_CURRENT would otherwise update in place.
		int id = nextId++;
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;

		// Android 8.0 (API 26) and later need a channel. Re-creating one that already exists does
		// not reset it, so making it on every alarm is harmless.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}

		// Uses the app's own icon as the small icon. setAutoCancel removes the notification once
		// it is tapped.
		builder.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(intent.getStringExtra(TITLE))
			.setContentText(intent.getStringExtra(MESSAGE))
			.setContentIntent(contentIntent)
			.setAutoCancel(true);

		manager.notify(id, builder.build());
	}
}
