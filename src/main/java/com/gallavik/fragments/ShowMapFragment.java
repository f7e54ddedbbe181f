/*
 * Shows points of interest of one type, or a single favourite place, as markers on a Google map,
 * with a green marker for the user's position, and draws a route to a tapped marker. onCreateView
 * loads all stored POIs from the database and calls showPoiOnMap, which adds the markers and
 * records each marker's bean in poiTypeBeanMap so that clicks can find the bean's coordinates.
 * Tapping a marker stores its coordinates and reveals the navigate bar. The navigate controls
 * start GetNavigationPath, which posts the source and target off the UI thread and hands the
 * returned points to drawPathToLocation. Location fixes from MyLocation are written to shared
 * preferences, which addCurrentMarker and the route request read back.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiJsonIDS;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.NavigationBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled"})
public class ShowMapFragment extends Fragment implements View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

	Activity activity;
	// Type id as a string. Numeric ids index the icon arrays, "3" triggers status logging on
	// marker taps, and "favorite_Place" selects favourite icons; in favourite mode it can be
	// overwritten with the favourite's own type id.
	String poiTypeId;

	private View view;

	HajjApplicationLevelConstraints hajApp;
	GoogleMap mapPOI;

	List<PoiTypeBean> poiTypeBeanArrayList;
	MyDatabase myDatabase;
	// Every marker placed on the map maps to its bean here, and onMarkerClick finds coordinates
	// through it. The current-position marker maps to a placeholder bean.
	HashMap<Marker, PoiTypeBean> poiTypeBeanMap;
	Marker currentPosition, tempPosition;

	HajjApplicationSharedPreferences sharedPref;

	private PolylineOptions routeLine;
	Polyline polyLine;
	// Points of the last route. It is empty until a GetNavigationPath succeeds, and
	// drawPathToLocation draws nothing while it is empty.
	ArrayList<NavigationBean> routePointsList;


	private static final float MAP_CAMERA_ZOOM = 13;

	RelativeLayout layoutNavigate;
	TextView textNavigate;
	PoiTypeBean SelectedPoiBean;
	MyLocation myLocation;
	// Coordinates of the last tapped POI marker. 0.0 means none has been tapped yet, and
	// GetNavigationPath refuses to request a route for it.
	double selectedLatitude = 0.0, selectedLongitude = 0.0;
	private double currentLatitudeLiveTracking = 0.0, currentLongitudeLiveTracking = 0.0;

	ImageView imageRefresh;
	ProgressBar progressBar;

	TextView textShowDistance;
	// Total route distance in meters, as text from the server. drawPathToLocation shows it once
	// and then resets it to "".
	String currentDistance = "";
	PoiTypeBean poiSelectedFav;
	boolean isFromFav;
	// Makes the camera jump to the favourite only on the first showPoiOnMap call in favourite
	// mode.
	private boolean isFirstTime = true;

	public ShowMapFragment() {
		// Empty constructor required for fragment subclasses
	}

	// Writes state straight into fields. When isFromFavourite is false, selectedFavItem is ignored
	// and the favourite is an empty placeholder bean.
	public static ShowMapFragment newInstance(String typeId, PoiTypeBean selectedFavItem, boolean isFromFavourite) {
		ShowMapFragment fragment = new ShowMapFragment();
		fragment.poiTypeId = typeId;
		fragment.isFromFav = isFromFavourite;
		fragment.poiSelectedFav = new PoiTypeBean();
		if (isFromFavourite) {
			fragment.poiSelectedFav = selectedFavItem;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset so that the catch below returns whatever was inflated before a failure, or null.
		view = null;

		try {
			view = inflater.inflate(R.layout.fragment_show_map, container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();

			SelectedPoiBean = new PoiTypeBean();
			routePointsList = new ArrayList<NavigationBean>();
			poiTypeBeanMap = new HashMap<Marker, PoiTypeBean>();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
			poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();

			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);

			// With automatic updates on, the refresh button is hidden, because live tracking
			// starts at the end of this method.
			if (sharedPref.getModuleAutomaticUpdateState()) {
				imageRefresh.setVisibility(View.GONE);
			}

			// Loads every stored POI. showPoiOnMap then keeps only those of the requested type.
			poiTypeBeanArrayList = myDatabase.getAllContacts();
			// The map comes from the child SupportMapFragment in the inflated layout and must
			// exist before showPoiOnMap runs.
			mapPOI = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.layout_fragment_map)).getMap();

			layoutNavigate = (RelativeLayout) view.findViewById(R.id.layout_navigate);
			textNavigate = (TextView) view.findViewById(R.id.text_navigate);

			textShowDistance = (TextView) view.findViewById(R.id.text_total_Distance);

			showPoiOnMap();

			mapPOI.setOnMarkerClickListener(this);
			layoutNavigate.setOnClickListener(this);
			textNavigate.setOnClickListener(this);
			mapPOI.setOnMapClickListener(this);
			imageRefresh.setOnClickListener(this);

			// Returning null from getInfoWindow keeps the default window frame, and
			// getInfoContents fills it with a layout that shows the marker title.
			mapPOI.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker arg0) {
					return null;
				}

				@Override
				public View getInfoContents(Marker arg0) {
					view = activity.getLayoutInflater().inflate(R.layout.map_poi_info, null);

					TextView textDetails = (TextView) view.findViewById(R.id.text_details);
					textDetails.setText(arg0.getTitle());

					return view;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			return view;
		}

		// Waits one second off the UI thread, then places the current-position marker and centres
		// the camera. It starts only once the setup above has completed.
		new DrawMarkerOnMainView().execute();

		if (sharedPref.getModuleAutomaticUpdateState()) {
			initiateLiveTracking(true);
		}
		return view;
	}

	private void showPoiOnMap() {

		try {
			// clear() removes all markers and any route polyline, which is why the current marker
			// is added again here and the route is redrawn at the end.
			mapPOI.clear();
			addCurrentMarker();
			String namePlace;
			if (!isFromFav) {
				for (PoiTypeBean poiTypeBeanEntry : poiTypeBeanArrayList) {
					if (poiTypeBeanEntry.getPoiTypeId().equals(poiTypeId)) {
						namePlace = poiTypeBeanEntry.getName();
						// The marker title falls back from the local name to the English name,
						// then to "".
						if (namePlace.equals("") || namePlace.equals("null") || namePlace == null)
							namePlace = poiTypeBeanEntry.getEnglishName();
						if (namePlace.equals("") || namePlace.equals("null") || namePlace == null)
							namePlace = "";
						MarkerOptions markerOptions = new MarkerOptions();
						// Coordinates are stored as strings. A non-numeric value throws, and the
						// catch ends the loop, so no later markers are added.
						markerOptions.position(new LatLng(Double.parseDouble(poiTypeBeanEntry.getLat()), Double.parseDouble(poiTypeBeanEntry.getLon())));
						markerOptions.title(namePlace);
						// The snippet shows the address and phone only when a phone value is
						// present.
						if (poiTypeBeanEntry.getPhone() != null && !poiTypeBeanEntry.getPhone().equals("null"))
							markerOptions.snippet(poiTypeBeanEntry.getAddress() + " \n" + poiTypeBeanEntry.getPhone());
						// The "tablet" device set uses the large icons. Type ids are 1-based and
						// index the icon arrays, so "1" maps to index 0. poiTypeId must be numeric
						// and within the array length.
						if (sharedPref.getDeviceSet().equals("tablet"))
							markerOptions.icon(BitmapDescriptorFactory.fromResource(Constants.poiHajLegendImageId_large[Integer.parseInt(poiTypeId) - 1]));
						else
							markerOptions.icon(BitmapDescriptorFactory.fromResource(Constants.poiHajLegendImageIds[Integer.parseInt(poiTypeId) - 1]));
						Marker marker = mapPOI.addMarker(markerOptions);
						poiTypeBeanMap.put(marker, poiTypeBeanEntry);
					}
				}
			} else {
				// In favourite mode a single marker is shown, and its title falls back to the
				// localized favourite-place label.
				namePlace = poiSelectedFav.getName();
				if (namePlace.equals("") || namePlace.equals("null") || namePlace == null)
					namePlace = poiSelectedFav.getEnglishName();
				if (namePlace.equals("") || namePlace.equals("null") || namePlace == null)
					namePlace = getActivity().getString(R.string.text_favorite_place);

				// Records a visit status under module 2 every time this method runs in favourite
				// mode.
				String status = getActivity().getString(R.string.text_visited_) + namePlace;
				myDatabase.insertModuleStatus(2, status);

				if (isFirstTime) {
					mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())), MAP_CAMERA_ZOOM));
					isFirstTime = false;
				}

				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())));
				markerOptions.title(namePlace);
				if (poiSelectedFav.getPhone() != null && !poiSelectedFav.getPhone().equals("null"))
					markerOptions.snippet(poiSelectedFav.getAddress() + " \n" + poiSelectedFav.getPhone());
				// When poiTypeId is "favorite_Place", an empty favourite type id uses the
				// favourite legend icon. Otherwise the favourite's type id replaces poiTypeId and
				// picks the icon: type "4" uses index 3. Any other poiTypeId keeps the default
				// marker icon.
				if (poiTypeId.equals("favorite_Place")) {
					if (poiSelectedFav.getPoiTypeId().equals("")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.legend_favorite));
					} else {
						if (sharedPref.getDeviceSet().equals("tablet")) {
							poiTypeId = poiSelectedFav.getPoiTypeId();
							markerOptions.icon(BitmapDescriptorFactory.fromResource(Constants.poiHajLegendImageId_large[Integer.parseInt(poiTypeId) - 1]));
						} else {
							poiTypeId = poiSelectedFav.getPoiTypeId();
							markerOptions.icon(BitmapDescriptorFactory.fromResource(Constants.poiHajLegendImageIds[Integer.parseInt(poiTypeId) - 1]));

						}
					}
				}
				Marker marker = mapPOI.addMarker(markerOptions);
				poiTypeBeanMap.put(marker, poiSelectedFav);
			}
			// Redraws any stored route, since clear() above removed it.
			drawPathToLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops location updates once the fragment leaves its activity.
		closeLocationListener();
	}

	public void closeLocationListener() {
		if (myLocation != null) {
			if (myLocation.isRunning) {
				myLocation.removeUpdates();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_refresh:
			// Requests location updates with automatic set to false.
			initiateLiveTracking(false);
			break;

		// The navigate bar also starts tracking with automatic set to true; the text control below
		// only requests a route. THREAD_POOL_EXECUTOR runs the request in parallel instead of on
		// the default serial executor.
		case R.id.layout_navigate:
			Util.showToast("Navigate button Clicked");
			initiateLiveTracking(true);

			if (Util.checkInternetConnection()) {
				GetNavigationPath navigationPath = new GetNavigationPath(selectedLatitude, selectedLongitude);
				navigationPath.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.text_navigate:
			Util.showToast("Navigate button Clicked");
			if (Util.checkInternetConnection()) {

				GetNavigationPath navigationPath = new GetNavigationPath(selectedLatitude, selectedLongitude);
				navigationPath.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	// Stops any running listener first, so only the callback registered here stays active.
	public void initiateLiveTracking(boolean automatic) {
		myLocation = MyLocation.getInstance();
		if (myLocation.isRunning) {
			myLocation.removeUpdates();
		}

		myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {

			@Override
			public void gotLocation(Location location) {
				// Fixes that arrive after updates have stopped are ignored. Each accepted fix is
				// stored as strings, which addCurrentMarker and GetNavigationPath parse, then
				// redraws the current marker and reports the location.
				if (myLocation.isRunning) {

					currentLatitudeLiveTracking = location.getLatitude();
					currentLongitudeLiveTracking = location.getLongitude();
					sharedPref.setCurrentLatitude("" + currentLatitudeLiveTracking);
					sharedPref.setCurrentLongitude("" + currentLongitudeLiveTracking);

					addCurrentMarker();
					Util.getInstance().sendCurrentLocationToServer();
				}
			}

		}, automatic);
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		SelectedPoiBean = new PoiTypeBean();
		SelectedPoiBean = poiTypeBeanMap.get(arg0);
		// The current-position placeholder carries the localized "your location" text as its
		// English name, so a tap on that marker does nothing here.
		if (SelectedPoiBean.getEnglishName().equals(getResources().getString(R.string.text_your_location))) {
		} else {
			// These coordinates become the target of the next route request.
			selectedLatitude = Double.parseDouble(poiTypeBeanMap.get(arg0).getLat());
			selectedLongitude = Double.parseDouble(poiTypeBeanMap.get(arg0).getLon());

			if (layoutNavigate.getVisibility() == View.GONE)
				layoutNavigate.setVisibility(View.VISIBLE);

			String display = "";

			// For type "3", the tapped POI's name, or else its English name, is recorded as a
			// status under module 3; if both are empty, nothing is recorded.
			if (poiTypeId.equals("3")) {
				if (!SelectedPoiBean.getName().equals(""))
					display = SelectedPoiBean.getName();
				else if (!SelectedPoiBean.getEnglishName().equals(""))
					display = SelectedPoiBean.getEnglishName();

				if (!display.equals(""))
					myDatabase.insertModuleStatus(3, display);
			}

		}
		// Returning false lets the map do its default marker action, which centres the marker and
		// opens its info window.
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping empty map hides the navigate bar and distance label and stops location updates.
		if (layoutNavigate.getVisibility() == View.VISIBLE) {
			layoutNavigate.setVisibility(View.GONE);
			closeLocationListener();
			textShowDistance.setVisibility(View.GONE);
		}
	}

	// Removes the previous green marker and adds a new one at the stored position; both stored
	// values must parse as doubles. When no activity is attached, the title and the placeholder's
	// English name are "".
	public void addCurrentMarker() {
		String userTest = "";
		String emptyText = "";

		if (currentPosition != null) {
			currentPosition.remove();
		}
		Activity act = getActivity();

		if (act != null) {
			userTest = act.getResources().getString(R.string.text_your_location);
			emptyText = act.getResources().getString(R.string.text_your_location);

		}
		currentPosition = mapPOI.addMarker(new MarkerOptions().position(
				new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()), Double.parseDouble(sharedPref.getCurrentLongitude())))
				.title("" + userTest)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

		// Registers a placeholder bean so that onMarkerClick finds a bean for this marker too.
		PoiTypeBean beanEmpty = new PoiTypeBean();
		beanEmpty.setName("your Location");
		beanEmpty.setEnglishName(emptyText);
		beanEmpty.setPhone("");
		beanEmpty.setPhone2("");
		beanEmpty.setAddress("");
		poiTypeBeanMap.put(currentPosition, beanEmpty);
	}

	public void drawPathToLocation() {
		try {
			// Replaces any earlier polyline with a red line of width 8 through the route points,
			// in order.
			if (routePointsList.size() > 0) {
				if (polyLine != null)
					polyLine.remove();
				routeLine = new PolylineOptions().width(8).color(Color.RED);
				for (NavigationBean navigationBean : routePointsList) {
					routeLine.add(new LatLng(navigationBean.getLat(), navigationBean.getLng()));
				}


				polyLine = mapPOI.addPolyline(routeLine);


				// The distance shows only on the first draw after a request, then currentDistance
				// is cleared, so later redraws keep the old label text.
				if (!currentDistance.equals("")) {
					textShowDistance.setText(returnKmValue(currentDistance) + HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_km));
					currentDistance = "";
					textShowDistance.setVisibility(View.VISIBLE);
				}
				// Logs a navigation event as "^"-separated fields, naming the favourite bean in
				// favourite mode and otherwise the last tapped bean.
				if (isFromFav) {
					ConfigureLog4J.configure();
					Logger fav_logger = Logger.getLogger("Navigation");
					fav_logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^" + "Latitude : " + sharedPref.getCurrentLatitude() + "^" + "Longitude : " + sharedPref.getCurrentLongitude() + "^" + "Type : Favourite" + "^" + "POI Name : " + poiSelectedFav.getName() + "^" + "POI Type : " + poiSelectedFav.getPoiTypeId() + "^" + "Navigation : True");
				} else {
					ConfigureLog4J.configure();
					Logger logger = Logger.getLogger("Navigation");
					logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^" + "Latitude : " + sharedPref.getCurrentLatitude() + "^" + "Longitude : " + sharedPref.getCurrentLongitude() + "^" + "Type : NearBy" + "^" + "POI Name : " + SelectedPoiBean.getName() + "^" + "POI Type : " + SelectedPoiBean.getPoiTypeId() + "^" + "Navigation : True");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Fetches a route to the coordinates captured at construction. error stays "" on success and
	// otherwise holds a status code, a message or "error", which onPostExecute turns into a toast.
	class GetNavigationPath extends AsyncTask<Void, Void, ArrayList<NavigationBean>> {

		private ArrayList<NavigationBean> arrayList = null;
		ProgressDialog pDialog;
		String error = "";
		double selectedLatitude = 0.0, selectedLongitude = 0.0;

		public GetNavigationPath(double selectedLatitude, double selectedLongitude) {
			this.selectedLatitude = selectedLatitude;
			this.selectedLongitude = selectedLongitude;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.text_calculating_path_please_wait_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Cancelling only dismisses the dialog; the background request keeps running.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null) {
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<NavigationBean> doInBackground(Void... params) {
			try {
				arrayList = new ArrayList<NavigationBean>();
				String latitude = "", longitude = "";

				JSONObject sourceLoc = new JSONObject();
				JSONObject desLoc = new JSONObject();
				JSONObject json = new JSONObject();

				// The source is read as strings from shared preferences, while the target is put
				// as doubles.
				sourceLoc.put("lat", sharedPref.getCurrentLatitude());
				sourceLoc.put("lon", sharedPref.getCurrentLongitude());

				// A 0.0 in either coordinate counts as no selection, so a point lying exactly on
				// the equator or the prime meridian is refused too.
				if (selectedLatitude != 0.0 && selectedLongitude != 0.0) {
					desLoc.put("lat", selectedLatitude);
					desLoc.put("lon", selectedLongitude);

					json.put("sourceLocation", sourceLoc);
					json.put("targetLocation", desLoc);

					ApiUtils apiUtils = new ApiUtils();
					String response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.getNavigationPath, json.toString(), "POST");

					if (response != null && response.length() > 0) {
						// Status "1111" reads totalDistance and the list of path points. An entry
						// without a latitude or longitude key reuses the value from the previous
						// entry.
						if (new JSONObject(response).getString("status").equals("1111")) {
							currentDistance = "" + new JSONObject(response).getJSONObject("body").getString("totalDistance");
							JSONArray jsonObject = new JSONObject(response).getJSONObject("body").getJSONArray("paths");

							for (int i = 0; i < jsonObject.length(); i++) {
								JSONObject latlonObj = jsonObject.getJSONObject(i);
								if (latlonObj.has("latitude"))
									latitude = "" + latlonObj.getString("latitude");
								if (latlonObj.has("longitude"))
									longitude = "" + latlonObj.getString("longitude");

								NavigationBean bean = new NavigationBean();
								bean.setLat(Double.parseDouble(latitude));
								bean.setLng(Double.parseDouble(longitude));

								arrayList.add(bean);
							}
						} else if (new JSONObject(response).getString("status").equals("5012")) {
							if (new TokenRefreshApi().refreshToken()) {
								response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.getNavigationPath, json.toString(), "POST");
								if (response != null && response.length() > 0 && new JSONObject(response).getString("status").equals("1111")) {
									currentDistance = "" + new JSONObject(response).getJSONObject("body").getString("totalDistance");
									JSONArray jsonObject = new JSONObject(response).getJSONObject("body").getJSONArray("paths");

									for (int i = 0; i < jsonObject.length(); i++) {
										JSONObject latlonObj = jsonObject.getJSONObject(i);
										if (latlonObj.has("latitude"))
											latitude = "" + latlonObj.getString("latitude");
										if (latlonObj.has("longitude"))
											longitude = "" + latlonObj.getString("longitude");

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

						} else if (new JSONObject(response).getString("status").equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
							error = ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND;
						} else if (new JSONObject(response).getString("status").equals(ApiJsonIDS.ERROR_CODE_POI_ID_INVALID)) {
							error = ApiJsonIDS.ERROR_CODE_POI_ID_INVALID;
						}
					} else {
						error = "error";
					}
				} else {
					// This message falls through to the generic error toast in onPostExecute.
					error = getResources().getString(R.string.text_latitude_or_longitude_of_the_selected_poi_is_empty);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error = "error";
			}
			// When JSON parsing fails, points parsed before the failure stay in the list, but the
			// error keeps them from being drawn.
			return arrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<NavigationBean> result) {

			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}

			// Only an empty error replaces routePointsList and draws the route; every other value
			// shows a toast, and the invalid-POI code gets the generic one.
			if (error.equals("")) {
				routePointsList = result;
				drawPathToLocation();
			} else if (error.equals("5012")) {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();
			} else if (error.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_path_to_the_selected_place_not_found_, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

	// Converts meters to kilometers with at most two decimals: "1500" gives 1.5 and is shown as
	// "1.5", and "2468" gives 2.468 and is shown as "2.47".
	public String returnKmValue(String meters) {
		DecimalFormat dcimal = new DecimalFormat("###.##");
		Double km = Double.parseDouble(meters) / 1000;
		return dcimal.format(km);
	}

	// Runs on the default serial executor. An interrupted sleep is only printed, and the marker is
	// still drawn.
	class DrawMarkerOnMainView extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				addCurrentMarker();

				// Favourite mode centres the camera on the favourite at zoom 13, and every other
				// mode centres it on the stored current position.
				if (isFromFav) {
					mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(poiSelectedFav.getLat()), Double.parseDouble(poiSelectedFav.getLon())), MAP_CAMERA_ZOOM));

				} else {
					mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()), Double.parseDouble(sharedPref.getCurrentLongitude())), MAP_CAMERA_ZOOM));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
