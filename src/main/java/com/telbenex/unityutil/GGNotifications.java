/*
 * Schedules local notifications as AlarmManager broadcasts to GGAlarmReceiver, whose intent
 * carries the title, the message and the context's class name. Each scheduled PendingIntent is
 * kept in alarmIntents so that ClearNotifications can cancel it. Init stores the context, and
 * Unity's current activity is used until Init is called.
 */
package com.telbenex.unityutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Calendar;

public class GGNotifications {

	/**
	 * Holds only the alarms scheduled through this instance, so ClearNotifications cannot cancel
	 * anything scheduled before this list was created.
	 */
	protected ArrayList<PendingIntent> alarmIntents;
	protected Context context;
	
	protected Context getContext()
	{
		if(context != null)
		{
			return context;
		}
		
		return UnityPlayer.currentActivity;
	}
	
	public void Init(Context unityCtx)
	{
		context = unityCtx;
	}
	
	public GGNotifications()
	{
		alarmIntents = new ArrayList<PendingIntent>();
	}
	
	
	private static GGNotifications instance;

	public static GGNotifications instance()
	{
		if(instance == null)
		{
			instance = new GGNotifications();
		}
		
		return instance;
	}
	
	protected AlarmManager getAlarmManager()
	{
		return (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
	}
	
	protected PendingIntent getPendingIntent()
	{
		return getPendingIntent(new Intent(getContext(), GGAlarmReceiver.class));
	}
	
	protected PendingIntent getPendingIntent(Intent intent)
	{
		// The request code is the current time in milliseconds cut to an int, so calls made in
		// different milliseconds get different PendingIntents.
		return PendingIntent.getBroadcast(getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public void ClearNotifications()
	{
		AlarmManager am = getAlarmManager();
		
		for(PendingIntent alarm : alarmIntents)
		{
			am.cancel(alarm);
		}
		
		alarmIntents.clear();
	}
	
	public String getClassName()
	{
		// Gives the receiver the class of the context, for example the Unity activity subclass.
		return getContext().getClass().getName();
	}
	
	public void ScheduleNotification(String title, String message, int secondsFromNow, int secondsRepeat)
	{
		
		Intent intent = new Intent(getContext(),  GGAlarmReceiver.class);
		
		GGAlarmReceiver.putExtras(intent, title, message, getClassName());
		
		PendingIntent pendingIntent = getPendingIntent(intent);

		alarmIntents.add(pendingIntent);

		//  set the time of the alarm
		Calendar cal = Calendar.getInstance();
		// For example, secondsFromNow 60 puts the first trigger one minute from now in wall-clock
		// time.
		cal.add(Calendar.SECOND, secondsFromNow);
		
		AlarmManager am = getAlarmManager();
		
		//  set the actual alarm
		boolean isRepeating = secondsRepeat > 0;
		
		if(isRepeating)
		{
			// Multiplying by a long keeps large values from overflowing an int, so 86400 seconds
			// becomes 86,400,000 ms; a secondsRepeat of zero or less schedules a single alarm.
			long millisecondsRepeat = secondsRepeat * 1000L;
			
			am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),	millisecondsRepeat, pendingIntent);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		}
	}
	

}
