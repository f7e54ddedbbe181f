/*
 * Starts content refreshes for separate app modules, each gated on Util.checkInternetConnection
 * and falling back to a toast when offline. Prayer times, weather for three cities and the friends
 * lists are fetched by fire-and-forget tasks. Point-of-interest data goes through two paths that
 * share the application-wide isPoiAsyncRunning flag, so only one POI download starts at a time,
 * and both paths need a stored, non-empty latitude and longitude. getPoiData downloads only when
 * the local table is empty, while ManualSync clears the table and fetches it again. The
 * constructor binds the preference and database singletons used by these methods.
 */
package com.gallavik.contentupdate;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.gallavik.R;
import com.gallavik.api.WeatherTask;
import com.gallavik.api.getAllFriendsApi;
import com.gallavik.api.getAllNearByPoiApi;
import com.gallavik.api.getAllPendingFriendRequestApi;
import com.gallavik.api.getAllSearchContactsApi;
import com.gallavik.api.getNearByPoiApi;
import com.gallavik.api.getPrayerCurrentCityDetails;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpdateDatabaseModule {
	/**
	 * Preference singleton holding the last known coordinates that the POI checks read.
	 */
	HajjApplicationSharedPreferences sharedPreff;
	Util util;
	/**
	 * Database singleton bound to the application context; getPoiData reads it and ManualSync
	 * clears its Poi table.
	 */
	MyDatabase myDataBase ;

	public UpdateDatabaseModule() {
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		myDataBase = MyDatabase.getInstance(HajjApplicationLevelConstraints
				.getAppContext());
		util = new Util();
	}

	public  void UpdatePrayerContent() {
		if (Util.checkInternetConnection()) {
			new getPrayerCurrentCityDetails(null, false).execute();
		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_check_net_connection, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void UpdateWeatherContent() {
		if (Util.checkInternetConnection()) {
			// From Honeycomb on, execute runs tasks one after another, so the thread pool executor
			// lets the three city requests run in parallel.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				WeatherTask weatherTask = new WeatherTask();
				weatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"Mecca","KSA");
				WeatherTask weatherTask1 = new WeatherTask();
				weatherTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"Madinah","KSA");
				WeatherTask weatherTask2 = new WeatherTask();
				weatherTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"jeddah","KSA");
				// The toast reports only that the requests were started, not that they finished.
				Util.showToast("WEATHER MODULE UPDATE INITIATED" );
			}else{
				WeatherTask weatherTask = new WeatherTask();
				weatherTask.execute("Mecca", "KSA");
				WeatherTask weatherTask1 = new WeatherTask();
				weatherTask1.execute("Madinah", "KSA");
				WeatherTask weatherTask2 = new WeatherTask();
				weatherTask2.execute("jeddah", "KSA");
				Util.showToast("WEATHER MODULE UPDATE INITIATED" );
			}
		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_check_net_connection, Toast.LENGTH_SHORT)
					.show();
		}
	}

	
	 public void getPoiData() {

	 // Every category in this constant array is requested in one call.
	 int[] poiTypes = Constants.allHajjCategary;
	 HajjApplicationLevelConstraints hajApp = HajjApplicationLevelConstraints
	 .getInstance();
	 List<PoiTypeBean> poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
	 // The list created above is replaced at once by the database result; a null or empty result
	 // means no POIs are stored yet.
	 poiTypeBeanArrayList = myDataBase.getAllContacts();
	 // When POIs are already stored, the method returns with no toast and no network call.
	 if (poiTypeBeanArrayList == null || poiTypeBeanArrayList.size() <= 0) {
		 if (Util.checkInternetConnection()) {
			 if (!hajApp.isPoiAsyncRunning()) {
				 // Coordinates are stored as strings, so both null and "" count as no location
				 // yet, and the user is told the device is still searching.
				 if (sharedPreff.getCurrentLatitude() != null
						 && sharedPreff.getCurrentLongitude() != null && sharedPreff.getCurrentLatitude().length()>0 && sharedPreff.getCurrentLongitude().length()>0) {
					 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
						getNearByPoiApi checkNearByPoi = new getNearByPoiApi(poiTypes) ;
						checkNearByPoi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						// Nothing in this class clears the flag; until it is cleared, every later
						// call here and in ManualSync shows the please-wait toast.
						hajApp.setPoiAsyncRunning(true);
					 }else{
						 getNearByPoiApi checkNearByPoi = new getNearByPoiApi(poiTypes) ;
						 checkNearByPoi.execute();
						 hajApp.setPoiAsyncRunning(true);
					 }
					 Toast.makeText(
					 HajjApplicationLevelConstraints.getAppContext(),
					 R.string.text_poi_information_is_being_downloaded,
					 Toast.LENGTH_SHORT).show();
				 } else {
					 Toast.makeText(
					 HajjApplicationLevelConstraints.getAppContext(),
					 R.string.text_device_searching_for_current_location,
					 Toast.LENGTH_SHORT).show();
				 }

			 } else {
				 Toast.makeText(
				 HajjApplicationLevelConstraints.getAppContext(),
				 R.string.text_content_is_being_updated_please_wait_for_few_seconds_,
				 Toast.LENGTH_SHORT).show();
			 }

		 } else {
			 Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
			 R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
		 }

	 
		
	 } 
	}
	
	public void ManualSync() {

		 int[] poiTypes = Constants.allHajjCategary;
		 HajjApplicationLevelConstraints hajApp = HajjApplicationLevelConstraints
				 .getInstance();

		 if (Util.checkInternetConnection()) {
			 if (!hajApp.isPoiAsyncRunning()) {
				 if (sharedPreff.getCurrentLatitude() != null
						 && sharedPreff.getCurrentLongitude() != null && sharedPreff.getCurrentLatitude().length()>0 && sharedPreff.getCurrentLongitude().length()>0) {

					 // The table is emptied before the download starts, so POIs stay empty until
					 // the task fills them; if the location check fails, the table is kept.
					 myDataBase.Delete_TableContent("Poi");
					 // Same executor choice as the weather update, so the task runs on the thread
					 // pool where that is available.
					 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
						 getAllNearByPoiApi checkNearByPoi = new getAllNearByPoiApi(poiTypes) ;
						 checkNearByPoi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						 hajApp.setPoiAsyncRunning(true);
					 }else{
						 getAllNearByPoiApi checkNearByPoi = new getAllNearByPoiApi(poiTypes) ;
						 checkNearByPoi.execute();
						 hajApp.setPoiAsyncRunning(true);
					 }
				 } else {
					 Toast.makeText(
							 HajjApplicationLevelConstraints.getAppContext(),
							 R.string.text_device_searching_for_current_location,
							 Toast.LENGTH_SHORT).show();
				 }

			 } else {
				 Toast.makeText(
						 HajjApplicationLevelConstraints.getAppContext(),
						 R.string.text_content_is_being_updated_please_wait_for_few_seconds_,
						 Toast.LENGTH_SHORT).show();
			 }

		 } else {
			 Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					 R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
		 }
	}
	
	public void updateFriendsModule() {
		if (Util.checkInternetConnection()) {
			// All three friend-related tasks use plain execute, so on Honeycomb and later they run
			// one after another on the serial executor.
			new getAllFriendsApi(null, false).execute();
			new getAllPendingFriendRequestApi(
					null, false).execute();
			new getAllSearchContactsApi(
					 null, false).execute();
		} else {
			// Resolves the string here, while the other methods pass the resource id; both show
			// the same message.
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					HajjApplicationLevelConstraints.getAppContext()
							.getResources()
							.getString(R.string.text_check_net_connection),
					Toast.LENGTH_SHORT).show();
		}
	}

}
