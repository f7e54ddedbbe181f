/*
 * Starts GPS location updates and hands each new fix to a caller-supplied LocationGPSResult.
 * getGPSLocation keeps one LocationManager, checks that the GPS provider is enabled, and registers
 * the object's single listener at the requested interval. removeGPSUpdates unregisters that same
 * listener, so it relies on an earlier getGPSLocation call having set lm.
 */
package com.gallavik.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyGPSLocation 
{
    
    LocationManager lm;
    boolean gps_enabled=false;
    boolean network_enabled=false;
    Context context;
    LocationGPSResult locationResult;
    HajjApplicationSharedPreferences sharedPreff;
    
	public boolean getGPSLocation(Context context, LocationGPSResult result, int interval)
    {
		
        this.context = context;
		locationResult = result;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		
        if(lm==null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        // If the provider check throws, the stack trace is printed and gps_enabled keeps its
        // previous value, which is false on the first call.
        try {
            
        	gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        	
        }
        catch(Exception ex)
        {
        	
        	ex.printStackTrace();
        	
        }
            
        
        if(!gps_enabled)
            return false;
        
        if(gps_enabled)
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, locationListenerGps);
        
        return true;
    }
    
	/**
	 * Method call that is used to remove the location update.
	 */
	public void removeGPSUpdates(){
		
		lm.removeUpdates(locationListenerGps);
		
	}
    
    /**
     * Provider enable, disable and status events are ignored. Only new fixes reach locationResult,
     * which the latest getGPSLocation call assigned.
     */
    LocationListener locationListenerGps = new LocationListener() {
        
    	@Override
    	public void onLocationChanged(Location location) {
            locationResult.gotGPSLocation(location);
            
        }
        
    	@Override
    	public void onProviderDisabled(String provider) {}
        
    	@Override
        public void onProviderEnabled(String provider) {}
        
    	@Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        
    };
    
    
    /**
     * Callers subclass this and implement gotGPSLocation to receive each fix.
     */
    public static abstract class LocationGPSResult{
    	
        public abstract void gotGPSLocation(Location location);
        
    }
    
    
}
