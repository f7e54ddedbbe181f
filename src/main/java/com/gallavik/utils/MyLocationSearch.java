/*
 * Requests updates from every enabled provider at a caller-given minimum interval and delivers the
 * first fix from either provider to a callback. Delivering that fix unregisters both listeners, so
 * each getCurrentLocation call acts as a single search.
 */
package com.gallavik.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationSearch {

	boolean gps_enabled = false;
	boolean network_enabled = false;
	Context context;
	LocationResult locationResult ;
	LocationManager lm;
	HajjApplicationSharedPreferences sharedPreff; 
	/**
	 * time_interval is the minimum time in milliseconds between updates, passed to
	 * requestLocationUpdates. Returns false without registering anything when both providers are
	 * off.
	 */
	public boolean getCurrentLocation(Context ctx,LocationResult _locationResult ,int time_interval) {
		context = ctx;
		// I use LocationResult callback class to pass location value from
		// MyLocationSearch to user code.
		locationResult = _locationResult;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		// exceptions will be thrown if provider is not permitted.
		if(lm == null)
			lm = (LocationManager) ctx
					.getSystemService(Context.LOCATION_SERVICE);
		// Both checks share one try, so if the GPS check throws, the network flag is not read and
		// keeps its previous value.
		try {
			// getting GPS status
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// getting network status
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// don't start listeners if no provider is enabled
		if (!gps_enabled && !network_enabled){
			return false;
		}
		else {
			if (gps_enabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, time_interval, 0,
						locationListenerGps);
			if (network_enabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time_interval,
						0, locationListenerNetwork);
			return true;
		}
	}

	/**
	 * removeGPSUpdates removes both listeners, so the first fix from either provider ends the
	 * search.
	 */
	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationResult.gotLocatonSearch(location);
			removeGPSUpdates();
		}
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {

			locationResult.gotLocatonSearch(location);
			removeGPSUpdates();
		}
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	/**
	 * Requires lm, which getCurrentLocation sets.
	 */
	public void removeGPSUpdates() {
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);}
	public static abstract class LocationResult {
		public abstract void gotLocatonSearch(Location location);
	}
}
