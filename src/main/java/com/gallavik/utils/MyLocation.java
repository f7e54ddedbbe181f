/*
 * Keeps a shared instance that asks the platform location manager for GPS and network fixes and
 * hands each fix to a caller-supplied callback. getLocation stores the context, callback and
 * navigation flag, checks which providers are enabled and registers a listener for each one. Each
 * listener saves the coordinates and geocoded place names to shared preferences, calls the
 * callback, and posts nonzero coordinates to the server. When navigation is off, the first fix
 * stops all updates. A later getLocation call replaces the callback and flag that listeners still
 * registered will use.
 */
package com.gallavik.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.gallavik.api.LocationUpdateToServer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyLocation {

	/**
	 * volatile makes sure a thread that sees a non-null instance sees a fully built object in the
	 * double-checked getInstance.
	 */
	private static volatile MyLocation instance = null;
	public boolean gps_enabled = false;
	public boolean network_enabled = false;
	
	/**
	 * Set true once a provider check succeeds and cleared by removeUpdates.
	 */
	public boolean isRunning = false;
	public boolean isNavigationOn;
	Context context;
	LocationResult locationResult ;
	LocationManager lm;
	HajjApplicationSharedPreferences sharedPreff; 


	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an object.
	 */
	public static MyLocation getInstance() {
		if (instance == null) {
			synchronized (MyLocation.class) {
				if (instance == null) {
					instance = new MyLocation();
				}
			}
		}
		return instance;
	}
	/**
	 * Returns true when at least one provider is enabled; false means no listener was registered.
	 * Must run before removeUpdates, because lm stays null until this method sets it.
	 */
	public boolean getLocation(Context ctx,
			LocationResult _locationResult , boolean isNavOn) {
		context = ctx;
		isNavigationOn = isNavOn;
		// I use LocationResult callback class to pass location value from
		// MyLocation to user code.
		locationResult = _locationResult;
		sharedPreff = HajjApplicationSharedPreferences.getInstance(); 
		// exceptions will be thrown if provider is not permitted.
		if(lm == null)
			lm = (LocationManager) ctx
					.getSystemService(Context.LOCATION_SERVICE);
		
		// Each provider check has its own try, so a failure on one still lets the other be read; a
		// failed check leaves that flag at its previous value.
		try {
			// getting GPS status
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isRunning = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			// getting network status
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			isRunning = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// without navigation updates come as fast as possible, with it every 15 seconds
		if(!isNavOn){
			if (gps_enabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
						locationListenerGps);
			if (network_enabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
						0, locationListenerNetwork);
		}else{

			if(gps_enabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15*1000, 0,locationListenerGps);

			if(network_enabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15*1000, 0,locationListenerNetwork);
		}
		
		// Example: GPS off and network on gives true, with only the network listener registered.
		return gps_enabled || network_enabled;
	}

	/**
	 * Preferences are updated before the callback runs, so a callback that reads the saved
	 * coordinates sees this fix.
	 */
	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			UpdateSharedPreferencesLocationDetails(location.getLatitude(),location.getLongitude());//update on shared preffarences
			locationResult.gotLocation(location);
			Util.showToast("locationListenerGPS"+location.getLatitude()+","+location.getLongitude()+","+location.getAltitude());
			// A latitude or longitude of exactly 0 is treated as no usable fix and is not sent to
			// the server.
			if(location.getLatitude()!=0 && location.getLongitude()!=0){
				LocationUpdateToServer updateService = new LocationUpdateToServer(location.getLatitude(), location.getLongitude());
				updateService.execute();
			}
			
			// In single-shot mode the first fix from either provider removes both listeners.
			if(!isNavigationOn)
				if(location != null)removeUpdates();	
			
		
		}
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	/**
	 * Same steps as the GPS listener, for network-provider fixes.
	 */
	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			UpdateSharedPreferencesLocationDetails((location.getLatitude()),(location.getLongitude()));//update on shared prefferences
			locationResult.gotLocation(location);
			Util.showToast("locationListenerNetwork"+location.getLatitude()+","+location.getLongitude()+","+location.getAltitude());
			if(location.getLatitude()!=0 && location.getLongitude()!=0){
				LocationUpdateToServer updateService = new LocationUpdateToServer(location.getLatitude(), location.getLongitude());
				updateService.execute();
			}
			
			if(!isNavigationOn)
				if(location != null)removeUpdates();
			
		}
	
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	public void removeUpdates() {
		isRunning = false;
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);
	}
	/**
	 * Callback through which each fix reaches the caller.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
	/**
	 * Saves the coordinates and the geocoded city (locality) and country name.
	 */
	private void UpdateSharedPreferencesLocationDetails(double latitude,double longitude) {		

		Geocoder geocoder = new Geocoder(HajjApplicationLevelConstraints.getAppContext(), Locale.ENGLISH);
		// Zero coordinates are skipped entirely, so the stored values keep the last nonzero fix.
		if (latitude != 0.0 && longitude != 0.0) {
			try {
				// Stored as strings, for example 21.4225 becomes "21.4225", and saved before the
				// lookup so they persist even when geocoding throws IOException.
				sharedPreff.setCurrentLongitude(longitude+"");
				sharedPreff.setCurrentLatitude(latitude+"");
				// The lookup runs inline in the listener callback and delays it until it returns;
				// at most one address is requested.
				List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
				if(addresses != null && !addresses.isEmpty()) {
					Address fetchedAddress = addresses.get(0);
					// The locality can be null and is stored as is.
					String locality = fetchedAddress.getLocality();
					Log.e("",  "*****city***"+locality);
					sharedPreff.setCurrentLocationName(locality);
					
					// Reuses the locality variable to hold the country name.
					locality = fetchedAddress.getCountryName();
					Log.e("",  "*****contry***"+locality);
					sharedPreff.setCurrentLocationCountryName(locality);
					
					
				}

			} catch (IOException e) { 
				e.printStackTrace();
			}
		}

	}



	
}
