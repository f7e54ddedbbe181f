/*
 * Schedules two repeating broadcasts with AlarmManager as soon as the object is built: one to the
 * location-update receiver and one to the log-file receiver. Each alarm's PendingIntent is matched
 * by receiver class, request code and data URI. The cancel and check methods rebuild the location
 * intent the same way to find it. Both scheduling methods store false through saveISAlaramSet.
 */
package com.gallavik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gallavik.broadcastreceiver.LocationUpdateReceiver;
import com.gallavik.broadcastreceiver.LogFileUpdateReceiver;

import java.util.Calendar;

public class SetAlarm {

	/**
	 * Request code shared by every PendingIntent built here.
	 */
	private int startTime = 101;
	private Context context;
	HajjApplicationSharedPreferences _sharehajj ;
	public SetAlarm(Context con) {

		this.context = con;
		_sharehajj = HajjApplicationSharedPreferences.getInstance();
		scheduleAlarm(con);
		scheduleAlarmLog(con);
	}


	public void scheduleAlarm(Context context) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intentAlarm = new Intent(context, LocationUpdateReceiver.class);
		// Both alarms use request code 101. The fixed data URI names this alarm's PendingIntent, so
		// scheduling again replaces it and removeLocAlaram and checkIsAlaramRunning find it.
		intentAlarm.setData(Uri.parse("timer:"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// location update every 30 minutes
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 1800000L, pendingIntent);
		_sharehajj.saveISAlaramSet(false);
	}


	/**
	 * Cancels by rebuilding the identical intent, so the class, data and request code must stay in
	 * step with scheduleAlarm.
	 */
	public void removeLocAlaram() {

		Intent intentAlarm = new Intent(context, LocationUpdateReceiver.class);
		intentAlarm.setData(Uri.parse("timer:"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	public void scheduleAlarmLog(Context context) {

		Log.i("test", "Set logfile.....");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intentAlarm = new Intent(context, LogFileUpdateReceiver.class);
		// The distinct data "timer1:" keeps this PendingIntent from replacing the location one.
		intentAlarm.setData(Uri.parse("timer1:"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// log file update every 6 hours
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),21600000L, pendingIntent);
		_sharehajj.saveISAlaramSet(false);	
	}
	

	public boolean checkIsAlaramRunning() {
		// True only if the location alarm's PendingIntent (request code 101, data "timer:") already
		// exists. FLAG_NO_CREATE keeps the lookup from creating one.
		boolean alarmUp = (PendingIntent.getBroadcast(context, startTime, 
				new Intent(context, LocationUpdateReceiver.class).setData(Uri.parse("timer:")), 
				PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmUp) 
			return true;
		else
			return false;
	}

}
