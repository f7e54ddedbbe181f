package com.gallavik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gallavik.broadcastreceiver.LocationUpdateReceiver;
import com.gallavik.broadcastreceiver.LogFileUpdateReceiver;

import java.util.Calendar;

/**
 * The constructor schedules both repeating broadcasts, the location update and the log file
 * update.
 */
public class SetAlarm {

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
		// Both alarms use request code 101. The timestamped data URI keeps this intent distinct
		// from the log alarm's intent, since intents differing only in extras would share one
		// PendingIntent.
		intentAlarm.setData(Uri.parse("timer:"+ calendar.getTimeInMillis()));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// location update every 30 minutes
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 1800000L, pendingIntent);
		_sharehajj.saveISAlaramSet(false);
	}


	public void removeLocAlaram() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intentAlarm = new Intent(context, LocationUpdateReceiver.class);
		intentAlarm.setData(Uri.parse("timer:"+ calendar.getTimeInMillis()));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	public void scheduleAlarmLog(Context context) {

		Log.i("test", "Set logfile.....");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intentAlarm = new Intent(context, LogFileUpdateReceiver.class);
		intentAlarm.setData(Uri.parse("timer1:"+ calendar.getTimeInMillis()));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,startTime, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// log file update every 6 hours
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),21600000L, pendingIntent);
		_sharehajj.saveISAlaramSet(false);	
	}
	

	public boolean checkIsAlaramRunning() {
		// True only if a broadcast PendingIntent for LocationUpdateReceiver with request code 0
		// and no data already exists. FLAG_NO_CREATE keeps the lookup from creating one.
		boolean alarmUp = (PendingIntent.getBroadcast(context, 0, 
				new Intent(context, LocationUpdateReceiver.class), 
				PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmUp) 
			return true;
		else
			return false;
	}

}
