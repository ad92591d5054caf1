/*
 * Robolectric tests for GGNotifications. Scheduling registers an RTC_WAKEUP alarm with
 * AlarmManager, and firing that alarm's PendingIntent leads to a posted notification that opens
 * GameActivity. setUp clears the singleton's alarmIntents, because the same instance carries over
 * into each test.
 */
package com.telbenex.unityutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GGNotificationsTest {

	GGNotifications notifications = GGNotifications.instance();
	GameActivity activity;
	ShadowAlarmManager alarms;

	@Before
	public void setUp()
	{
		notifications.alarmIntents.clear();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
	}

	@Test
	public void firedAlarmPostsTheNotificationThatOpensTheActivity() throws Exception
	{
		// now is taken before scheduling and the upper bound after it, so the 60-second delay is
		// bracketed. For example, with now at 1000 ms the trigger must fall between 61000 ms and
		// the later clock reading plus 60000 ms.
		long now = System.currentTimeMillis();
		notifications.ScheduleNotification("Daily bonus", "Come back for your coins", 60, 0);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// A last argument of 0 gives a one-off alarm with no repeat interval.
		assertEquals(0, alarm.interval);

		// send() fires the alarm's Intent, and idling the main looper delivers it to the receiver
		// that posts the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Daily bonus", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back for your coins", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
		// The tap intent targets GameActivity, the activity the alarm was scheduled from.
		assertEquals(GameActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void repeatingAlarmIsSetAndClearedWithTheOthers()
	{
		notifications.ScheduleNotification("Daily bonus", "Come back", 10, 86400);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// A repeat of 86400 seconds becomes an interval of 86400000 ms.
		assertEquals(86400000L, alarm.interval);

		notifications.ClearNotifications();
		// Clearing also cancels the repeating alarm, leaving nothing scheduled.
		assertNull(alarms.getNextScheduledAlarm());
	}
}
