/*
 * Shows places of interest on an offline tile map, where the user ticks place types in a slide-out
 * list and gets one marker per matching place, or picks a place by name in a search box. Place
 * records come from MyDatabase into poiTypeBeanArrayList. Ticking a type rebuilds selectedPoiTypes
 * and redraws every marker, and mapIdMarker maps each marker to its record. Location fixes are
 * saved as strings in shared preferences, and every marker redraw reads the user's position back
 * from there. The map starts with no tiles until LoadMap opens an MBTiles SQLite file in the
 * background and installs it as the tile source.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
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

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.MBTilesLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.PoiListAdapterOffline;
import com.gallavik.beans.ModuleStatus;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class PlacesOfInterestFragmentOffline extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/*
	 * Variable Initialization Section
	 */
	// Fragment onAttach
	Activity activity;
	/**
	 * Root view inflated in onCreateView; null again if inflation throws.
	 */
	private View view;
	RelativeLayout layoutImagePoi, layoutLoadMore, layoutNavigate, layoutBlueStar;
	LinearLayout layoutMasterListImagePOI;
	List<PoiTypeBean> poiTypeBeanArrayList;
	PoiTypeBean SelectedPoiBean;
	/**
	 * Computed from screen width in onCreateView; the smallest matching width bracket wins.
	 */
	double size;
	/**
	 * Type rows for the slide-out list; indexes match list positions, so onItemClick can toggle by
	 * position.
	 */
	ArrayList<PoiListBean> beanList;
	PoiListAdapterOffline adapter;
	ListView listPoi;
	ImageView imageRefresh;
	ImageButton imageAddPlace;
	TextView textLastStatus, textShowDistance, textLoadingMap;
	TextView textLoadMore, textNavigate;
	/**
	 * Maps each marker on the map to its record, including a placeholder record for the user's own
	 * marker; rebuilt whenever the map is cleared.
	 */
	HashMap<Marker, PoiTypeBean> mapIdMarker;
	MapView mapPOI;
	Marker currentPosition, TempPosition;
	String currentDistance = "";
	/**
	 * Initial zoom only; the radius cycle below starts from DISTANCE_3_KM, not from this value.
	 */
	float MAP_CAMERA_ZOOM = 10;
	/**
	 * Despite the names, these four values are map zoom levels that setCurrentRadius cycles
	 * through: a larger number is a closer zoom.
	 */
	float DISTANCE_3_KM = 16;
	float DISTANCE_6_KM = 14;
	float DISTANCE_9_KM = 12;
	float DISTANCE_ALL_KM = 8;
	/**
	 * Must always equal one of the four DISTANCE_ values, because setCurrentRadius matches it with
	 * == and does nothing for any other value.
	 */
	float currentSelectedRaduis = DISTANCE_3_KM;
	/**
	 * Type ids, as strings, of the rows currently ticked; filled only by
	 * RefreshSelectedPoiTypeList.
	 */
	ArrayList<String> selectedPoiTypes = null;
	/**
	 * Latest fix from either location callback; also copied to shared preferences as strings.
	 */
	double currentLatitudeLiveTracking = 0, currentLongitudeLiveTracking = 0;
	AutoCompleteTextView textViewSearchBox;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	PoiInformationFragment fragmentPoiInformation;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	MyDatabase myDatabase;
	private RelativeLayout layoutPoiHintScreen;
	private boolean isHintScreenOne;
	private ImageScaling imageScaling;
	/**
	 * Loop index for the search-box match loop, kept as a field.
	 */
	int j;
	MyLocation myLocation;

	/**
	 * fragmentManager and frameLayout are stored only to be passed on to AddNewPlace when adding a
	 * place.
	 */
	public static PlacesOfInterestFragmentOffline newInstance(
			FragmentManager fragmentManager, FrameLayout frameLayout) {
		PlacesOfInterestFragmentOffline fragment = new PlacesOfInterestFragmentOffline();
		fragment.fragmentManager = fragmentManager;
		fragment.frameLayout = frameLayout;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.poi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Reset so a failed inflation returns null rather than an old view.
		view = null;
		try {
			view = inflater.inflate(
					R.layout.fragment_places_of_interest_main_offline,
					container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());
			imageScaling = new ImageScaling();
			// Screen width picks a divisor. The checks have no else, so each smaller bracket
			// overrides the last: width 720 gives /12, then /10 = 72; width 600 gives 600/5 = 120;
			// width 480 ends at /6 = 80.
			size = sharedPref.getScreenWidth() / 12;
			if (sharedPref.getScreenWidth() <= 1080) {
				size = sharedPref.getScreenWidth() / 12;
			}
			if (sharedPref.getScreenWidth() <= 720) {
				size = sharedPref.getScreenWidth() / 10;
			}
			if (sharedPref.getScreenWidth() <= 600) {
				size = sharedPref.getScreenWidth() / 5;
			}
			if (sharedPref.getScreenWidth() <= 540) {
				size = sharedPref.getScreenWidth() / 8;
			}
			if (sharedPref.getScreenWidth() <= 480) {
				size = sharedPref.getScreenWidth() / 6;
			}
			if (sharedPref.getScreenWidth() <= 360) {
				size = sharedPref.getScreenWidth() / 3;
			}
			selectedPoiTypes = new ArrayList<String>();
			poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
			SelectedPoiBean = new PoiTypeBean();
			textLoadingMap = (TextView) view.findViewById(R.id.txt_loading_map);
			// Must run before the adapter is built below, since the adapter is handed beanList.
			setBeanData();
			layoutBlueStar = (RelativeLayout) view
					.findViewById(R.id.image_open_and_close);
			poiTypeBeanArrayList = myDatabase.getAllContacts();
			layoutPoiHintScreen = (RelativeLayout) view
					.findViewById(R.id.layout_hint_screen_poi);
			// The hint overlay shows while the stored count is 2 or less, and
			// setPoiHintScreenCount is called each time it is shown.
			if (sharedPref.getPoiHintCount() > 2) {
				layoutPoiHintScreen.setVisibility(View.GONE);
			} else {
				if (sharedPref.getDeviceSet().equals("tablet")) {
					layoutPoiHintScreen
							.setBackgroundResource(R.drawable.poi_hint_screen_one_large);
				} else {
					layoutPoiHintScreen
							.setBackgroundResource(R.drawable.poi_hint_screen_one);
				}
				isHintScreenOne = true;
				sharedPref.setPoiHintScreenCount();
			}
			layoutPoiHintScreen.setOnClickListener(this);
			listPoi = (ListView) view.findViewById(R.id.list_poi);
			// The adapter gets a reference to this fragment as well as the rows.
			adapter = new PoiListAdapterOffline(beanList, this);
			listPoi.setAdapter(adapter);
			listPoi.setVisibility(View.GONE);
			textShowDistance = (TextView) view.findViewById(R.id.text_total_Distance);
			// Created before addCurrentMarker runs below, which puts the user's marker into this
			// map.
			mapIdMarker = new HashMap<Marker, PoiTypeBean>();
			imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
			imageAddPlace = (ImageButton) view.findViewById(R.id.image_add_poi);
			textViewSearchBox = (AutoCompleteTextView) view
					.findViewById(R.id.autocompleteCountry);
			setAutoTextFunctionality();
			// With automatic updates on, the manual refresh button is hidden and live tracking
			// starts at the end of this method.
			if (sharedPref.getModuleAutomaticUpdateState()) {
				imageRefresh.setVisibility(View.GONE);
			}
			layoutMasterListImagePOI = (LinearLayout) view.findViewById(R.id.layout_poi);
			layoutImagePoi = (RelativeLayout) view
					.findViewById(R.id.layout_image_poi_click);
			textLastStatus = (TextView) view.findViewById(R.id.text_last_status);
			layoutLoadMore = (RelativeLayout) view
					.findViewById(R.id.layout_load_more);
			textLoadMore = (TextView) view.findViewById(R.id.text_load_more);
			List<ModuleStatus> moduleStatusList = myDatabase.getAllModuleStatus();
			// Only the status row with id 4 sets the caption, shown as text_last, status, text_on,
			// timestamp; an empty or null status leaves it hidden.
			for (ModuleStatus element : moduleStatusList) {
				if (element.getId() == 4) {
					if (element.getModuleStatus() != null
							&& !element.getModuleStatus().equals("")) {
						textLastStatus.setText(getString(R.string.text_last)
								+ " " + element.getModuleStatus() + " "
								+ getString(R.string.text_on) + " "
								+ element.getTimeStamp());
						textLastStatus.setVisibility(View.VISIBLE);
					}
				}
			}
			layoutNavigate = (RelativeLayout) view
					.findViewById(R.id.layout_navigate);
			textNavigate = (TextView) view.findViewById(R.id.text_navigate);

			mapPOI = (MapView) view.findViewById(R.id.layout_fragment_map);
			mapPOI.setZoom(MAP_CAMERA_ZOOM);
			// Fixed starting centre; DrawMarkerOnMainView later re-centres on the stored user
			// position.
			mapPOI.setCenter(new LatLng(21.4224707, 39.8262106));

			addCurrentMarker();

			listPoi.setOnItemClickListener(this);
			imageAddPlace.setOnClickListener(this);
			layoutBlueStar.setOnClickListener(this);
			imageRefresh.setOnClickListener(this);
			textNavigate.setOnClickListener(this);
			textLoadMore.setOnClickListener(this);
			// On the list itself, swipes only change visibility when it is in the opposite state;
			// the image strip below always calls show or hide.
			listPoi.setOnTouchListener(new OnSwipeTouchListener() {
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
			layoutImagePoi.setOnTouchListener(new OnSwipeTouchListener() {
				public void onSwipeRight() {
					showPoiList();
				}

				public void onSwipeLeft() {
					hidePoiList();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the setup above threw, since it is outside the try block.
		new DrawMarkerOnMainView().execute();
		if (sharedPref.getModuleAutomaticUpdateState()) {
			initiateLiveTracking();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opens the tile file again on every start, not only on first creation.
		new LoadMap().execute(mapPOI);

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

	/*
	 * Stops location updates if they are running
	 */
	public void closeLocationListener() {
		try {
			// Only stops a listener that exists and reports itself running; otherwise nothing
			// happens.
			if (myLocation != null && myLocation.isRunning) {
				myLocation.removeUpdates();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Both the map view id and the star toggle the slide-out list.
			case R.id.layout_fragment_map:
				if (listPoi.getVisibility() == View.GONE) {
					showPoiList();
				} else {
					hidePoiList();
				}
				break;
			case R.id.image_refresh:
				reFreshLocationManual();
				Util.showToast("clicked on Refresh button");
				break;
			case R.id.image_open_and_close:
				if (listPoi.getVisibility() == View.GONE) {
					showPoiList();
				} else {
					hidePoiList();
				}
				break;
			case R.id.image_add_poi:
				// Adding a place needs a network connection; without one only a toast appears.
				if (Util.checkInternetConnection()) {
					initiateAddNewPlaceProcess();
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							getString(R.string.text_check_net_connection),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.text_load_more:
				// Each tap moves the zoom one step through the radius cycle.
				setCurrentRadius();
				break;
			case R.id.layout_hint_screen_poi:
				layoutPoiHintScreen.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Location listener Code implemented From Here
	 */
	public void reFreshLocationManual() {
		try {
			// Stops any earlier listener first so only one MyLocation delivers fixes.
			closeLocationListener();
			myLocation = new MyLocation();
			if (myLocation.isRunning) {
				myLocation.removeUpdates();
			}
			myLocation.getLocation(
					HajjApplicationLevelConstraints.getAppContext(),
					new MyLocation.LocationResult() {
						@Override
						public void gotLocation(Location location) {
							// Fixes are dropped once isRunning is false, so a late callback after
							// closeLocationListener changes nothing.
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
								// Each accepted fix is stored, sent to the server, then drawn by
								// moving the user's marker.
								Util.getInstance().sendCurrentLocationToServer();
								addCurrentMarker();
							}
						}
					}, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same callback as reFreshLocationManual; only the last argument to getLocation differs (true
	 * here, false there).
	 */
	public void initiateLiveTracking() {
		closeLocationListener();
		myLocation = new MyLocation();
		if (myLocation.isRunning) {
			myLocation.removeUpdates();
		}
		myLocation.getLocation(
				HajjApplicationLevelConstraints.getAppContext(),
				new MyLocation.LocationResult() {
					@Override
					public void gotLocation(Location location) {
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
							Util.getInstance().sendCurrentLocationToServer();
							addCurrentMarker();
						}
					}
				}, true);
	}

	private void showPoiList() {
		try {
			// Reloads places from the database when the cached list is empty; if still empty it
			// asks the network for data instead and leaves the list hidden.
			if (poiTypeBeanArrayList == null || poiTypeBeanArrayList.size() <= 0) {
				poiTypeBeanArrayList = myDatabase.getAllContacts();
			}
			if (poiTypeBeanArrayList == null || poiTypeBeanArrayList.size() <= 0) {
				getPoiData();
			} else {
				listPoi.setVisibility(View.VISIBLE);
				Animation slideUpIn = AnimationUtils.loadAnimation(
						HajjApplicationLevelConstraints.getAppContext(),
						R.anim.movein);
				layoutMasterListImagePOI.startAnimation(slideUpIn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidePoiList() {
		try {
			// The list is only set GONE when the slide-out animation ends, so it stays visible
			// while the animation plays.
			Animation slideDownOut = AnimationUtils.loadAnimation(
					HajjApplicationLevelConstraints.getAppContext(),
					R.anim.moveout);
			// Without fill-after, the layout snaps back to its normal position once the animation
			// ends.
			slideDownOut.setFillAfter(false);
			layoutMasterListImagePOI.startAnimation(slideDownOut);
			slideDownOut.setAnimationListener(new Animation.AnimationListener() {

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
	 * Builds list rows from two parallel resource arrays matched by index; if the id array is
	 * shorter, the thrown index error is caught and the list keeps only the rows built so far.
	 */
	private void setBeanData() {
		try {
			beanList = new ArrayList<PoiListBean>();
			String[] poiList = HajjApplicationLevelConstraints.getAppContext()
					.getResources()
					.getStringArray(R.array.places_of_interests_haj);
			String[] poiIds = HajjApplicationLevelConstraints.getAppContext()
					.getResources()
					.getStringArray(R.array.places_of_interests_haj_value);
			for (int i = 0; i < poiList.length; i++) {
				PoiListBean bean = new PoiListBean();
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
	 * Rebuilds selectedPoiTypes from the ticked rows, toasts each as "name : typeid", shows Load
	 * more only when one or more types are ticked, hides Navigate, and redraws all markers.
	 */
	public void RefreshSelectedPoiTypeList(ArrayList<PoiListBean> beanList) {
		try {
			this.beanList = beanList;
			String selectedNames = "";
			if (selectedPoiTypes != null) {
				selectedPoiTypes.clear();
			}
			for (PoiListBean poiListBean : beanList) {
				if (poiListBean.isPoiSelected()) {
					selectedNames = selectedNames + "\n"
							+ poiListBean.getName() + " : "
							+ poiListBean.getTypeid();
					selectedPoiTypes.add(poiListBean.getTypeid() + "");
				}
			}
			if (!selectedNames.equals("")) {
				Util.showToast(selectedNames);
			}
			if (selectedPoiTypes.size() > 0) {
				layoutLoadMore.setVisibility(View.VISIBLE);
			} else {
				layoutLoadMore.setVisibility(View.GONE);
			}
			layoutNavigate.setVisibility(View.GONE);
			imageAddPlace.setVisibility(View.VISIBLE);
			DrawSelectedPoiTypeMarkers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a connection only a toast appears; otherwise UpdateDatabaseModule fetches place
	 * data, which showPoiList reads from the database on a later call.
	 */
	private void getPoiData() {
		try {
			if (Util.checkInternetConnection()) {
				UpdateDatabaseModule updateModule = new UpdateDatabaseModule();
				updateModule.getPoiData();
			} else {
				Toast.makeText(
						HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void DrawSelectedPoiTypeMarkers() {
		try {
			// Clearing removes every marker, so the marker map is rebuilt and the user's marker
			// re-added before the type markers.
			mapPOI.clear();
			mapIdMarker = new HashMap<Marker, PoiTypeBean>();
			addCurrentMarker();
			// Cost is selected types times places; a place appears once for each selected type
			// equal to its type id.
			for (String selectedType : selectedPoiTypes) {
				for (final PoiTypeBean poiTypeBeanEntry : poiTypeBeanArrayList) {
					if (poiTypeBeanEntry.getPoiTypeId().equals(selectedType)) {
						String namePlace;
						if (poiTypeBeanEntry.getEnglishName() != null
								&& !poiTypeBeanEntry.getEnglishName().equals(
										"null")) {
							namePlace = poiTypeBeanEntry.getEnglishName();
						} else if (poiTypeBeanEntry.getName() != null
								&& !poiTypeBeanEntry.getName().equals("null")) {
							namePlace = poiTypeBeanEntry.getName();
						}
						// Popup text is each non-empty field among English name, address and
						// phone, each followed by <br>, then a "( more )" link-styled line.
						String text_POI_Details = "";
						if (poiTypeBeanEntry.getEnglishName() != null
								&& !poiTypeBeanEntry.getEnglishName().equals("")) {
							text_POI_Details = text_POI_Details
									+ poiTypeBeanEntry.getEnglishName() + "<br>";
						}
						if (poiTypeBeanEntry.getAddress() != null
								&& !poiTypeBeanEntry.getAddress().equals("")) {
							text_POI_Details = text_POI_Details
									+ poiTypeBeanEntry.getAddress() + "<br>";
						}
						if (poiTypeBeanEntry.getPhone() != null
								&& !poiTypeBeanEntry.getPhone().equals("")) {
							text_POI_Details = text_POI_Details
									+ poiTypeBeanEntry.getPhone() + "<br>";
						}
						text_POI_Details += "<p><font color=#0B0080>( </font><u><font color=#0B0080>"
								+ activity.getResources().getString(
										R.string.text_more)
								+ "</font></u><font color=#0B0080> )</font></p>";
						// Concatenating with "" turns the Spanned result into plain text. A
						// latitude or longitude that does not parse throws, and the catch ends the
						// loop, so later markers are not drawn.
						Marker newMarker = new Marker(
								Html.fromHtml(text_POI_Details) + "", "",
								new LatLng(Double.parseDouble(poiTypeBeanEntry
										.getLat()), Double
										.parseDouble(poiTypeBeanEntry.getLon())));
						// Icon index is type id minus one: type "3" uses element 2. Tablets use
						// the large icon array via setImage, other devices use setMarker.
						if (sharedPref.getDeviceSet().equals("tablet")) {
							newMarker
									.setImage(getResources()
											.getDrawable(
													Constants.poiHajLegendImageId_large[Integer
															.parseInt(selectedType) - 1]));
						} else {
							newMarker
									.setMarker(getResources()
											.getDrawable(
													Constants.poiHajLegendImageIds[Integer
															.parseInt(selectedType) - 1]));
						}
						// Tapping the popup opens the detail screen for the record captured by
						// this marker.
						newMarker.getToolTip(mapPOI).getView()
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										fragmentPoiInformation = PoiInformationFragment
												.newInstance(poiTypeBeanEntry);
										((HomeScreen) activity)
												.launchNormalFragment(
														fragmentPoiInformation,
														PlacesOfInterestFragmentOffline.class
																.toString());
									}
								});
						mapPOI.addMarker(newMarker);
						mapIdMarker.put(newMarker, poiTypeBeanEntry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Flips the tick on the tapped row, then redraws markers and the list so the row shows
			// its new state.
			if (beanList.get(position).isPoiSelected()) {
				beanList.get(position).setPoiSelected(false);
			} else {
				beanList.get(position).setPoiSelected(true);
			}
			RefreshSelectedPoiTypeList(beanList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Shows the navigate button for a selected place other than the user's own location
	 */
	public void enableButtonNavigate(PoiTypeBean SelectedPoiBean) {
		try {
			this.SelectedPoiBean = SelectedPoiBean;
			// The user's own marker record carries text_your_location as its English name (see
			// addCurrentMarker), so selecting it never shows Navigate.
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

	public void initiateAddNewPlaceProcess() {
		try {
			// Position comes from the stored strings; if they do not parse, the exception is
			// caught and no screen opens.
			Fragment addNewPlaceFragment = AddNewPlace.newInstance(
					fragmentManager, frameLayout,
					Double.parseDouble(sharedPref.getCurrentLatitude()),
					Double.parseDouble(sharedPref.getCurrentLongitude()));
			((HomeScreen) activity)
					.launchNormalFragment(addNewPlaceFragment, AddNewPlace.class.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addCurrentMarker() {
		try {
			// Removes the previous marker so only one user marker is on the map.
			if (currentPosition != null) {
				mapPOI.removeMarker(currentPosition);
			}
			currentPosition = new Marker(activity.getResources().getString(
					R.string.text_your_location), "", new LatLng(
					Double.parseDouble(sharedPref.getCurrentLatitude()),
					Double.parseDouble(sharedPref.getCurrentLongitude())));
			mapPOI.addMarker(currentPosition);
			// Placeholder record so mapIdMarker has an entry for the user's marker; its English
			// name is what enableButtonNavigate checks against.
			PoiTypeBean beanEmpty = new PoiTypeBean();
			beanEmpty.setName("your Location");
			beanEmpty.setEnglishName(getResources().getString(
					R.string.text_your_location));
			beanEmpty.setPhone("");
			beanEmpty.setPhone2("");
			beanEmpty.setAddress("");
			mapIdMarker.put(currentPosition, beanEmpty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Cycles the map zoom through the defined radius levels
	 */
	private void setCurrentRadius() {
		try {
			// Cycle is 16, 14, 12, 8 and back to 16; from the start value 16 the first tap gives
			// 14.
			if (currentSelectedRaduis == DISTANCE_3_KM) {
				currentSelectedRaduis = DISTANCE_6_KM;
				mapPOI.setZoom(DISTANCE_6_KM);
			} else if (currentSelectedRaduis == DISTANCE_6_KM) {
				currentSelectedRaduis = DISTANCE_9_KM;
				mapPOI.setZoom(DISTANCE_9_KM);
			} else if (currentSelectedRaduis == DISTANCE_9_KM) {
				currentSelectedRaduis = DISTANCE_ALL_KM;
				mapPOI.setZoom(DISTANCE_ALL_KM);
			} else if (currentSelectedRaduis == DISTANCE_ALL_KM) {
				currentSelectedRaduis = DISTANCE_3_KM;
				mapPOI.setZoom(DISTANCE_3_KM);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Search box: marks the chosen place on the map and centers on it
	 */
	private void setAutoTextFunctionality() {
		try {
			// Suggestions are the strings from getAllCountries; each selection is looked up by
			// that same string to get coordinates.
			String[] countries = myDatabase.getAllCountries();
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, countries);
			textViewSearchBox.setAdapter(adapter1);
			textViewSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String selection = (String) parent
							.getItemAtPosition(position);
					String lats = myDatabase.getAllLat(selection);
					String lngs = myDatabase.getAllLng(selection);
					// Both coordinate strings must exist; otherwise the selection changes nothing.
					if (lats != null && lngs != null) {
						Double latlongS = Double.valueOf(lats);
						Double lnglongS = Double.valueOf(lngs);
						// Clears the map and hides distance and Navigate, so the search result
						// replaces any type markers.
						mapPOI.clear();
						textShowDistance.setVisibility(View.GONE);
						layoutNavigate.setVisibility(View.GONE);
						addCurrentMarker();
						for (j = 0; j < poiTypeBeanArrayList.size(); j++) {
							// Places match on exact string equality of latitude and longitude, so
							// values must be stored in the same text format as the lookup returns.
							if (lats.equals(poiTypeBeanArrayList.get(j)
									.getLat())
									&& lngs.equals(poiTypeBeanArrayList.get(j)
											.getLon())) {
								SelectedPoiBean = poiTypeBeanArrayList.get(j);
								final PoiTypeBean markerBean = SelectedPoiBean;
								if (SelectedPoiBean.getLat() != null
										&& SelectedPoiBean.getLon() != null
										&& SelectedPoiBean.getLat().length() > 0
										&& SelectedPoiBean.getLon().length() > 0) {
									LatLng PoiLocation = new LatLng(latlongS,
											lnglongS);
									String namePlace;
									// Name falls back from English name to name to a fixed text,
									// skipping the literal string "null".
									if (SelectedPoiBean.getEnglishName() != null
											&& !SelectedPoiBean.getEnglishName()
													.equals("null")) {
										namePlace = SelectedPoiBean
												.getEnglishName();
									} else if (SelectedPoiBean.getName() != null
											&& !SelectedPoiBean.getName()
													.equals("null")) {
										namePlace = SelectedPoiBean.getName();
									} else {
										namePlace = " no name mentioned";
									}
									// Popup is name, address and phone on separate lines; icon
									// index is again type id minus one.
									Marker newMarker = new Marker(namePlace
											+ "\n"
											+ SelectedPoiBean.getAddress()
											+ "\n" + SelectedPoiBean.getPhone(),
											"", new LatLng(Double
													.parseDouble(SelectedPoiBean
															.getLat()), Double
													.parseDouble(SelectedPoiBean
															.getLon())));
									if (sharedPref.getDeviceSet()
											.equals("tablet")) {
										newMarker
												.setImage(getResources()
														.getDrawable(
																Constants.poiHajLegendImageId_large[Integer
																		.parseInt(SelectedPoiBean
																				.getPoiTypeId()) - 1]));
									} else {
										newMarker
												.setImage(getResources()
														.getDrawable(
																Constants.poiHajLegendImageIds[Integer
																		.parseInt(SelectedPoiBean
																				.getPoiTypeId()) - 1]));
									}
									newMarker.getToolTip(mapPOI).getView()
											.setOnClickListener(
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// This opens the bean captured when this marker
															// was added.
															fragmentPoiInformation = PoiInformationFragment
																	.newInstance(markerBean);
															((HomeScreen) activity)
																	.launchNormalFragment(
																			fragmentPoiInformation,
																			PoiInformationFragment.class
																					.toString());
														}
													});
									mapPOI.addMarker(newMarker);
									mapIdMarker.put(newMarker, SelectedPoiBean);
									// Centres on the looked-up coordinates, which equal the
									// matched place's own strings.
									mapPOI.setCenter(PoiLocation);
								}
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * After a short delay, redraws the current position marker and centers the map on it
	 */
	class DrawMarkerOnMainView extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits two seconds off the main thread; onPostExecute then runs on the main
				// thread, where map changes are allowed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Redraws the user's marker and centres the map on the stored position.
			addCurrentMarker();
			mapPOI.setCenter(new LatLng(
					Double.parseDouble(sharedPref.getCurrentLatitude()),
					Double.parseDouble(sharedPref.getCurrentLongitude())));
		}
	}

	class LoadMap extends AsyncTask<MapView, Void, MBTilesLayer> {
		private SQLiteDatabase database;
		private MBTilesLayer mbTilesLayer;
		private String path;

		@Override
		protected MBTilesLayer doInBackground(MapView... params) {
			try {
				// A path saved by an earlier load is reused; otherwise the bundled file name is
				// resolved through Util.getFile.
				if (hajApp.getMbTilesPath() != null && hajApp.getMbTilesPath().length() > 0) {
					path = hajApp.getMbTilesPath();

				} else {
					File file = Util.getFile("offlinedemo.mbtiles",
							getActivity());
					path = file.toString();
				}
				// Read-only open; NO_LOCALIZED_COLLATORS stops Android setting up its locale
				// collation table on a file it cannot write.
				database = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS
								| SQLiteDatabase.OPEN_READONLY);

				mbTilesLayer = new MBTilesLayer(database);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			// Returns null if any step threw, in which case onPostExecute installs no tiles.
			return mbTilesLayer;
		}

		@Override
		protected void onPostExecute(MBTilesLayer result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					mapPOI.setTileSource(result);
					// The loading caption is hidden only once tiles are installed.
					textLoadingMap.setVisibility(View.GONE);
				}
				// Stores the path for the next load whether or not the tiles loaded.
				hajApp.setMbTilesPath(path);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
