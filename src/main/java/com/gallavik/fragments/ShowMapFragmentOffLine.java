/*
 * Shows an offline map whose tiles come from an MBTiles SQLite file, with markers for either every
 * stored point of one type or a single favourite place, plus a "your location" marker. newInstance
 * picks the mode, and onCreateView loads all beans from MyDatabase and draws the markers through
 * showPoiOnMap. After about two seconds DrawMarkerOnMainView redraws the location marker and
 * centres the map. Each onStart runs LoadMap, which opens the tile database off the UI thread and
 * installs it as the tile source. The refresh button starts live tracking, and each fix updates
 * the coordinates in shared preferences and the location marker; onDetach stops the updates.
 * poiTypeBeanMap links each marker to its bean.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.MBTilesLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled"})
public class ShowMapFragmentOffLine extends Fragment implements View.OnClickListener {	
	
	// Kept from onAttach so a tooltip click can cast it to HomeScreen and open the detail
	// fragment.
	Activity activity;
	
	private PoiInformationFragment fragmentPoiInformation;	
	
	MyLocation myLocation;
	
	private View view;
	
	// The live tracking values come from the last location fix and are also written to shared
	// preferences as strings.
	double currentLatitudeLiveTracking=0, currentLongitudeLiveTracking=0, selectedLatitude=0, selectedLongitude=0;
	
	HajjApplicationSharedPreferences sharedPref;
	
	private ImageScaling imageScaling;
	
	// Applied once in onCreateView, before any tile source is set.
	private static final float MAP_CAMERA_ZOOM = 13.0f;
	
	String currentDistance = "";
	
	// Chooses between the favourite branch and the type-filter branch of showPoiOnMap. It also
	// decides where both tasks centre the map.
	boolean isFromFav = false;
	
	PoiTypeBean poiSelectedFav;
	
	// Compared as a string against each bean's type id. Its numeric value minus one indexes the
	// legend icon arrays; it can also hold "favorite_Place".
	String poiTypeId;
	
	MyDatabase myDatabase;
	
	// Holds each marker added by this fragment with its bean, including the location marker, which
	// gets a placeholder bean.
	HashMap<Marker, PoiTypeBean> poiTypeBeanMap;
	
	List<PoiTypeBean> poiTypeBeanArrayList = null;
	
	ImageView imageRefresh;
	
	// Derived from screen width: a width of 720 gives 72, and a width of 480 gives 80.
	double size = 0;
	
	MapView mapPOI;
	
	HajjApplicationLevelConstraints hajApp;
	
	TextView textLoadingMap;
	
	// Removed from the map before every replacement, so only one location marker is on the map at
	// a time.
	Marker currentPosition;
	
	Marker tempPosition;

	// Stores the mode directly on the fields. When isFromFav is false, poiSelectedFav is an empty
	// bean, so it is never null.
	public static ShowMapFragmentOffLine newInstance(String poiTypeId, PoiTypeBean poiSelectedFav, boolean isFromFav){
		
		ShowMapFragmentOffLine fragment = new ShowMapFragmentOffLine();
		fragment.poiTypeId = poiTypeId;
		fragment.isFromFav = isFromFav;
		fragment.poiSelectedFav = new PoiTypeBean();
		
		if(isFromFav){
			fragment.poiSelectedFav = poiSelectedFav;
		}
		
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
				
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = null;		

		// Any failure here, including a bad coordinate string, is only printed. The delayed marker
		// task below still starts.
		try {

			view = inflater.inflate(R.layout.fragment_show_map_offline, container, false);	
			
			hajApp = HajjApplicationLevelConstraints.getInstance(); 

			imageScaling = new ImageScaling();
						
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			
			size = sharedPref.getScreenWidth() / 10;
			
			if (sharedPref.getScreenWidth() <= 540) {
				size = sharedPref.getScreenWidth() / 6;
			}
			
			if(sharedPref.getScreenWidth() <= 480){
				size = sharedPref.getScreenWidth() / 6;
			}	
					
			poiTypeBeanMap = new HashMap<Marker, PoiTypeBean>();	
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
			poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();				
			
			imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
			
			textLoadingMap = (TextView) view.findViewById(R.id.txt_loading_map);
			
			// With automatic updates on, the manual refresh button is hidden.
			if(sharedPref.getModuleAutomaticUpdateState()){
				imageRefresh.setVisibility(View.GONE);
			}						
			
			// Replaces the empty list created above with every bean in the database.
			poiTypeBeanArrayList = myDatabase.getAllContacts();		
			mapPOI = (MapView) view.findViewById(R.id.layout_fragment_map);
			
			mapPOI.setZoom(MAP_CAMERA_ZOOM);		
			
			imageRefresh.setOnClickListener(this);						
			
			// Must come after sharedPref, myDatabase, poiTypeBeanMap and mapPOI are set, because
			// showPoiOnMap uses all of them.
			showPoiOnMap();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		new DrawMarkerOnMainView().execute();
				
		return view;
	}	
	
	
	// Stops a running listener before creating a new one, so repeated refresh taps leave a single
	// listener. isAutomatic is passed straight to MyLocation.
	public void initiateLiveTracking(boolean isAutomatic){

        if (myLocation != null && myLocation.isRunning){
            myLocation.removeUpdates();
        }

	    myLocation = new MyLocation();

        myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {

            @Override
            public void gotLocation(final Location location) {
                Log.d("","POI CALLED"+location.getLatitude());

                // Fixes that arrive after removeUpdates has cleared isRunning are ignored.
                if (myLocation.isRunning) {
                    currentLatitudeLiveTracking = location.getLatitude();
                    currentLongitudeLiveTracking = location.getLongitude();

                    // Stored as strings, because addCurrentMarker reads them back from preferences
                    // and parses them.
                    sharedPref.setCurrentLatitude(currentLatitudeLiveTracking+"");
                    sharedPref.setCurrentLongitude(currentLongitudeLiveTracking+"");

                    addCurrentMarker();

                    Util.getInstance().sendCurrentLocationToServer();

                    try {
                        // Log4J is configured again on every fix, then one '^'-separated line with
                        // user id, latitude and longitude is written.
                        ConfigureLog4J.configure();
                        // Log location update
                        Logger logger_locupdate = Logger.getLogger("Update Location");
                        logger_locupdate.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^Latitude : " + sharedPref.getCurrentLatitude() + "^Longitude : " + sharedPref.getCurrentLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, isAutomatic);
	}
	
		
	// Clears all markers, adds the location marker, then adds either the matching points or the
	// one favourite.
	private void showPoiOnMap(){

        mapPOI.clear();

        addCurrentMarker();

		if(!isFromFav){			
            for(final PoiTypeBean poiTypeBeanEntry : poiTypeBeanArrayList){
                if(poiTypeBeanEntry.getPoiTypeId().equals(poiTypeId)){
                    String namePlace = poiTypeBeanEntry.getName();
                    // The name falls back to the English name, then to empty; the literal text
                    // "null" counts as missing.
                    if(namePlace == null || namePlace.equals("") || namePlace.equals("null")){
                        namePlace = poiTypeBeanEntry.getEnglishName();
                    }
                    if(namePlace == null || namePlace.equals("") || namePlace.equals("null")){
                        namePlace = "";
                    }
                    // The tooltip shows three lines: name, address and phone. A latitude or
                    // longitude that is not numeric throws NumberFormatException.
                    Marker newMarker = new Marker(namePlace + "\n" + poiTypeBeanEntry.getAddress() + "\n" + poiTypeBeanEntry.getPhone(), "",
                            new LatLng(Double.parseDouble(poiTypeBeanEntry.getLat()), Double.parseDouble(poiTypeBeanEntry.getLon())));
                    // The icon index is the type id minus one, so type "3" uses element 2. Tablets
                    // use the large icon set.
                    if (sharedPref.getDeviceSet().equals("tablet")) {
                        newMarker.setMarker(getResources().getDrawable(Constants.poiHajLegendImageId_large[Integer.parseInt(poiTypeId) - 1]));
                    } else {
                        newMarker.setMarker(getResources().getDrawable(Constants.poiHajLegendImageIds[Integer.parseInt(poiTypeId) - 1]));
                    }
                    newMarker.getToolTip(mapPOI).getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String display = "";
                            // Only type "3" records module status 3 with the tapped place's name,
                            // falling back to the English name. Nothing is recorded if both are
                            // empty.
                            if (poiTypeId.equals("3")) {
                                if (poiTypeBeanEntry.getName() != null && !poiTypeBeanEntry.getName().equals("")) {
                                    display = poiTypeBeanEntry.getName();
                                } else if (poiTypeBeanEntry.getEnglishName() != null && !poiTypeBeanEntry.getEnglishName().equals("")) {
                                    display = poiTypeBeanEntry.getEnglishName();
                                }
                                if (!display.equals("")) {
                                    myDatabase.insertModuleStatus(3, display);
                                }
                            }
                            // Opens the detail screen for this bean through HomeScreen, tagged
                            // with the PlacesOfInterestFragmentOffline class string.
                            fragmentPoiInformation = PoiInformationFragment.newInstance(poiTypeBeanEntry);
                            ((HomeScreen) activity).launchNormalFragment(fragmentPoiInformation, PlacesOfInterestFragmentOffline.class.toString());
                        }
                    });
                    mapPOI.addMarker(newMarker);
                    poiTypeBeanMap.put(newMarker, poiTypeBeanEntry);
                }
            }
		} else {
            String namePlace = poiSelectedFav.getName();
            if(namePlace == null || namePlace.equals("") || namePlace.equals("null")){
                namePlace = poiSelectedFav.getEnglishName();
            }
            if(namePlace == null || namePlace.equals("") || namePlace.equals("null")){
                namePlace = "";
            }
            // When no name is available, a localized "favourite place" label is used, so the
            // status text below is never just the prefix.
            if(namePlace.equals("")){
                namePlace = getActivity().getString(R.string.text_favorite_place);
            }
            String status = getActivity().getString(R.string.text_visited_) + namePlace;
            // Records module status 2 ("visited" plus the name) each time the map is built in
            // favourite mode.
            myDatabase.insertModuleStatus(2, status);
            mapPOI.setCenter(new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())));
            Marker newMarker = new Marker(namePlace + "\n" + poiSelectedFav.getAddress() + "\n" + poiSelectedFav.getPhone(), "",
                    new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())));
            // A custom icon is set only for "favorite_Place". An empty type id gets the favourite
            // legend; otherwise poiTypeId takes the favourite's own type id so the icon arrays can
            // be indexed.
            if (poiTypeId.equals("favorite_Place")) {
                if (poiSelectedFav.getPoiTypeId().equals("")) {
                    newMarker.setMarker(getResources().getDrawable(R.drawable.legend_favorite));
                } else {
                    if (sharedPref.getDeviceSet().equals("tablet")) {
                        poiTypeId = poiSelectedFav.getPoiTypeId();
                        newMarker.setMarker(getResources()
                                .getDrawable(Constants.poiHajLegendImageId_large[Integer.parseInt(poiTypeId) - 1]));
                    } else {
                        poiTypeId = poiSelectedFav.getPoiTypeId();
                        newMarker.setMarker(getResources().getDrawable(Constants.poiHajLegendImageIds[Integer.parseInt(poiTypeId) - 1]));
                    }
                }
            }
            mapPOI.addMarker(newMarker);
            poiTypeBeanMap.put(newMarker, poiSelectedFav);
        }
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		closeLocationListener();
	}
	
		
	// Safe to call before tracking has started; it only acts when a listener is running.
	public void closeLocationListener(){
		if(myLocation != null){	
	    	if (myLocation.isRunning) {
	    		myLocation.removeUpdates();
			}
		}
	}
	
		
	@Override
	public void onStart() {
		super.onStart();				
		// Runs every time the fragment starts, reopening the tile database and setting the source
		// again.
		new LoadMap().execute(mapPOI);		
	}	

	
	@Override
	public void onClick(View v) {		
		
		switch (v.getId()) {
		case R.id.image_refresh:
			initiateLiveTracking(false);
			break;
		}
	}
	
	
	// If the fragment is detached, the label stays empty. The position is always read from shared
	// preferences, not from the tracking fields.
	public void addCurrentMarker(){

        String userTest = "";
		String emptyText = "";

        if(currentPosition != null){
            mapPOI.removeMarker(currentPosition);
        }

        if(getActivity() != null) {
            userTest = getActivity().getResources().getString(R.string.text_your_location);
            emptyText = getActivity().getResources().getString(R.string.text_your_location);
        }

        currentPosition = new Marker(""+userTest, "",
                new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()),
                        Double.parseDouble(sharedPref.getCurrentLongitude())));
        mapPOI.addMarker(currentPosition);
        PoiTypeBean beanEmpty = new PoiTypeBean();
        beanEmpty.setName(""+emptyText);
        beanEmpty.setEnglishName(""+emptyText);
        beanEmpty.setPhone("");
        beanEmpty.setPhone2("");
        beanEmpty.setAddress("");
        // A placeholder bean, so a lookup of the location marker returns its label with empty
        // phone and address fields.
        poiTypeBeanMap.put(currentPosition, beanEmpty);

	}
		
	
	// Resolves the MBTiles path, opens it read-only on a worker thread, and hands the layer to the
	// map on the UI thread.
	class LoadMap extends AsyncTask<MapView, Void, MBTilesLayer> {
    	
		private String path;
		private SQLiteDatabase database;
		private MBTilesLayer mbTilesLayer;
		
    	@Override
    	protected MBTilesLayer doInBackground(MapView... params) {
    		try {

                // A path cached by an earlier load is reused; otherwise the file from Util.getFile
                // for "offlinedemo.mbtiles" is used.
                if(hajApp.getMbTilesPath() != null && hajApp.getMbTilesPath().length() > 0){
                    path = hajApp.getMbTilesPath();
                } else {
                    File file = Util.getFile("offlinedemo.mbtiles", getActivity());
                    path = file.toString();
                }

	            // If opening fails, mbTilesLayer stays null, so onPostExecute leaves the tile
	            // source and loading text as they are.
	            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	            mbTilesLayer = new MBTilesLayer(database);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
    		return mbTilesLayer;
    	}
    	
    	@Override
    	protected void onPostExecute(MBTilesLayer result) {
    		super.onPostExecute(result);	
    		try {
    			if (result != null) {
    				mapPOI.setTileSource(result);
                    textLoadingMap.setVisibility(View.GONE);
                    // Centres on the favourite again once tiles exist, since the centre set while
                    // drawing markers came before the tile source.
                    if(isFromFav){
                        mapPOI.setCenter(new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())));
                    }
                }

                // The path is cached for later loads even when the result is null.
                hajApp.setMbTilesPath(path);

			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
	
	
	// Sleeps two seconds on a worker thread, then redraws the location marker and centres the map
	// on the UI thread.
	class DrawMarkerOnMainView extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			addCurrentMarker();

            // Centres on the favourite in favourite mode, otherwise on the stored current
            // position.
            if(isFromFav){
                mapPOI.setCenter(new LatLng(Double.parseDouble(poiSelectedFav.getLat()),
                        Double.parseDouble(poiSelectedFav.getLon())));
            } else {
                mapPOI.setCenter(new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()),
                        Double.parseDouble(sharedPref.getCurrentLongitude())));
            }
		}
	}	
	
		
}
