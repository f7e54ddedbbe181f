/*
 * Downloads prayer times for the city and country saved in shared preferences and replaces the
 * stored prayer table with them. The background step runs only when the application-level prayer
 * flag is clear, and it holds that flag for its duration. The returned error text decides
 * onPostExecute: an empty string runs the callback for manual runs, any other text is shown as a
 * toast.
 */
package com.gallavik.api;

import android.os.AsyncTask;

import com.gallavik.beans.PrayerBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.UpdateCurrentCityPrayerDetails;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this will get Current City Prayer timing from the internet
 * using the given country name and city name. and updates the database.
 *
 */
public class getPrayerCurrentCityDetails extends AsyncTask<Void, Void, String>{
	private ApiUtils utilApi = new ApiUtils();
	private HajjApplicationLevelConstraints hajApp;
	private HajjApplicationSharedPreferences sharedPref;
	int success = 0;
	int fail = 0;
	String mCity = "";
	UpdateCurrentCityPrayerDetails updateDetails;
	String mCountry = "";
	boolean isManual = false;
	String error = "";
	private String response;
	public getPrayerCurrentCityDetails(UpdateCurrentCityPrayerDetails updateDetails, boolean isManual) {
		this.updateDetails = updateDetails;
		this.isManual = isManual;
		hajApp = HajjApplicationLevelConstraints.getInstance();
		sharedPref = HajjApplicationSharedPreferences.getInstance();
		util = Util.getInstance();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// If another prayer task holds the flag, this one does nothing and returns the empty
			// error.
			if (!hajApp.isPrayerAsyncRunning()) {
				hajApp.setPrayerAsyncRunning(true);
				mCity = sharedPref.getCurrentLocationName();
				mCountry = sharedPref.getCurrentLocationCountryName();
				// With no saved city name no request is made, but the flag is still cleared.
				if (!mCity.equals("")) {
					// Spaces become %20 so names such as "New York" fit in the link; the request
					// sends no token and no body.
					response = utilApi.postData(
							null,
							utilApi.returnPrayerLink(
									mCountry.replaceAll(" ", "%20"),
									mCity.replaceAll(" ", "%20")),
							null, "POST");
					fillDatabaseModule(response, mCity);
				}

				hajApp.setPrayerAsyncRunning(false);
			}
		} catch (Exception e) {
			hajApp.setPrayerAsyncRunning(false);
			e.printStackTrace();
		}
		return error;
	}

	@Override
	protected void onPostExecute(String error) {
		super.onPostExecute(error);
		if (error.equals("")) {
			if (isManual) {
				updateDetails.UpdatePrayerScreenUi();
			}
		}else{
			Util.showToast(error); 
		}
	}

	Util util;
	private void fillDatabaseModule(String result, String mCity) {
		ArrayList<PrayerBean> beanList = new ArrayList<PrayerBean>();
		// A null reply or the exact text "408" is skipped, leaving the stored prayer data
		// untouched.
		if (result!=null && !result.equals("408")) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObjectItems = jsonObject.getJSONArray("items");
			// Each item holds one date's times; sealevel, latitude, longitude and qibla_direction
			// come from the top level and are copied into every bean.
			for (int i = 0; i < jsonObjectItems.length(); i++) {
				JSONObject jsonObjectEntry = jsonObjectItems.getJSONObject(i);
				PrayerBean prayerBean = new PrayerBean();
				// getString throws on any missing key, which abandons the whole parse before the
				// database is touched.
				prayerBean.setDate(jsonObjectEntry.getString("date_for"));
				prayerBean.setCity(mCity);
				prayerBean.setAsr(jsonObjectEntry.getString("asr"));
				prayerBean.setShurooq(jsonObjectEntry.getString("shurooq"));
				prayerBean.setFajr(jsonObjectEntry.getString("fajr"));
				prayerBean.setDhuhr(jsonObjectEntry.getString("dhuhr"));
				prayerBean.setIsha(jsonObjectEntry.getString("isha"));
				prayerBean.setMaghrib(jsonObjectEntry.getString("maghrib"));
				prayerBean.setCurrentAltitude(jsonObject.getString("sealevel"));
				prayerBean.setCurrentLatitude(jsonObject.getString("latitude"));
				prayerBean.setCurrentLongitude(jsonObject.getString("longitude"));
				prayerBean.setCurrentQuiblaAngle(jsonObject.getString("qibla_direction"));
				beanList.add(prayerBean);
			}
			MyDatabase myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
			// The old rows are deleted only after every item parsed, so a bad reply keeps the
			// previous data.
			if (myDatabase.getTablePrayerCount() > 0) {
				myDatabase.deletePrayerData();
			}
			
			myDatabase.onInsertPrayer(beanList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	}

}
