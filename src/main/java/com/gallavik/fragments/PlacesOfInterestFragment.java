/*
 * Shows places of interest on a map: the user ticks POI types in a slide-in list, and the matching
 * stored POIs are drawn as markers around a red marker for the user's own position. Tapping a
 * marker's info window opens its details. The navigate action fetches a route from the server in a
 * background task and draws it as a red polyline with its distance. The fragment's fields hold the
 * shared state: the type list with its selection flags, the selected destination, the last route,
 * and a marker-to-bean map kept in hajApp. onCreateView must run first, because every other method
 * uses the map and views it creates; location callbacks write the position to shared preferences,
 * and the map reads it from there.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.PoiListAdapter;
import com.gallavik.adapters.PoiMapInfoWindowAdapter;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiJsonIDS;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.ModuleStatus;
import com.gallavik.beans.NavigationBean;
import com.gallavik.beans.PoiListBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.OnSwipeTouchListener;
import com.gallavik.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks, map taps, list item clicks and info-window clicks; each handler's work is
 * wrapped in try/catch, so a failure is only printed and the screen stays as it was.
 */
public class PlacesOfInterestFragment extends Fragment implements View.OnClickListener, GoogleMap.OnMapClickListener, AdapterView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener {

	private View view;
	ListView listPoi;
	RelativeLayout layoutImagePoi, layoutNavigate;
	LinearLayout layoutMasterListImagePOI;
	TextView textNavigate, textLastStatus;
	TextView textShowDistance, textLoadMore;
	String currentDistance = "";
	ImageButton imageAddPlace;
	ImageView imageRefresh;
	AutoCompleteTextView textViewSearchBox;
	RelativeLayout layoutBlueStar, layoutLoadMore;
	GoogleMap mapPOI;
	private boolean isHintScreenOne;
	private RelativeLayout layoutPoiHintScreen;
	/**
	 * These values are map camera zoom levels, not distances: a higher number shows a closer view.
	 * setCurrentRadius cycles through the DISTANCE_* values.
	 */
	float MAP_CAMERA_ZOOM = 14; //14,13,12,10
	float DISTANCE_3_KM = 14; //14,13,12,10
	float DISTANCE_6_KM = 13;
	float DISTANCE_9_KM = 12;
	float DISTANCE_ALL_KM = 10;
	/**
	 * Always holds one of the four DISTANCE_* values, so the exact float comparisons in
	 * setCurrentRadius are reliable.
	 */
	float currentSelectedRaduis = DISTANCE_3_KM;
	/**
	 * Type ids (strings) of the entries in beanList that are ticked. RefreshSelectedPoiTypeList
	 * rebuilds it on every toggle.
	 */
	ArrayList<String> selectedPoiTypes = null;
	/**
	 * Every POI row read from the local database. Marker drawing, search results and showPoiList
	 * all read it.
	 */
	List<PoiTypeBean> poiTypeBeanArrayList;
	Polyline polyLine;
	HashMap<Marker, PoiTypeBean> mapIdMarker;
	/**
	 * Last fix delivered by a location callback; the same value is also written to shared
	 * preferences as strings.
	 */
	double currentLatitudeLiveTracking = 0, currentLongitudeLiveTracking = 0;
	MyLocation myLocation;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	/**
	 * Holds the running route task so the progress dialog's cancel listener can cancel it.
	 */
	GetNavigationPath navigationPath;
	Activity activity;
	PoiInformationFragment fragmentPoiInformation;
	/**
	 * The destination for navigation. It is set from an info-window selection and read on the
	 * worker thread by GetNavigationPath.
	 */
	PoiTypeBean SelectedPoiBean;
	/**
	 * Pixel size (width and height) used to scale the icons of search-result markers; it is
	 * computed from the screen width in onCreateView.
	 */
	double size;
	private ImageScaling imageScaling;
	/**
	 * Set while a route request is in flight, so navigate does not start a second one.
	 */
	boolean isAsyncRunning = false;
	MyDatabase myDatabase;
	Logger logger;
	/**
	 * The single own-position marker; addCurrentMarker removes the old one before adding a new
	 * one, so only one exists at a time.
	 */
	Marker currentPosition;
	Marker TempPosition;
	// arraylist of your defined labels
	ArrayList<PoiListBean> beanList;
	PoiListAdapter adapter;
	/**
	 * Points of the last route received. While it is empty, drawPathToLocation draws nothing.
	 */
	ArrayList<NavigationBean> routePointsList;
	PolylineOptions routeLine;

	public PlacesOfInterestFragment() {
		// Required empty public constructor
	}

	/**
	 * The manager and container are kept in fields and passed on to AddNewPlace.newInstance when
	 * adding a place.
	 */
	public static PlacesOfInterestFragment newInstance(FragmentManager fragmentManagerLocal, FrameLayout frameLayout) {
		PlacesOfInterestFragment fragment = new PlacesOfInterestFragment();
		fragment.fragmentManager = fragmentManagerLocal;
		fragment.frameLayout = frameLayout;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if(activity != null) {
			try {
				((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.poi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Every step is in one try block, so an exception stops the remaining setup, but the
		// marker task and live tracking below still run.
		view = null;

		try {
			view = inflater.inflate(R.layout.fragment_places_of_interest_main,
					container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());
			imageScaling = new ImageScaling();
			routePointsList = new ArrayList<NavigationBean>();
			// The checks cascade and each later match overwrites the earlier one, so the narrowest
			// bucket wins. For example, width 720 first gives 720/20 = 36, then 720/15 = 48; width
			// 540 ends at 540/10 = 54. A width above 1080 leaves size at 0.
			if (sharedPref.getScreenWidth() <= 1080)
				size = sharedPref.getScreenWidth() / 20;

			if (sharedPref.getScreenWidth() <= 720)
				size = sharedPref.getScreenWidth() / 15;

			if (sharedPref.getScreenWidth() <= 540)
				size = sharedPref.getScreenWidth() / 10;

			if (sharedPref.getScreenWidth() <= 480)
				size = sharedPref.getScreenWidth() / 10;

			routeLine = new PolylineOptions();
			selectedPoiTypes = new ArrayList<String>();
			poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
			SelectedPoiBean = new PoiTypeBean();
			// Must run before the adapter is created below, because the adapter is given beanList.
			setBeanData();

			// Replaces the empty list made above with the stored POIs.
			poiTypeBeanArrayList = myDatabase.getAllContacts();

			// Creating Hint Screen.
			layoutPoiHintScreen = (RelativeLayout) view
					.findViewById(R.id.layout_hint_screen_poi);
			// The hint stays up only while the stored count is 2 or less; each time it is shown,
			// setPoiHintScreenCount is called. Tapping the hint hides it through onClick.
			if (sharedPref.getPoiHintCount() > 2)
				layoutPoiHintScreen.setVisibility(View.GONE);
			else {
				if (sharedPref.getDeviceSet().equals("tablet"))
					layoutPoiHintScreen.setBackgroundResource(R.drawable.poi_hint_screen_large);
				else
					layoutPoiHintScreen.setBackgroundResource(R.drawable.poi_hint_screen);

				isHintScreenOne = true;
				sharedPref.setPoiHintScreenCount();
			}
			layoutPoiHintScreen.setOnClickListener(this);

			// Handling List View Data
			listPoi = (ListView) view.findViewById(R.id.list_poi);
			adapter = new PoiListAdapter(beanList, this);
			listPoi.setAdapter(adapter);
			listPoi.setVisibility(View.GONE);
			textShowDistance = (TextView) view.findViewById(R.id.text_total_Distance);
			mapIdMarker = new HashMap<Marker, PoiTypeBean>();
			imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
			layoutBlueStar = (RelativeLayout) view.findViewById(R.id.image_open_and_close);
			textNavigate = (TextView) view.findViewById(R.id.text_navigate);
			imageAddPlace = (ImageButton) view.findViewById(R.id.image_add_poi);
			textViewSearchBox = (AutoCompleteTextView) view.findViewById(R.id.autocompleteCountry);
			setAutoTextFunctionality();
			// With automatic updates on, the manual refresh button is hidden; live tracking is
			// started at the end of this method instead.
			if (sharedPref.getModuleAutomaticUpdateState())
				imageRefresh.setVisibility(View.GONE);
			layoutMasterListImagePOI = (LinearLayout) view.findViewById(R.id.layout_poi);
			layoutImagePoi = (RelativeLayout) view.findViewById(R.id.layout_image_poi_click);
			textLastStatus = (TextView) view.findViewById(R.id.text_last_status);
			layoutLoadMore = (RelativeLayout) view.findViewById(R.id.layout_load_more);
			textLoadMore = (TextView) view.findViewById(R.id.text_load_more);

			// Module status row 4 is the row drawPathToLocation writes with insertModuleStatus(4,
			// ...), so this shows the last navigated place and its timestamp.
			ArrayList<ModuleStatus> arrayList = new ArrayList<ModuleStatus>();
			arrayList = myDatabase.getAllModuleStatus();
			for (ModuleStatus element : arrayList) {
				if (element.getId() == 4) {
					if ((element.getModuleStatus() != null)
							&& !(element.getModuleStatus().equals(""))) {
						textLastStatus.setText(getString(R.string.text_last)
								+ " " + element.getModuleStatus() + " "
								+ getString(R.string.text_on) + " "
								+ element.getTimeStamp());
						textLastStatus.setVisibility(View.VISIBLE);
					}
				}
			}

			layoutNavigate = (RelativeLayout) view.findViewById(R.id.layout_navigate);
			// The map comes from the child SupportMapFragment inside this layout.
			// setAutoTextFunctionality runs before this line, which is fine because its listener
			// reads mapPOI only when a suggestion is picked.
			mapPOI = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.layout_fragment_map)).getMap();
			mapPOI.setOnMapClickListener(this);
			listPoi.setOnItemClickListener(this);
			imageAddPlace.setOnClickListener(this);
			imageRefresh.setOnClickListener(this);
			layoutBlueStar.setOnClickListener(this);
			textNavigate.setOnClickListener(this);
			layoutNavigate.setOnClickListener(this);
			textLoadMore.setOnClickListener(this);
			mapPOI.setInfoWindowAdapter(new PoiMapInfoWindowAdapter(activity,
					this));
			mapPOI.setOnInfoWindowClickListener(this);

			// On the list itself, a swipe only acts when the list's visibility makes it
			// meaningful: swipe right shows it, swipe left hides it.
			listPoi.setOnTouchListener(new OnSwipeTouchListener() {

				@Override
				public void onSwipeRight() {
					if (listPoi.getVisibility() == View.GONE) {
						showPoiList();
					}
				}

				public void onSwipeLeft() {
					if (listPoi.getVisibility() == View.VISIBLE) {
						hidePoiList();
					}
				}
			});

			// The tab strip beside the list opens or closes it on swipe regardless of its current
			// state.
			layoutImagePoi.setOnTouchListener(new OnSwipeTouchListener() {
				@Override
				public void onSwipeRight() {
					showPoiList();
				}

				@Override
				public void onSwipeLeft() {
					hidePoiList();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even if setup above failed; that task's own try/catch absorbs a missing map.
		new DrawMarkerOnMainView().execute();

		try {

			sharedPref = HajjApplicationSharedPreferences.getInstance();
			if (sharedPref.getModuleAutomaticUpdateState())
				initiateLiveTracking();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Waits two seconds off the UI thread, then on the UI thread places the own-position marker
	 * and centres the camera on the stored position at MAP_CAMERA_ZOOM.
	 */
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
			try {

				addCurrentMarker();
				// The stored coordinates are strings; an empty or non-numeric value throws, which
				// is caught, and the camera stays where it was.
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(sharedPref
								.getCurrentLatitude()), Double
								.parseDouble(sharedPref.getCurrentLongitude())),
						MAP_CAMERA_ZOOM));

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	@Override
	public void onDetach() {

		super.onDetach();

		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref
					.getUSERNAME());
			closeLocationListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Calls removeUpdates only on a listener that exists and is still running.
	 */
	public void closeLocationListener() {

		try {
			if (myLocation != null)
				if (myLocation.isRunning)
					myLocation.removeUpdates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {

				case R.id.image_refresh:
					reFreshLocationManual();
					Util.showToast("clicked on Refresh button");
					break;

				case R.id.image_open_and_close:
					try {

						// An open navigation panel is closed first, and location updates stop;
						// only when the panel is closed does the star toggle the list.
						if (layoutNavigate.getVisibility() == View.VISIBLE) {
							layoutNavigate.setVisibility(View.GONE);
							textShowDistance.setVisibility(View.GONE);
							imageAddPlace.setVisibility(View.VISIBLE);
							closeLocationListener();
						} else {
							if (listPoi.getVisibility() == View.GONE)
								showPoiList();
							else
								hidePoiList();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.image_add_poi:
					initiateAddNewPlaceProcess();
					break;

				// Each press zooms one step further out, wrapping back to the closest level.
				case R.id.text_load_more:
					setCurrentRadius();
					break;

				case R.id.layout_navigate:
					navigate();
					break;

				case R.id.text_navigate:
					navigate();
					break;

				case R.id.layout_hint_screen_poi:
					layoutPoiHintScreen.setVisibility(View.GONE);
					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no POI data stored, this starts a download instead of opening the list.
	 */
	private void showPoiList() {
		try {
			if (poiTypeBeanArrayList == null || poiTypeBeanArrayList.size() <= 0)
				poiTypeBeanArrayList = myDatabase.getAllContacts();
			if (poiTypeBeanArrayList == null || poiTypeBeanArrayList.size() <= 0)
				getPoiData();
			else {
				listPoi.setVisibility(View.VISIBLE);
				final Animation a = AnimationUtils.loadAnimation(
						HajjApplicationLevelConstraints.getAppContext(),
						R.anim.movein);
				layoutMasterListImagePOI.startAnimation(a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is set GONE only when the slide-out ends, so it stays visible while moving. With
	 * fillAfter off, the layout returns to its normal place after the animation.
	 */
	public void hidePoiList() {

		try {

			final Animation a = AnimationUtils.loadAnimation(
					HajjApplicationLevelConstraints.getAppContext(),
					R.anim.moveout);
			a.setFillAfter(false);
			layoutMasterListImagePOI.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					listPoi.setVisibility(View.GONE);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds beanList from two parallel resource arrays: index i gives the name and its type id.
	 * If the id array is shorter, the loop throws and is caught, leaving a partial list.
	 */
	private void setBeanData() {

		try {
			beanList = new ArrayList<PoiListBean>();
			PoiListBean bean;
			String[] poiList = HajjApplicationLevelConstraints.getAppContext()
					.getResources()
					.getStringArray(R.array.places_of_interests_haj);
			String[] poiIds = HajjApplicationLevelConstraints.getAppContext()
					.getResources()
					.getStringArray(R.array.places_of_interests_haj_value);

			for (int i = 0; i < poiList.length; i++) {
				bean = new PoiListBean();
				bean.setImage_id(R.drawable.poi_default);
				bean.setName(poiList[i]);
				bean.setPoiSelected(false);
				bean.setTypeid(poiIds[i]);
				beanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds selectedPoiTypes from the flags, toasts the chosen names joined with a trailing
	 * comma (for example "A,B,"), shows "load more" only when at least one type is ticked, closes
	 * the navigation panel, logs the choice and redraws the markers.
	 */
	public void RefreshSelectedPoiTypeList(ArrayList<PoiListBean> beanList) {

		try {
			this.beanList = beanList;
			String selectedNames = "";

			if (selectedPoiTypes != null) {
				selectedPoiTypes.clear();
			}

			for (PoiListBean element : beanList) {
				if (element.isPoiSelected()) {
					selectedNames = selectedNames + element.getName() + ",";
					selectedPoiTypes.add(element.getTypeid());
				}

			}
			if (!selectedNames.equals(""))
				Util.showToast(selectedNames);

			if (selectedPoiTypes.size() > 0)
				layoutLoadMore.setVisibility(View.VISIBLE);
			else
				layoutLoadMore.setVisibility(View.GONE);

			layoutNavigate.setVisibility(View.GONE);
			imageAddPlace.setVisibility(View.VISIBLE);

			// writing logs
			ConfigureLog4J.configure();
			Logger logger_locupdate = Logger.getLogger("Places of Interest");
			logger_locupdate.info("User Id : "
					+ sharedPref.getUSERID_Sociallogin() + "^" + "Latitude : "
					+ sharedPref.getCurrentLatitude() + "^" + "Longitude : "
					+ sharedPref.getCurrentLongitude() + "^" + "Option :"
					+ "Name(" + selectedNames + ")");

			DrawSelectedPoiTypeMarkers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a download through UpdateDatabaseModule and does not wait for it; the next
	 * showPoiList reads the database again.
	 */
	private void getPoiData() {
		try {

			if (Util.checkInternetConnection()) {
				UpdateDatabaseModule updateModule = new UpdateDatabaseModule();
				updateModule.getPoiData();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the map, which removes every marker and the route line, and resets the marker-to-bean
	 * map before redrawing. Each selected type id is matched against every stored POI, so the cost
	 * is selected types times POIs.
	 */
	private void DrawSelectedPoiTypeMarkers() {

		try {
			mapPOI.clear();
			hajApp.setMapIdMarker(new HashMap<Marker, PoiTypeBean>());
			addCurrentMarker();
			String namePlace = "No Name";
			for (String element : selectedPoiTypes) {
				for (PoiTypeBean poiTypeBeanEntry : poiTypeBeanArrayList) {
					if (poiTypeBeanEntry.getPoiTypeId().equals(element)) {
						// Prefers the English name, then the name. A value that is null or the
						// literal text "null" counts as missing.
						if ((poiTypeBeanEntry.getEnglishName() != null)
								&& !(poiTypeBeanEntry.getEnglishName().equals("null"))) {
							namePlace = poiTypeBeanEntry.getEnglishName();
						} else if ((poiTypeBeanEntry.getName() != null)
								&& !(poiTypeBeanEntry.getName().equals("null"))) {
							namePlace = poiTypeBeanEntry.getName();
						} else {
							namePlace = " no name mentioned";
						}

						if ("aladin".equals(poiTypeBeanEntry.getEnglishName())) {

						}
						;
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(new LatLng(Double
								.parseDouble(poiTypeBeanEntry.getLat()), Double
								.parseDouble(poiTypeBeanEntry.getLon())));
						markerOptions.title(namePlace + "\n"
								+ poiTypeBeanEntry.getAddress() + "\n"
								+ poiTypeBeanEntry.getPhone());
						// The icon index is the type id minus one, so type "3" uses entry 2 of the
						// legend array; a non-numeric or out-of-range id throws and ends the
						// drawing loop.
						if (sharedPref.getDeviceSet().equals("tablet"))
							markerOptions
									.icon(BitmapDescriptorFactory
											.fromResource(Constants.poiHajLegendImageId_large[Integer
													.parseInt(element) - 1]));
						else
							markerOptions
									.icon(BitmapDescriptorFactory
											.fromResource(Constants.poiHajLegendImageIds[Integer
													.parseInt(element) - 1]));
						Marker marker = mapPOI.addMarker(markerOptions);
						// Adding unique marker Id and corresponding Bean Info
						PoiTypeBean Bean = poiTypeBeanArrayList
								.get(poiTypeBeanArrayList
										.indexOf(poiTypeBeanEntry));
						// Registers the bean under its marker so onInfoWindowClick can find the
						// POI that was tapped.
						hajApp.putMapIdMarker(marker, Bean);

					}
				}
			}
			// The route line was wiped by clear() above; this redraws the last route, if there is
			// one.
			drawPathToLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {

		try {

			if (layoutNavigate.getVisibility() == View.VISIBLE) {
				layoutNavigate.setVisibility(View.GONE);
				textShowDistance.setVisibility(View.GONE);
				imageAddPlace.setVisibility(View.VISIBLE);
				closeLocationListener();
			} else if (listPoi.getVisibility() == View.VISIBLE) {
				hidePoiList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		try {

			// getting list of selected poi types

			if (beanList.get(position).isPoiSelected())
				beanList.get(position).setPoiSelected(false);
			else
				beanList.get(position).setPoiSelected(true);
			RefreshSelectedPoiTypeList(beanList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the destination but opens the navigation panel only for real POIs; the own-position
	 * bean is recognised by the English name addCurrentMarker gives it. A null English name throws
	 * and is caught after the destination was stored.
	 */
	public void enableButtonNavigate(
			PoiTypeBean SelectedPoiBean) {

		try {
			this.SelectedPoiBean = SelectedPoiBean;
			if (!SelectedPoiBean.getEnglishName().equals(
					getString(R.string.text_your_location))) {
				if (layoutNavigate.getVisibility() == View.GONE) {

					layoutNavigate.setVisibility(View.VISIBLE);
					imageAddPlace.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Live tracking starts even when offline. The route task runs on the thread pool, so it does
	 * not queue behind tasks started with execute(), such as DrawMarkerOnMainView.
	 */
	public void navigate() {

		try {
			Util.showToast("clicked on navigate button");
			initiateLiveTracking();
			if (Util.checkInternetConnection()) {
				if (!isAsyncRunning) {
					navigationPath = new GetNavigationPath();
					navigationPath
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						getString(R.string.text_check_net_connection),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens AddNewPlace at the stored position; unparsable coordinates throw and nothing opens.
	 */
	public void initiateAddNewPlaceProcess() {

		try {
			Fragment addNewPlaceFragment = AddNewPlace.newInstance(
					fragmentManager, frameLayout,
					Double.parseDouble(sharedPref.getCurrentLatitude()),
					Double.parseDouble(sharedPref.getCurrentLongitude()));
			((HomeScreen) activity).launchNormalFragment(addNewPlaceFragment,
					AddNewPlace.class.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as initiateLiveTracking except that the final flag passed to getLocation is false and
	 * no toast is shown. Any running listener is stopped first, so only one instance delivers
	 * fixes.
	 */
	public void reFreshLocationManual() {

		try {
			if (myLocation != null && myLocation.isRunning)
				myLocation.removeUpdates();
			myLocation = new MyLocation();
			myLocation.getLocation(
					HajjApplicationLevelConstraints.getAppContext(),
					new MyLocation.LocationResult() {

						@Override
						public void gotLocation(Location location) {

							Log.d("", "POI CALLED" + location.getLatitude());
							// Fixes that arrive after removeUpdates are ignored. An accepted fix
							// is stored, redrawn as the own marker and sent to the server.
							if (myLocation.isRunning) {
								currentLatitudeLiveTracking = location
										.getLatitude();
								currentLongitudeLiveTracking = location
										.getLongitude();
								sharedPref
										.setCurrentLatitude(""
												+ currentLatitudeLiveTracking);
								sharedPref
										.setCurrentLongitude(""
												+ currentLongitudeLiveTracking);
								addCurrentMarker();
								Util.getInstance().sendCurrentLocationToServer();
							}

						}
					}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any running listener with a new one, passing true as the final flag to getLocation;
	 * each accepted fix updates shared preferences, the own marker and the server.
	 */
	public void initiateLiveTracking() {

		try {
			if (myLocation != null && myLocation.isRunning)
				myLocation.removeUpdates();
			myLocation = new MyLocation();
			myLocation.getLocation(
					HajjApplicationLevelConstraints.getAppContext(),
					new MyLocation.LocationResult() {

						@Override
						public void gotLocation(Location location) {
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), "Location Recieved : ", 			Toast.LENGTH_SHORT).show();
							Log.d("", "POI CALLED" + location.getLatitude());

							if (myLocation.isRunning) {
								currentLatitudeLiveTracking = location
										.getLatitude();
								currentLongitudeLiveTracking = location
										.getLongitude();
								sharedPref
										.setCurrentLatitude(""
												+ currentLatitudeLiveTracking);
								sharedPref
										.setCurrentLongitude(""
												+ currentLongitudeLiveTracking);
								addCurrentMarker();
								Util.getInstance().sendCurrentLocationToServer();
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the own-position marker from the stored coordinates and registers a placeholder bean
	 * for it with empty phone and address. Its English name equals the marker title, which
	 * onInfoWindowClick and enableButtonNavigate use to tell this marker apart.
	 */
	public void addCurrentMarker() {

		try {
			if (currentPosition != null)
				currentPosition.remove();

			currentPosition = mapPOI.addMarker(new MarkerOptions()
							.position(
									new LatLng(Double.parseDouble(sharedPref
											.getCurrentLatitude()), Double
											.parseDouble(sharedPref
													.getCurrentLongitude())))
							.title(activity.getResources().getString(
									R.string.text_your_location))
							.icon(BitmapDescriptorFactory
									.defaultMarker(BitmapDescriptorFactory.HUE_RED))
			);
			PoiTypeBean beanEmpty = new PoiTypeBean();
			beanEmpty.setName("your Location");
			beanEmpty.setEnglishName(activity.getResources().getString(
					R.string.text_your_location));
			beanEmpty.setPhone("");
			beanEmpty.setPhone2("");
			beanEmpty.setAddress("");

			hajApp.putMapIdMarker(currentPosition,
					beanEmpty);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

		try {
			if (!arg0.getTitle().equals(
					getResources().getString(R.string.text_your_location))) {

				Util.showToast("clicked on onInfoWindowClick");
				SelectedPoiBean = hajApp
						.getMapIdMarker().get(arg0);
				if (listPoi.getVisibility() == View.VISIBLE)
					hidePoiList();
				fragmentPoiInformation = PoiInformationFragment
						.newInstance(SelectedPoiBean);
				((HomeScreen) activity).launchNormalFragment(
						fragmentPoiInformation,
						PlacesOfInterestFragment.class.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a route from the current position to SelectedPoiBean. It returns the point list and
	 * reports the outcome through error, which is empty only on success.
	 */
	class GetNavigationPath extends
			AsyncTask<Void, Void, ArrayList<NavigationBean>> {

		ProgressDialog pDialog;
		private ArrayList<NavigationBean> arrayList = null;
		String error = "";

		@Override
		protected void onPreExecute() {
			// The dialog cannot be dismissed by an outside tap; back cancels it, which also
			// cancels the task and clears the running flag.
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(
					R.string.text_calculating_path_please_wait_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (pDialog != null) {
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
					navigationPath.cancel(true);
					isAsyncRunning = false;

				}
			});
			pDialog.show();
			super.onPreExecute();

		}

		@Override
		protected ArrayList<NavigationBean> doInBackground(Void... params) {

			try {
				// Set on the worker thread, so the flag is raised only once the background work
				// has begun.
				isAsyncRunning = true;
				arrayList = new ArrayList<NavigationBean>();
				String latitude = "";
				String longitude = "";
				JSONObject sourceLoc = new JSONObject();
				JSONObject desLoc = new JSONObject();
				JSONObject json = new JSONObject();
				// Request body: {"sourceLocation":{"lat","lon"},"targetLocation":{"lat","lon"}},
				// with the coordinates as strings taken from shared preferences and the selected
				// bean.
				sourceLoc.put("lat", sharedPref.getCurrentLatitude());
				sourceLoc.put("lon", sharedPref.getCurrentLongitude());
				if (!SelectedPoiBean.getLat().equals("")
						&& !SelectedPoiBean.getLon().equals("")) {

					desLoc.put("lat", SelectedPoiBean.getLat());
					desLoc.put("lon", SelectedPoiBean.getLon());

					json.put("sourceLocation", sourceLoc);
					json.put("targetLocation", desLoc);

					String response = null;
					ApiUtils apiUtils = new ApiUtils();

					response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.getNavigationPath, json
								.toString(), "POST");

					if (response != null && response.length() > 0) {
						// A status of "1111" is parsed as success: body.totalDistance is kept as a
						// string, and each entry of body.paths becomes one point.
						if (new JSONObject(response).getString("status").equals("1111")) {

							currentDistance = ""
									+ new JSONObject(response).getJSONObject(
									"body").getString("totalDistance");

							// Path points of the route
							JSONArray jsonObject = new JSONObject(response)
									.getJSONObject("body").getJSONArray("paths");
							for (int i = 0; i < jsonObject.length(); i++) {
								JSONObject latlonObj = jsonObject
										.getJSONObject(i);
								// A point without latitude or longitude reuses the value from the
								// previous point.
								if (latlonObj.has("latitude")) {
									latitude = "" + latlonObj.getString("latitude");
								}

								if (latlonObj.has("longitude")) {
									longitude = "" + latlonObj.getString("longitude");
								}

								NavigationBean bean = new NavigationBean();
								bean.setLat(Double.parseDouble(latitude));
								bean.setLng(Double.parseDouble(longitude));
								arrayList.add(bean);

							}
						} else if (new JSONObject(response).getString("status")
									.equals("5012")) {

							// Status "5012" triggers one token refresh and one retry with the same
							// body. A failed retry gives "error"; a failed refresh keeps "5012"
							// for onPostExecute.
							if (new TokenRefreshApi().refreshToken()) {
								response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.getNavigationPath, json
										.toString(), "POST");

								if (response != null && new JSONObject(response).getString("status")
										.equals("1111")) {
									currentDistance = ""
											+ new JSONObject(response)
											.getJSONObject("body").getString("totalDistance");

									// Path points of the route
									JSONArray jsonObject = new JSONObject(response)
											.getJSONObject("body").getJSONArray("paths");

									for (int i = 0; i < jsonObject.length(); i++) {
										JSONObject latlonObj = jsonObject
												.getJSONObject(i);
										if (latlonObj.has("latitude")) {
											latitude = "" + latlonObj.getString("latitude");
										}

										if (latlonObj.has("longitude")) {
											longitude = "" + latlonObj.getString("longitude");
										}

										NavigationBean bean = new NavigationBean();
										bean.setLat(Double.parseDouble(latitude));
										bean.setLng(Double.parseDouble(longitude));
										arrayList.add(bean);

									}
								} else {
									error = "error";
								}
							} else {
								error = "5012";
							}
						} else if (new JSONObject(response).getString("status")
									.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
							error = ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND;
						} else if (new JSONObject(response).getString("status")
									.equals(ApiJsonIDS.ERROR_CODE_POI_ID_INVALID)) {
							error = ApiJsonIDS.ERROR_CODE_POI_ID_INVALID;
						}
					} else {
						error = "error";
					}
				} else
					error = getResources()
							.getString(
									R.string.text_latitude_or_longitude_of_the_selected_poi_is_empty);
			} catch (JSONException e) {
				e.printStackTrace();
				error = "error";
			}

			return arrayList;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isAsyncRunning = false;
		}

		@Override
		protected void onPostExecute(ArrayList<NavigationBean> result) {

			try {

				if (pDialog != null) {
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}

				// Only an empty error stores the route and draws it. The invalid-POI code and
				// every other value fall through to the generic error toast.
				if (error.equals("")) {
					routePointsList = result;
					drawPathToLocation();
				} else {
					if (error.equals("5012")) {
						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								HajjApplicationLevelConstraints
										.getAppContext()
										.getResources()
										.getString(
												R.string.text_token_failure),
								Toast.LENGTH_SHORT).show();
					} else if (error.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {

						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								R.string.text_path_to_the_selected_place_not_found_, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								HajjApplicationLevelConstraints
										.getAppContext().getResources()
										.getString(R.string.text_error),
								Toast.LENGTH_SHORT).show();
					}

				}
				isAsyncRunning = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	public void drawPathToLocation() {

		try {
			// With no route points nothing happens, which is the case for every call from
			// DrawSelectedPoiTypeMarkers before the first successful navigation.
			if (routePointsList.size() > 0) {

				if (polyLine != null)
					polyLine.remove();

				String display = "";
				// For this label the name is preferred over the English name, the reverse of the
				// order used for marker titles.
				if (SelectedPoiBean.getName() != null && !(SelectedPoiBean.getName().equals(""))) {
					display = getActivity().getString(
							R.string.text_navigated_to_)
							+ " " + SelectedPoiBean.getName();
				} else if (!(SelectedPoiBean.getEnglishName().equals(""))) {
					display = getActivity().getString(
							R.string.text_navigated_to_)
							+ " " + SelectedPoiBean.getEnglishName();
				}
				String typeName = "";
				for (PoiListBean element : beanList) {
					if (element.getTypeid().equals(
							SelectedPoiBean.getPoiTypeId())) {
						typeName = element.getName();
					}
				}

				// Saved as module status 4, which onCreateView shows the next time the screen
				// opens.
				if (!display.equals(""))
					myDatabase.insertModuleStatus(4, display);

				if (listPoi.getVisibility() == View.VISIBLE)
					hidePoiList();

				routeLine = new PolylineOptions().width(8).color(Color.RED);

				for (NavigationBean navigationBean : routePointsList) {
					routeLine.add(new LatLng(
							navigationBean.getLat(),
							navigationBean.getLng()
					));
				}
				polyLine = mapPOI
						.addPolyline(routeLine);
				// currentDistance is cleared after use, so a later redraw from
				// DrawSelectedPoiTypeMarkers does not divide the already-converted kilometre value
				// by 1000 again; the label keeps its text.
				if (!(currentDistance.equals(""))) {
					currentDistance = returnKmValue(currentDistance);
					textShowDistance.setText(currentDistance
							+ HajjApplicationLevelConstraints.getAppContext()
							.getResources().getString(R.string.text_km));
					textShowDistance.setVisibility(View.VISIBLE);

					// writing logs
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Places of Interest");
					logger.info("User Id : "
							+ sharedPref.getUSERID_Sociallogin() + "^"
							+ "Latitude : "
							+ sharedPref.getCurrentLatitude() + "^"
							+ "Longitude : "
							+ sharedPref.getCurrentLongitude() + "^"
							+ "Option :" + typeName + "^" + "Selected Place :"
							+ display + "^" + "Distance:" + currentDistance);
					currentDistance = "";

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Divides a metre string by 1000 and formats it with at most two decimals, dropping trailing
	 * zeros: "1500" gives "1.5", "2000" gives "2", "2346" gives "2.35". A non-numeric string
	 * throws NumberFormatException.
	 */
	public String returnKmValue(String meters) {

		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		Double km = (Double.parseDouble((meters))) / 1000;
		return decimalFormat.format(km);
	}

	/**
	 * Cycles the zoom 14 → 13 → 12 → 10 → 14, recentring on the stored position at each step.
	 */
	private void setCurrentRadius() {
		try {
			if (currentSelectedRaduis == DISTANCE_3_KM) {
				currentSelectedRaduis = DISTANCE_6_KM;
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(sharedPref
								.getCurrentLatitude()), Double
								.parseDouble(sharedPref.getCurrentLongitude())),
						DISTANCE_6_KM));
			} else if (currentSelectedRaduis == DISTANCE_6_KM) {
				currentSelectedRaduis = DISTANCE_9_KM;
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(sharedPref
								.getCurrentLatitude()), Double
								.parseDouble(sharedPref.getCurrentLongitude())),
						DISTANCE_9_KM));
			} else if (currentSelectedRaduis == DISTANCE_9_KM) {
				currentSelectedRaduis = DISTANCE_ALL_KM;
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(sharedPref
								.getCurrentLatitude()), Double
								.parseDouble(sharedPref.getCurrentLongitude())),
						DISTANCE_ALL_KM));
			} else if (currentSelectedRaduis == DISTANCE_ALL_KM) {
				currentSelectedRaduis = DISTANCE_3_KM;
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(sharedPref
								.getCurrentLatitude()), Double
								.parseDouble(sharedPref.getCurrentLongitude())),
						DISTANCE_3_KM));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the search box with names from the database. Picking a name looks up its coordinates
	 * and shows only POIs at exactly those coordinates, together with the own marker.
	 */
	private void setAutoTextFunctionality() {

		try {
			String[] countries = myDatabase.getAllCountries();
			// create a new ArrayAdapter
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, countries);
			// set the above adapter as the adapter of choice for our
			// autocomplete text box
			textViewSearchBox.setAdapter(adapter);
			textViewSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					String selection = (String) parent
							.getItemAtPosition(position);
					String lats = myDatabase.getAllLat(selection);
					String lngs = myDatabase.getAllLng(selection);
					if (lats != null && lngs != null && lats.length() > 0
							&& lngs.length() > 0) {
						Double latlongS = Double.valueOf(lats);
						Double lnglongS = Double.valueOf(lngs);
						LatLng PoiLocation;

						// Clearing removes the type markers and the route line; the distance label
						// and navigation panel are hidden to match.
						mapPOI.clear();
						textShowDistance.setVisibility(View.GONE);
						layoutNavigate.setVisibility(View.GONE);
						addCurrentMarker();

						for (int j = 0; j < poiTypeBeanArrayList.size(); j++) {

							// Coordinates are compared as strings, so "21.40" and "21.4" do not
							// match. Each matching POI gets its own marker, with its list index as
							// the snippet.
							if (lats.equals(poiTypeBeanArrayList.get(j).getLat())
									&& lngs.equals(poiTypeBeanArrayList.get(j).getLon())
									&& poiTypeBeanArrayList.get(j).getLat() != null
									&& poiTypeBeanArrayList.get(j).getLon() != null
									&& poiTypeBeanArrayList.get(j).getLat().length() > 0
									&& poiTypeBeanArrayList.get(j).getLon().length() > 0) {
								PoiLocation = new LatLng(latlongS, lnglongS);
								if (sharedPref.getDeviceSet().equals("tablet")) {
									Marker marker = mapPOI.addMarker(new MarkerOptions()
											.position(PoiLocation)
											.icon(BitmapDescriptorFactory.fromBitmap(imageScaling.decodeFile(
													HajjApplicationLevelConstraints.getAppContext().getResources(),
													Constants.poiHajLegendImageId_large[Integer.parseInt(poiTypeBeanArrayList.get(j)
															.getPoiTypeId()) - 1],
													size, size)))
											.title(poiTypeBeanArrayList.get(j).getName() + " " + poiTypeBeanArrayList.get(j)
													.getAddress()).snippet("" + j));
									hajApp.putMapIdMarker(marker, poiTypeBeanArrayList.get(j));
								} else {
									Marker marker = mapPOI.addMarker(new MarkerOptions()
											.position(PoiLocation)
											.icon(BitmapDescriptorFactory.fromBitmap(imageScaling.decodeFile(
													HajjApplicationLevelConstraints.getAppContext().getResources(),
													Constants.poiHajLegendImageIds[Integer.parseInt(poiTypeBeanArrayList.get(j)
															.getPoiTypeId()) - 1],
													size, size)))
											.title(poiTypeBeanArrayList.get(j).getName() + " " + poiTypeBeanArrayList.get(j)
													.getAddress()).snippet("" + j));
									hajApp.putMapIdMarker(marker, poiTypeBeanArrayList.get(j));
								}
								// Zoom 12 is used for search results; with several matches the
								// camera moves again for each, ending at the same point.
								mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(PoiLocation, (float) 12.0));
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
