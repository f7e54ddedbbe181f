/*
 * Requests a location fix when constructed and, once the callback delivers one, writes it into
 * shared preferences on a background task together with the locality and country from the
 * geocoder. If no location provider is enabled, a dialog either opens the system location settings
 * for a result with the caller's request code or finishes the activity. The lat and log fields
 * carry the fix from the listener callback to the task.
 */
package com.gallavik.contentupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class UpdateLocation {

	/**
	 * Request code returned to the activity's onActivityResult when the settings screen closes.
	 */
	int RC_GPS_SETTING;
	public boolean isGpsEnabled;
	Activity activity;
	HajjApplicationSharedPreferences sharedPreff;
	MyLocation myLocation;
	/**
	 * Hold the latest fix; both stay 0 until the listener fires.
	 */
	double lat, log;
	UpdateDatabaseModule updateDatabaseModule;

	public UpdateLocation(Activity activity, int RC_GPS_SETTING) {
		this.RC_GPS_SETTING = RC_GPS_SETTING;
		this.activity = activity;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		updateDatabaseModule = new UpdateDatabaseModule();
		// The lookup starts inside the constructor, so the activity passed in must be able to show
		// a dialog at this point.
		findlocation();

	}

	public void findlocation() {
		myLocation = new MyLocation();
		isGpsEnabled = myLocation.getLocation(
				HajjApplicationLevelConstraints.getAppContext(),
				new MyLocation.LocationResult() {
					@Override
					public void gotLocation(Location location) {

						lat = location.getLatitude();
						log = location.getLongitude();
						MyLocationUpdaterAsync myLocationUpdaterAsync = new MyLocationUpdaterAsync();
						myLocationUpdaterAsync.execute();

					}
				}, false);
		// Shows the values held at this moment, which are 0 until the first callback has run.
		Util.showToast(isGpsEnabled + " , " + lat + " , " + log);
		if (!isGpsEnabled) {
			dialogNoProvider();
		}
	}

	private void dialogNoProvider() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(
				"Your location services seems to be disabled, Do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Go to Setting",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								activity.startActivityForResult(
										callGPSSettingIntent, RC_GPS_SETTING);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
								// Declining closes the calling activity.
								activity.finish();
							}
						});
		AlertDialog alert = builder.create();
		// show throws if the activity's window can no longer host a dialog; the failure is only
		// printed.
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void UpdateSharedPreferencesLocationDetails(double latitude,
			double longitude) {

		Geocoder geocoder = new Geocoder(
				HajjApplicationLevelConstraints.getAppContext(), Locale.ENGLISH);
		// A latitude or longitude of exactly 0 counts as no fix, so neither coordinates nor place
		// names are saved.
		if (latitude != 0 && longitude != 0) {
			try {
				// Writes the lat and log fields, which the task passes in as latitude and
				// longitude, so the values match.
				sharedPreff.setCurrentLongitude(log + "");
				sharedPreff.setCurrentLatitude(lat + "");
				// The geocoder lookup blocks, which is why this runs from doInBackground; one
				// result is enough.
				List<Address> addresses = geocoder.getFromLocation(latitude,
						longitude, 1);

				if (addresses != null && !addresses.isEmpty()) {
					Address fetchedAddress = addresses.get(0);
					// The locality may be null, and it is stored as returned.
					String locationName = fetchedAddress.getLocality();
					sharedPreff.setCurrentLocationName(locationName);
					locationName = fetchedAddress.getCountryName();
					sharedPreff.setCurrentLocationCountryName(locationName);
				}

			}

			catch (IOException e) {
				e.printStackTrace();

			}
		}
	}

	public class MyLocationUpdaterAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			UpdateSharedPreferencesLocationDetails(lat, log);
			return "done";

		}
	}
}
