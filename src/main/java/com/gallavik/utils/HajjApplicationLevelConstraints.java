/*
 * Application subclass that holds process-wide state shared between screens. This includes flags
 * for which background loads are running and which panels are showing, a push-message fragment
 * code, a login session, the map tile path, the point-of-interest list and the marker-to-bean map.
 * onCreate stores the application context in a static field, so code with no Context of its own,
 * such as the Hijri date formatter, can reach resources through getAppContext. None of the
 * instance fields are synchronized.
 */
package com.gallavik.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.Session;
import com.google.android.gms.maps.model.Marker;
import com.gallavik.beans.PoiTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application class holding app-wide state.
 * 
 */
public class HajjApplicationLevelConstraints extends Application {
	
	/**
	 * Null until the framework calls onCreate, so getAppContext returns null if it is called
	 * earlier.
	 */
	public static Context appContext = null;
	
	/**
	 * getInstance fills this with an object made by new, on which onCreate is never run. The
	 * static appContext is shared either way, but instance fields set through getInstance are seen
	 * only by other getInstance callers.
	 */
	public static volatile HajjApplicationLevelConstraints instance = null;
	
	private ArrayList<PoiTypeBean> arrayListPoiTypeBean;
	
	/**
	 * Starts as an empty map rather than null, so putMapIdMarker and getMapIdMarker work before
	 * setMapIdMarker is ever called.
	 */
	private HashMap<Marker, PoiTypeBean> mapIdMarker = new HashMap<Marker, PoiTypeBean>();
	
    boolean isPrayerMeccaAsyncRunning = false, isMainFragment = false, isPrayerMadinaAsyncRunning = false;
    
    boolean isPrayerJeddahAsyncRunning = false, isPrayerAsyncRunning = false, isPoiAsyncRunning = false;
    
    boolean isWeatherMeccaRunning = false, isWeatherMadinaRunning = false, isWeatherJeddahRunning = false;
    
    boolean isEmergencyShowing = false, isQuiblaShowing = false, isPrayerShowing = false;
    
    private String GCM_FRAGMENT_CODE = "";
    
    String mbTilesPath = "";
	
    private Session session;
    

	public boolean isWeatherMeccaRunning() {
		return isWeatherMeccaRunning;
	}

	public void setWeatherMeccaRunning(boolean isWeatherMeccaRunning) {
		this.isWeatherMeccaRunning = isWeatherMeccaRunning;
	}

	public boolean isWeatherMadinaRunning() {
		return isWeatherMadinaRunning;
	}

	public void setWeatherMadinaRunning(boolean isWeatherMadinaRunning) {
		this.isWeatherMadinaRunning = isWeatherMadinaRunning;
	}

	public boolean isWeatherJeddahRunning() {
		return isWeatherJeddahRunning;
	}

	public void setWeatherJeddahRunning(boolean isWeatherJeddahRunning) {
		this.isWeatherJeddahRunning = isWeatherJeddahRunning;
	}
	
	public String getGCM_FRAGMENT_CODE() {
		return GCM_FRAGMENT_CODE;
	}

	public void setGCM_FRAGMENT_CODE(String gCM_FRAGMENT_CODE) {
		GCM_FRAGMENT_CODE = gCM_FRAGMENT_CODE;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public boolean isQuiblaShowing() {
		return isQuiblaShowing;
	}

	public void setQuiblaShowing(boolean isQuiblaShowing) {
		this.isQuiblaShowing = isQuiblaShowing;
	}

	public boolean isPrayerShowing() {
		return isPrayerShowing;
	}

	public void setPrayerShowing(boolean isPrayerShowing) {
		this.isPrayerShowing = isPrayerShowing;
	}

	public boolean isEmergencyShowing() {
		return isEmergencyShowing;
	}

	public void setEmergencyShowing(boolean isEmergencyShowing) {
		this.isEmergencyShowing = isEmergencyShowing;
	}

	public boolean isPoiAsyncRunning() {
		return isPoiAsyncRunning;
	}

	public void setPoiAsyncRunning(boolean isPoiAsyncRunning) {
		this.isPoiAsyncRunning = isPoiAsyncRunning;
	}

	public static HajjApplicationLevelConstraints getInstance() {

		// Double-checked locking. The second null check inside the lock stops two threads that
		// both saw null from each creating an object. The volatile field makes other threads see
		// the finished object.
		if (instance == null) {
			synchronized (HajjApplicationLevelConstraints.class) {

				if (instance == null) {
					instance = new HajjApplicationLevelConstraints();
				}

			}// Synchronized End.
		}// If End.

		return instance;

	}

	public boolean isMainFragment() {
		return isMainFragment;
	}

	public void setMainFragment(boolean isMainFragment) {
		this.isMainFragment = isMainFragment;
	}

	public boolean isPrayerMeccaAsyncRunning() {
		return isPrayerMeccaAsyncRunning;
	}

	public void setPrayerMeccaAsyncRunning(boolean isPrayerMeccaAsyncRunning) {
		this.isPrayerMeccaAsyncRunning = isPrayerMeccaAsyncRunning;
	}

	public boolean isPrayerMadinaAsyncRunning() {
		return isPrayerMadinaAsyncRunning;
	}

	public void setPrayerMadinaAsyncRunning(boolean isPrayerMadinaAsyncRunning) {
		this.isPrayerMadinaAsyncRunning = isPrayerMadinaAsyncRunning;
	}

	public boolean isPrayerJeddahAsyncRunning() {
		return isPrayerJeddahAsyncRunning;
	}

	public void setPrayerJeddahAsyncRunning(boolean isPrayerJeddahAsyncRunning) {
		this.isPrayerJeddahAsyncRunning = isPrayerJeddahAsyncRunning;
	}

	public boolean isPrayerAsyncRunning() {
		return isPrayerAsyncRunning;
	}

	public void setPrayerAsyncRunning(boolean isPrayerAsyncRunning) {
		this.isPrayerAsyncRunning = isPrayerAsyncRunning;
	}
	
	@Override
	public void onCreate() {

		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
	
	/**
	 * Keeps the caller's list reference itself, so later changes the caller makes to that list
	 * show up through getArrayList, which returns null until this is called.
	 */
	public void setArrayList(ArrayList<PoiTypeBean> markerPoints) {

		this.arrayListPoiTypeBean = markerPoints;
	}
	
	public ArrayList<PoiTypeBean> getArrayList() {

		return this.arrayListPoiTypeBean;
	}

	public HashMap<Marker, PoiTypeBean> getMapIdMarker() {
		return mapIdMarker;
	}

	/**
	 * A previous map other than the one passed in is cleared before being replaced, so anyone still
	 * holding it, including earlier callers of getMapIdMarker, sees it empty.
	 */
	public void setMapIdMarker(HashMap<Marker, PoiTypeBean> mapIdMarker) {
		// Passing the map already held skips the clear, so its current entries survive.
		if (this.mapIdMarker != mapIdMarker) {
			this.mapIdMarker.clear();
		}
		this.mapIdMarker = mapIdMarker;
	}
	
	public void putMapIdMarker(Marker marker, PoiTypeBean poiTypeBean){
		
		// Keyed by Marker, so a second put with the same marker replaces the earlier bean.
		this.mapIdMarker.put(marker, poiTypeBean);
		
	}

	public String getMbTilesPath() {
		return mbTilesPath;
	}

	public void setMbTilesPath(String mbTilesPath) {
		this.mbTilesPath = mbTilesPath;
	}

}
