/*
 * Shows a friend's last known position and the user's own position as markers on a Google Map, and
 * offers call, SMS, chat and route actions for that friend. Background tasks fetch the friend's
 * location, the route between the two positions and the free SMS count, and send the SMS; each
 * hands its result back on the UI thread to showPoiOnMap, drawPathToLocation or the message box.
 * showPoiOnMap rebuilds the map from scratch every time, so the fields selectedContact,
 * routePointsList and currentDistance carry what must survive a rebuild. newInstance must supply
 * the contact before the view is created; onCreateView then draws the map, may start live tracking
 * and requests a fresh friend location.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.gallavik.beans.ContactBean;
import com.gallavik.beans.NavigationBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the location of a friend on the map.
 */
@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
public class ShowFriendOnMapFragment extends Fragment implements View.OnClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

	/** Map view initialize **/
	private View view;
	// Lets the show-map button build the map once: it is set false after the first click. That
	// button is hidden in onCreateView, so this path only runs if something makes it visible
	// again.
	private boolean isMapEmpty = true;

	// Used only for the first camera move in showPoiOnMap. Later rebuilds leave the camera where
	// the user put it.
	private static final float MAP_CAMERA_ZOOM = 13;

	/** latitudes and longitudes **/
	double selectedLatitude = 0, selectedLongitude = 0;
	// Written by the location callback in initiateLiveTracking and copied into shared preferences.
	// Other methods read the position from the preferences, not from these fields.
	private double currentLatitudeLiveTracking = 0, currentLongitudeLiveTracking = 0;

	// Filled in the background by GetNavigationPath from the route's totalDistance and consumed
	// once by drawPathToLocation, which resets it to empty. The distance label therefore changes
	// only after a fresh route fetch, not on every map rebuild.
	String currentDistance = "";

	/** layout buttons **/
	RelativeLayout layoutSMS;
	RelativeLayout layoutCall;
	RelativeLayout layoutMessage;
	RelativeLayout layoutNavigate;
	Button buttonSend;
	Button buttonCancel;
	EditText editTextMessage;

	TextView textSMS;
	TextView textCall;
	TextView textNavigate;
	TextView textShowDistance;

	/** Casting of view **/
	ImageView imageHajMsg;
	ImageView imageRefresh;

	// Object of classes
	/** The sharedPref. . utils values **/
	HajjApplicationSharedPreferences sharedPref;
	Activity activity;
	MyLocation myLocation;

	// Application level constants
	HajjApplicationLevelConstraints hajApp;

	/** Marker for current position **/
	Marker tempPosition, currentPosition;
	String poiTypeId;

	/** all data related to friends **/
	ContactBean selectedContact;
	// Holds the last fetched route. GetNavigationPath replaces the whole list, and
	// drawPathToLocation draws it only when it is non-empty, so every rebuild redraws the last
	// good route.
	ArrayList<NavigationBean> routePointsList;

	boolean isFromFav = false;

	/** Hash Map with Key as marker and value as ContactBean Object **/
	HashMap<Marker, ContactBean> ContactBeanMap;

	/** Util class object **/
	Util util;

	// Set by each count request, zero when it yields no count. The message box opens only when it
	// is above zero.
	int numberOfSMSLeft = 0;
	/** The map **/
	GoogleMap mapPOI;
	private PolylineOptions routeLine;
	// Kept so the previous route line can be removed before a new one is added, leaving at most
	// one route line on the map.
	Polyline polyLine;

	double size = 0;
	/** The my database. . initialize **/
	MyDatabase myDatabase;

	/** The progress bar. . initialize **/
	ProgressBar progressBar;

	// Only the first successful camera move in showPoiOnMap clears this. If parsing the contact's
	// coordinates throws before the move, it stays true and the next rebuild tries again.
	private boolean isFirstTime = true;

	/**
	 * Called when object of this fragment is to be created
	 * 
	 * @param selectedContact
	 *            the friend to show on the map
	 */
	public static ShowFriendOnMapFragment newInstance(ContactBean selectedContact) {
		ShowFriendOnMapFragment f = new ShowFriendOnMapFragment();
		f.selectedContact = new ContactBean();
		// The fragment keeps the caller's own ContactBean object. The updates in
		// GetFriendById.addDataToDatabase change that same object, so the caller sees the new
		// location, number and time too.
		f.selectedContact = selectedContact;
		return f;
	}

	/**
	 * Called when the Fragment is attached to the activity
	 * 
	 * @param activity
	 *            the reference of activity that got attached
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for use by the rest of the fragment. Most calls below use the application context
		// or getActivity() instead.
		this.activity = activity;
	}

	/**
	 * Called on creation of the Fragment
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called when the View of the Fragment is created for the first time
	 * 
	 * @param inflater
	 *            Used to inflate the View and other sub-views
	 * @param container
	 *            Container who holds the Fragment
	 * @param savedInstanceState
	 *            Data given by the system when we gave it onSaveInstanceState()
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Cleared first so that a failed inflation returns null. Any exception thrown during setup
		// is logged by the outer catch, and the method still goes on to the tracking and fetch
		// steps below it.
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_show_map, container, false);

			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			util = Util.getInstance();
			routePointsList = new ArrayList<NavigationBean>();

			// One twentieth of the screen width as reported by the shared preferences. Nothing
			// else in this class reads it.
			size = sharedPref.getScreenWidth() / 20;
			ContactBeanMap = new HashMap<Marker, ContactBean>();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

			/** button hidden for showing the map afterwards **/
			Button buttonShowMap = (Button) view.findViewById(R.id.button_ShowMap);
			// Hidden at once. The map is drawn directly by the calls below rather than waiting for
			// this button.
			buttonShowMap.setVisibility(View.GONE);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
			// With automatic updates on, live tracking refreshes the friend's position on each
			// location fix, so the manual refresh icon is hidden.
			if (sharedPref.getModuleAutomaticUpdateState())
				imageRefresh.setVisibility(View.GONE);

			// initialize google map
			mapPOI = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.layout_fragment_map))
					.getMap();

			layoutNavigate = (RelativeLayout) view.findViewById(R.id.layout_navigate);

			imageHajMsg = (ImageView) view.findViewById(R.id.image_msg);
			layoutSMS = (RelativeLayout) view.findViewById(R.id.layout_sms);
			layoutCall = (RelativeLayout) view.findViewById(R.id.layout_call);

			textCall = (TextView) view.findViewById(R.id.text_call);
			textSMS = (TextView) view.findViewById(R.id.text_sms);
			textNavigate = (TextView) view.findViewById(R.id.text_navigate);
			textShowDistance = (TextView) view.findViewById(R.id.text_total_Distance);
			layoutMessage = (RelativeLayout) view.findViewById(R.id.layout_message);
			buttonSend = (Button) view.findViewById(R.id.button_submit_info);
			buttonCancel = (Button) view.findViewById(R.id.button_cancel);
			editTextMessage = (EditText) view.findViewById(R.id.editText_message);

			// Null or non-numeric coordinates throw here. The failure is logged and the rest of
			// the setup, including the listeners, still runs.
			try {
				selectedLatitude = Double.parseDouble(selectedContact.getLatitude());
				selectedLongitude = Double.parseDouble(selectedContact.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Draws the user's own marker straight away. showPoiOnMap clears the map and adds this
			// marker again, so both calls are harmless.
			try {
				/** add current marker **/
				addCurrentMarker();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			/** show POI Markers on Map **/
			showPoiOnMap();

			// Listeners are set after showPoiOnMap. That method catches its own exceptions, so a
			// bad contact still leaves the map and all buttons responsive.
			mapPOI.setOnMarkerClickListener(this);

			layoutNavigate.setOnClickListener(this);
			imageHajMsg.setOnClickListener(this);
			layoutSMS.setOnClickListener(this);
			layoutCall.setOnClickListener(this);
			textCall.setOnClickListener(this);
			textSMS.setOnClickListener(this);
			textNavigate.setOnClickListener(this);
			mapPOI.setOnMapClickListener(this);
			imageRefresh.setOnClickListener(this);
			buttonSend.setOnClickListener(this);
			buttonCancel.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outside the try block, so it runs even when view setup failed. Each location fix then
		// starts another GetFriendById and a location upload.
		if (sharedPref.getModuleAutomaticUpdateState()) {
			initiateLiveTracking();
		}
		// Runs on every view creation. When it succeeds, its onPostExecute calls showPoiOnMap
		// again with the refreshed contact.
		new GetFriendById().execute();

		return view;
	}

	// Rebuilds the whole map. It clears every marker and line and the marker-to-contact map,
	// re-adds the user's marker, records a visit, centres the camera the first time only, adds the
	// friend's green marker and redraws the last route. Any exception ends the rebuild early, and
	// the map keeps only what was added before it.
	private void showPoiOnMap() {
		try {
			mapPOI.clear();
			ContactBeanMap.clear();
			addCurrentMarker();
			String namePlace = "", status = "";
			// display name as friend name if exists else set friend as a
			// string
			try {
				// A null reference and the literal text "null" both count as having no name.
				if (selectedContact.getDisplayName() != null && !selectedContact.getDisplayName().equals("null")) {
					namePlace = selectedContact.getDisplayName();
				} else if (getActivity() != null) {
					namePlace = HajjApplicationLevelConstraints.getAppContext().getResources()
							.getString(R.string.text_friend);
				}
				status = HajjApplicationLevelConstraints.getAppContext().getResources()
						.getString(R.string.text_visited_)
						+ namePlace;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every rebuild, including each refresh and each live-tracking fix, writes this status
			// with the fixed value 2. The next statement also writes a track row for the friend,
			// stamped with the current time as weekday, month, day, year, hour and minute.
			myDatabase.insertModuleStatus(2, status);

			/** insert values into locationtrack table **/
			myDatabase.addFriendsTrackDetails(selectedContact.getfriendId(), new SimpleDateFormat(
					"EEE, MMM d, yyyy, h:mm a").format(Calendar.getInstance().getTime()));
			// Camera moves to the friend only once, so later refreshes do not pull the view away
			// from where the user panned or zoomed.
			if (isFirstTime) {
				mapPOI.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(selectedContact.getLatitude()), Double.parseDouble(selectedContact
								.getLongitude())), MAP_CAMERA_ZOOM));
				isFirstTime = false;
			}
			// Add a marker for the friend
			MarkerOptions markerOptions = new MarkerOptions();
			// Non-numeric coordinates throw here and end the rebuild. The map is left with only
			// the user's marker, and the route is not redrawn.
			markerOptions.position(new LatLng(Double.parseDouble(selectedContact.getLatitude()), Double
					.parseDouble(selectedContact.getLongitude())));

			// title of the marker
			markerOptions.title(namePlace);
			// The adjusted time becomes the snippet only when the contact has no usable number.
			// The check below replaces the snippet with the number whenever one is present.
			try {
				markerOptions.snippet(Util.returnAdjustedCurrentTime(selectedContact.getDateTime()));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// marker's display number
			if ((selectedContact.getDisplayNumber() != null)
					&& !(selectedContact.getDisplayNumber().equals("null")))
				markerOptions.snippet(selectedContact.getDisplayNumber());
			// Green marks the friend and red marks the user, as set in addCurrentMarker.
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
			// add marker on the map
			Marker marker = mapPOI.addMarker(markerOptions);
			// put the marker and bean object in a hash map for the further use
			ContactBeanMap.put(marker, selectedContact);	
			// Navigation is offered only after the friend's marker was placed successfully.
			layoutNavigate.setVisibility(View.VISIBLE);	
			// mapPOI.clear() removed the old route line, so the stored route is drawn again here.
			drawPathToLocation();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the Fragment is detached from the Activity
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Stops location updates when the fragment leaves its activity. Otherwise each fix would
		// keep starting friend requests and location uploads.
		closeLocationListener();
	}

	/**
	 * closing the location listener for getting current location
	 */
	public void closeLocationListener() {
		try {
			// Removes updates only if the shared location helper reports that it is running.
			if (myLocation != null && myLocation.isRunning)
				myLocation.removeUpdates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when a view has been clicked
	 * 
	 * @param v
	 *            The view that was clicked
	 */
	@Override
	public void onClick(View v) {
		// The whole switch runs inside one try block. Any exception in a branch is logged and that
		// click does nothing more.
		try {
			switch (v.getId()) {
			
			case R.id.button_ShowMap:
				if (isMapEmpty) {
					progressBar.setVisibility(View.VISIBLE);
					showPoiOnMap();
					progressBar.setVisibility(View.GONE);
					isMapEmpty = false;
				}
				break;
			case R.id.button_submit_info:
				// An empty message is ignored with no feedback, and the message box stays open.
				if (!editTextMessage.getText().toString().equals("")) {
					if (Util.checkInternetConnection()) {
						SendSMS smsApi = new SendSMS();
						smsApi.execute();
						// The box is hidden as soon as the send starts. SendSMS reads the text
						// field in the background, so the text is not cleared here.
						layoutMessage.setVisibility(View.GONE);
					} else {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
								getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case R.id.image_refresh:
				// A manual refresh fetches the friend's location and uploads the user's own. On
				// success the map is rebuilt.
				if (Util.checkInternetConnection()) {
					/** Getting friends details from friend module **/
					GetFriendById api = new GetFriendById();
					api.execute();
					// send current location to server
					Util.getInstance().sendCurrentLocationToServer();

				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.layout_navigate:
				Util.showToast("Navigate button Clicked");
				if (Util.checkInternetConnection()) {
					// Passes the coordinates the fragment holds right now. The task keeps its own
					// copies, so a later update by GetFriendById does not change a request already
					// running. THREAD_POOL_EXECUTOR lets this task run alongside the others, which
					// use execute() and the default serial executor.
					GetNavigationPath task = new GetNavigationPath(selectedLatitude, selectedLongitude);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {

					try {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
								getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			case R.id.image_msg:
				// open the chat with the friend
				if (selectedContact.getDisplayNumber().equals("")) {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							selectedContact.getDisplayName()
									+ getResources().getString(R.string._does_not_have_a_verified_phone_number_),
							Toast.LENGTH_SHORT).show();
				} else {
					// start messenger
					startMessenger();
				}

				break;
			case R.id.layout_sms:
			case R.id.text_sms:
				// Only an empty number is rejected. Without a connection this branch does nothing
				// and shows no toast, unlike the refresh and navigate branches.
				if (selectedContact.getDisplayNumber().equals("")) {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							selectedContact.getDisplayName()
									+ getResources().getString(R.string._does_not_have_a_verified_phone_number_),
							Toast.LENGTH_SHORT).show();
				} else {
					if (Util.checkInternetConnection()) {
						GetFree_SMS freeSMS_Api = new GetFree_SMS();
						freeSMS_Api.execute();
					}
				}
				break;
			case R.id.layout_call:
			case R.id.text_call:
				// call the friend
				if (selectedContact.getDisplayNumber().equals("")) {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							selectedContact.getDisplayName()
									+ getResources().getString(R.string._does_not_have_a_verified_phone_number_),
							Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_DIAL only opens the dialer with the number filled in. The user still
					// has to place the call.
					Intent call_friend = new Intent(Intent.ACTION_DIAL);
					call_friend.setData(Uri.parse("tel:" + selectedContact.getDisplayNumber()));
					startActivity(call_friend);
                }
                break;
            case R.id.text_navigate:
                Util.showToast("Navigate button Clicked");
                // Unlike the navigate layout, this text also starts live tracking before the route
                // request, and that tracking is stopped again by a tap on the map.
                initiateLiveTracking();
                if (Util.checkInternetConnection()) {
                    GetNavigationPath task = new GetNavigationPath(selectedLatitude, selectedLongitude);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {

                    try {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
			case R.id.button_cancel:
				// Hides the message box but keeps the typed text for the next time it opens.
				layoutMessage.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reuses the shared MyLocation instance and removes any running updates first, so only this
	// callback receives fixes. Every fix stores the position in shared preferences. If a
	// connection is present, it also refreshes the friend and uploads the position, and then it
	// logs the position through log4j.
	public void initiateLiveTracking() {
		try {
			// start location fetcher to get current Location
			myLocation = MyLocation.getInstance();
			if (myLocation.isRunning)
				myLocation.removeUpdates();
			myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {

				@Override
				public void gotLocation(Location location) {

					// Fixes that arrive after removeUpdates are ignored because the helper no
					// longer reports running.
					if (myLocation.isRunning) {
						currentLatitudeLiveTracking = location.getLatitude();
						currentLongitudeLiveTracking = location.getLongitude();

						// save it in shared preference to get it throughout the
						// application
						sharedPref.setCurrentLatitude(currentLatitudeLiveTracking + "");
						sharedPref.setCurrentLongitude(currentLongitudeLiveTracking + "");
						// Without a connection the position is still stored and logged, but no
						// request is sent.
						if (Util.checkInternetConnection()) {
							/** Getting friends details from friend module **/
							GetFriendById api = new GetFriendById();
							api.execute();
							Util.getInstance().sendCurrentLocationToServer();
						}

						try {
							// The log4j setup runs again before each log line.
							ConfigureLog4J.configure();
							// Log current location
							Logger logger_locupdate = Logger.getLogger("Update Location");

							logger_locupdate.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
									+ sharedPref.getCurrentLatitude() + "^Longitude : "
									+ sharedPref.getCurrentLongitude());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Looks up the contact for the tapped marker. The user's own marker is recognised by its
	// display name matching the your-location text, and it is skipped. A friend marker shows the
	// chat, SMS and call actions and records a visit. Returning false leaves the map's default
	// marker handling in place: centring on the marker and opening its info window.
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// This placeholder is replaced by the lookup at once. A marker missing from the lookup
		// gives null, the name check then throws, and the catch below swallows it.
		ContactBean SelectedPoiBean = new ContactBean();
		try {
			// with the help of marker selected on the map ,its corresponding
			// bean object will be returned
			SelectedPoiBean = ContactBeanMap.get(marker);
			// if the marker is not of the current location then...
			if(!SelectedPoiBean.getDisplayName().equals(HajjApplicationLevelConstraints.getAppContext().getResources()
					.getString(R.string.text_your_location))){
				
			
			// visibility of button Free SMS
			if (imageHajMsg.getVisibility() == View.GONE){
				imageHajMsg.setVisibility(View.VISIBLE);
				layoutSMS.setVisibility(View.VISIBLE);
				layoutCall.setVisibility(View.VISIBLE);

			}
			String display = HajjApplicationLevelConstraints.getAppContext().getResources()
					.getString(R.string.text_friend);
			// An empty name falls back to the generic friend text before the visited prefix is
			// added.
			if (!SelectedPoiBean.getDisplayName().equals("")) {
				display = SelectedPoiBean.getDisplayName();

			}
			display = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_visited_)
					+ display;
			if (!display.equals("")) {
				// Writes the same status and track rows as showPoiOnMap, so each tap on the
				// friend's marker adds another pair.
				myDatabase.insertModuleStatus(2, display);
				/** insert values into locationtrack table **/
				myDatabase.addFriendsTrackDetails(selectedContact.getfriendId(), new SimpleDateFormat(
						"EEE, MMM d, yyyy, h:mm a").format(Calendar.getInstance().getTime()));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		try {
			// visibility of button Free SMS
			if (imageHajMsg.getVisibility() == View.VISIBLE) {
				imageHajMsg.setVisibility(View.GONE);
				layoutSMS.setVisibility(View.GONE);
				layoutCall.setVisibility(View.GONE);
				closeLocationListener();
				textShowDistance.setVisibility(View.GONE);
			}
			layoutMessage.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// To add current Marker
	public void addCurrentMarker() {
		// Replaces the user's marker using the position stored in shared preferences. If that
		// position is missing or non-numeric, parsing throws. The old marker has already been
		// removed by then, so no own marker remains until the next call.
		try {
			String userTest = "", emptyText = "";
			if (currentPosition != null) {
				currentPosition.remove();
			}
			// Without an activity both texts stay empty, so the marker gets an empty title.
			Activity act = getActivity();
			if (act != null) {
				userTest = HajjApplicationLevelConstraints.getAppContext().getResources()
						.getString(R.string.text_your_location);
				emptyText = HajjApplicationLevelConstraints.getAppContext().getResources()
						.getString(R.string.text_your_location);
			}

			// Adding marker for current position
			currentPosition = mapPOI
					.addMarker(new MarkerOptions()
							.position(
									new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()), Double
											.parseDouble(sharedPref.getCurrentLongitude()))).title("" + userTest)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

			// to store the current marker in bean Object and then later to hash
			// map with selecting of current marker as ContactBean Object
			ContactBean beanEmpty = new ContactBean();
			// The bean's name equals the your-location text. That match is what lets onMarkerClick
			// ignore taps on this marker.
			beanEmpty.setDisplayName("" + emptyText);
			ContactBeanMap.put(currentPosition, beanEmpty);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// to draw path between two locations
	public void drawPathToLocation() {
		// With an empty route list nothing changes, and any existing line and label stay.
		// Otherwise the old line is replaced by an 8-pixel red line through the points in list
		// order.
		try {
			if (routePointsList.size() > 0) {
				if (polyLine != null) {
					polyLine.remove();
				}
				// Color Poly Line
				routeLine = new PolylineOptions().width(8).color(Color.RED);
				for (NavigationBean poi_beans : routePointsList) {
					routeLine.add(new LatLng(poi_beans.getLat(), poi_beans.getLng()));
				}
				polyLine = mapPOI.addPolyline(routeLine);
				// The label is updated only when a route fetch left a distance waiting. Ordinary
				// rebuilds leave it as it was.
				if (!currentDistance.equals("")) {
					textShowDistance.setText(returnKmValue(currentDistance)
							+ HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_km));
					// Cleared so the same distance is not applied again on the next rebuild.
					currentDistance = "";
					textShowDistance.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Divides the value by 1000 and formats it with at most two decimals, dropping trailing zeros,
	// in the default locale. For example, "2500" gives 2.5 and shows "2.5", and "1234" gives 1.234
	// and shows "1.23". Non-numeric input throws NumberFormatException to the caller.
	public String returnKmValue(String meter) {
		DecimalFormat myFormat = new DecimalFormat("###.##");
		Double kilometer = Double.parseDouble(meter) / 1000;
		return myFormat.format(kilometer);
	}

	// Opens the chat screen only when four conditions hold, checked in this order: the friend's
	// messenger status is on, the chat module is enabled, the user is authenticated and the
	// messenger package is installed. Each failed condition shows its own message. A missing
	// package instead opens a dialog that offers the store page.
	public void startMessenger() {
		try {
			if (selectedContact.getFriendMessengerStatus() == ContactBean.friend_MESSENGER_ON) {
				if (sharedPref.getModuleChatMessengerState()) {
					if (sharedPref.getauthentication()) {
						if (util.getInstallPackageInfo("com.hajjmessenger")) {
							Intent intent = new Intent("com.hajjmessenger.chat.Chat_ACTIVITY");
							// Every extra is passed as a string. Concatenating with "" turns a
							// null value into the text "null".
							intent.putExtra("coming_from_module", "mycompanian");
							intent.putExtra("user_id", "" + sharedPref.getUSERID());
							intent.putExtra("user_mobile", "" + sharedPref.getMobile_Number());
							intent.putExtra("friend_id", "" + selectedContact.getfriendId());
							intent.putExtra("friend_mobile", "" + selectedContact.getDisplayNumber());
							startActivity(intent);
						} else {
							AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
							builder1.setTitle(getString(R.string.text_chat));
							builder1.setMessage(getString(R.string.You_need_to_download_the_messenger));
							builder1.setCancelable(true);
							builder1.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											Intent messengerStoreIntent = new Intent(Intent.ACTION_VIEW);
											messengerStoreIntent.setData(Uri
													.parse("market://details?id=com.hajjmessenger"));

											// Tries the store app's URI first, then the web store
											// page, and shows a toast only if neither can be
											// opened.
											if (!MyStartActivity(messengerStoreIntent)) {
												messengerStoreIntent.setData(Uri
														.parse("https://play.google.com/store/apps/details?id=com.hajjmessenger"));
												if (!MyStartActivity(messengerStoreIntent)) {
													Toast.makeText(
															getActivity(),
															"Could not open Android market, please install the market app.",
															Toast.LENGTH_SHORT).show();
												}
											}
										}
									});
							builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
					} else {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
								R.string.text_please_verify_your_number_from_edit_profile_options_in_settings,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_friend_is_not_registered_on_messenger, Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns false only when no activity can handle the intent. Any other exception still reaches
	// the caller.
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Waits a second in the background and then shows the friend on the map
	 */
	class DrawMarkerOnMainView extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// An interrupt only ends the wait early. onPostExecute still rebuilds the map on
				// the UI thread.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * on Post Execute of do in Background to show the friend on the map
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				showPoiOnMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/******************************************************
	 * API to send SMS
	 *******************************************************/
	class SendSMS extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Stays empty unless a response is parsed. Any status other than "1111" leads to the error
		 * toast.
		 */
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources()
					.getString(R.string.sending_sms_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// Back cancels only the dialog. The request keeps running and its result still
					// shows a toast.
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Locale.toString() gives strings like "en_US", which send unicode false. A bare
				// "en" or "ar_SA" sends unicode true.
				String keypad_lang = setDeviceDefaultlanguage();
				ApiUtils sms_connection = new ApiUtils();

				JSONObject sms_obj = new JSONObject();
				JSONObject location_obj = new JSONObject();

				sms_obj.put("firstName", sharedPref.getUSERNAME());
				sms_obj.put("mobileNumber", "");
				sms_obj.put("friendNumber", selectedContact.getDisplayNumber());
				// The message text is read from the text field on the background thread, after the
				// box was hidden.
				sms_obj.put("smsText", editTextMessage.getText().toString());
				// org.json removes a key when its value is put as null, so the location object is
				// sent empty.
				location_obj.put("lat", null);
				location_obj.put("lon", null);
				sms_obj.put("location", location_obj);
				sms_obj.put("friend", true);
				if (keypad_lang.startsWith("en_"))
					sms_obj.put("unicode", false);
				else
					sms_obj.put("unicode", true);

				String SMS_objstring = sms_obj.toString();
				String SMS_Responce = sms_connection.postData(sharedPref.getToken_Number(),
						"https://api.pilgrimapp.example/api/v02/user/sendSMS", SMS_objstring, "POST");
				JSONObject obj = new JSONObject(SMS_Responce);
				Status = obj.getString("status");
				// Status "5012" refreshes the token and retries once with the same body. If the
				// refresh fails or the retry returns null, Status stays "5012" and the error toast
				// follows.
				if (Status.equalsIgnoreCase("5012")) {
					// refresh token if token expired
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					if (refresh_token.refreshToken()) {
						ApiUtils new_sms_connection = new ApiUtils();
						String new_SMS_Responce = new_sms_connection.postData(sharedPref.getToken_Number(),
								"https://api.pilgrimapp.example/api/v02/user/sendSMS", SMS_objstring, "POST");
						if (new_SMS_Responce == null)
							return Status;
						JSONObject new_obj = new JSONObject(new_SMS_Responce);
						Status = new_obj.getString("status");

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return Status;
		}

		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// if result is 1111 then SMS sent else API failure
				if (result.equalsIgnoreCase("1111")) {

					ConfigureLog4J.configure();
					// Log the sent SMS
					Logger logger = Logger.getLogger("Emergency SMS");

					logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
							+ sharedPref.getCurrentLatitude() + "^Longitude : " + sharedPref.getCurrentLongitude()
							+ "^Friend's Number : " + selectedContact.getDisplayNumber() + "^Message : "
							+ editTextMessage.getText().toString() + "^Share Location :"
							+ sharedPref.getCurrentLatitude() + ","
							+ sharedPref.getCurrentLongitude());
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.sms_sent,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/******************************************************
	 * API to Get SMS Count
	 *******************************************************/
	class GetFree_SMS extends AsyncTask<String, Void, String> {
		private ProgressDialog pDialog;
		String Status = "", count = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources()
					.getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			// Cleared before the request, on the background thread, so a failed or unparsed
			// response leaves it at zero.
			numberOfSMSLeft = 0;
			ApiUtils freeSMS_conn = new ApiUtils();
			String freeSMS_Responce = freeSMS_conn.postData(sharedPref.getToken_Number(),
					"https://api.pilgrimapp.example/api/v02/user/getNumberofFreeSMS", null, "POST");
			JSONObject resObj;
			try {
				resObj = new JSONObject(freeSMS_Responce);
				Status = resObj.getString("status");

				// if status representing token expiry then refresh token
				if (Status.equalsIgnoreCase("5012")) {
					// refresh token
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					// After a token refresh the count and status come from the retried response.
					// If that response has no body, a JSONException is thrown and the count stays
					// zero.
					if (refresh_token.refreshToken()) {
						ApiUtils freeSMS = new ApiUtils();
						String SMS_Responce = freeSMS.postData(sharedPref.getToken_Number(),
								"https://api.pilgrimapp.example/api/v02/user/getNumberofFreeSMS", null, "POST");
						if (SMS_Responce == null)
							return Status;
						JSONObject obj = new JSONObject(SMS_Responce);
						JSONObject smsResponce = obj.getJSONObject("body");
						count = smsResponce.getString("id");
						Status = obj.getString("status");

						// storing the number of SMS left
						sharedPref.saveSMS_count(count);
						numberOfSMSLeft = Integer.parseInt(count);
					}
				}

				// if status representing success then save the SMS count
				else if (Status.equalsIgnoreCase("1111")) {
					JSONObject body = resObj.getJSONObject("body");
					count = body.getString("id");
					// storing the number of SMS left
					sharedPref.saveSMS_count(count);
					// For example, a body with id "3" saves "3" to preferences, sets the count to
					// 3 and opens the message box.
					numberOfSMSLeft = Integer.parseInt(count);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// if SMS Count is greater than zero then show the message layout
			if (numberOfSMSLeft > 0) {
				layoutMessage.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.your_free_sms_limit_is_over_, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Returns the current resource locale in Locale.toString() form, such as "en_US". SendSMS uses
	// it to pick the unicode flag.
	private String setDeviceDefaultlanguage() {
		Locale current = getResources().getConfiguration().locale;
		return current.toString();
	}

	/**
	 * API for getting the friend's location
	 * 
	 */
	class GetFriendById extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Empty means success. It is set only by the failure branches below.
		 */
		String error = "";
		ApiUtils apiUtils = ApiUtils.getInstance();

		public GetFriendById() {
		}

		/**
		 * Fetches the friend's details by id and stores them in the database
		 */
		@Override
		protected String doInBackground(Void... voids) {

			try {
				// sending this JSON file to server
				JSONObject json = new JSONObject();
				json.put("targetUserId", selectedContact.getfriendId());
				String response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.GET_FRIEND_LOCATION,
						json.toString(), "POST");
				// Four statuses are handled: "1111" stores the data, "5012" refreshes the token
				// and retries once, and two error codes are recorded. A status that matches none
				// of these leaves error empty, so onPostExecute rebuilds the map with the
				// unchanged contact.
				if (response != null && response.length() > 0) {
					if (new JSONObject(response).getString("status").equals("1111")) {
						addDataToDatabase(response);
					} else if (new JSONObject(response).getString("status").equals("5012")) { // token
						TokenRefreshApi api = new TokenRefreshApi();
						boolean isRefreshed = api.refreshToken();
						if (isRefreshed) {
							response = apiUtils.postData(sharedPref.getToken_Number(),
									ApiConstants.GET_FRIEND_LOCATION, json.toString(), "POST");
							if (response != null && response.length() > 0) {
								if (new JSONObject(response).getString("status").equals("1111")) {
									addDataToDatabase(response);
								} else {
									// A retry that returns any status other than "1111" is
									// reported as a token failure.
									error = "5012";
								}
							} else {
								error = "error";
							}

						} else {
							error = "5012";
						}
					} else if (new JSONObject(response).getString("status").equals(
							ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) { // path not found
						error = ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND;
					} else if (new JSONObject(response).getString("status").equals(
							ApiJsonIDS.ERROR_CODE_POI_ID_INVALID)) {
						error = ApiJsonIDS.ERROR_CODE_POI_ID_INVALID;
					}
				} else { // if server returns empty response
					// An empty or null response shows the generic error toast.
					error = "error";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error = "error";
			}
			return error;
		}

		/**
		 * on Post Execute of do in Background to show friends details
		 * 
		 * @param result
		 *            the error code, empty on success
		 */
		@Override
		protected void onPostExecute(String result) {
			// Reads the field rather than result; both hold the same value. The invalid-id code
			// has no branch of its own and falls through to the generic error toast.
			if (error.equals("")) {
				// call this method to show friend on map
				showPoiOnMap();
			} else {
				if (error.equals("5012")) /* token expired error message */
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							HajjApplicationLevelConstraints.getAppContext().getResources()
									.getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();
				else if (error.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_path_to_the_selected_place_not_found_, Toast.LENGTH_SHORT).show();
				} else /* server error message */
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							HajjApplicationLevelConstraints.getAppContext().getResources()
									.getString(R.string.text_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		/**
		 * store the friend's data to database
		 * 
		 * @param response
		 *            from server
		 */
		private void addDataToDatabase(String response) {
			try {

				// create JSON body from response
				JSONObject resObj = new JSONObject(response);

				JSONObject friendObject = new JSONObject();

				// get friend body
				JSONObject contactObject = resObj.getJSONObject("body");

				// Only keys present in the body overwrite the contact, and missing keys keep the
				// previous values. New coordinates are also parsed into the fragment's fields,
				// which the navigate buttons pass to GetNavigationPath.
				if (contactObject.has("location")) {
					selectedContact.getDisplayName();
					selectedContact.setLatitude(contactObject.getJSONObject("location").getString("lat"));

					selectedContact.setLongitude(contactObject.getJSONObject("location").getString("lon"));
					selectedLatitude = Double.parseDouble(selectedContact.getLatitude());
					selectedLongitude = Double.parseDouble(selectedContact.getLongitude());
				}
				if (contactObject.has("mobile"))
					selectedContact.setDisplayNumber(contactObject.getString("mobile"));

				if (contactObject.has("dateTime"))
					selectedContact.setDateTime(contactObject.getString("dateTime"));

				// The contact is always marked as a friend before it is written to the active
				// friends table.
				selectedContact.setfriendStatus(ContactBean.friend_STATUS_FRIEND);

				// update the friend in the companion database
				myDatabase.updateCompanionDatabase(selectedContact, "activefriends");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * API getting navigation Path
	 * 
	 */
	class GetNavigationPath extends AsyncTask<Void, Void, ArrayList<NavigationBean>> {

		// ArrayListInitialize
		ProgressDialog pDialog;
		private ArrayList<NavigationBean> arrayList = null;
		String error = "";
		/**
		 * These shadow the fragment's fields. They are fixed when the task is built, so the route
		 * targets the position the fragment held at the time of the click.
		 */
		double selectedLatitude = 0, selectedLongitude = 0;

		public GetNavigationPath(double selectedLatitude, double selectedLongitude) {
			this.selectedLatitude = selectedLatitude;
			this.selectedLongitude = selectedLongitude;

		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources()
					.getString(R.string.text_calculating_path_please_wait_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<NavigationBean> doInBackground(Void... voids) {

			try {

				// Created fresh on each run. The list is returned even when error is set, but
				// onPostExecute uses it only when error is empty.
				arrayList = new ArrayList<NavigationBean>();
				// Declared outside the loop, so a path point missing a key reuses the value from
				// the point before it.
				String latitude = "", longitude = "";

				// sending this JSON file to server
				JSONObject sourceLoc = new JSONObject();
				JSONObject desLoc = new JSONObject();
				JSONObject json = new JSONObject();

				// The source position is sent as the strings stored in preferences, while the
				// target position is sent as numbers.
				sourceLoc.put("lat", sharedPref.getCurrentLatitude());
				sourceLoc.put("lon", sharedPref.getCurrentLongitude());

				// A coordinate of exactly zero counts as missing. This includes the field default
				// left when the contact's coordinates could not be parsed.
				if (selectedLatitude != 0 && selectedLongitude != 0) {
					// making JSON object according to server requirement
					desLoc.put("lat", selectedLatitude);
					desLoc.put("lon", selectedLongitude);

					json.put("sourceLocation", sourceLoc);
					json.put("targetLocation", desLoc);

					// Send JSON string for navigation path using post data
					ApiUtils apiUtils = new ApiUtils();
					String response = apiUtils.postData(sharedPref.getToken_Number(),
							ApiConstants.getNavigationPath, json.toString(), "POST");

					// read the response into ArrayList of NavigationBean
					if ((response != null) && (response.length() > 0)) {
						if (new JSONObject(response).getString("status").equals("1111")) {

							// Set from the background thread. drawPathToLocation reads it on the
							// UI thread once onPostExecute runs.
							currentDistance = "" + new JSONObject(response).getJSONObject("body").getString(
									"totalDistance");

							JSONArray jsonObject = new JSONObject(response).getJSONObject("body")
									.getJSONArray("paths");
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
						} else if (new JSONObject(response).getString("status").equals("5012")) { // for
																									// token
																									// expire
																									// case

							// call Token Refresh API and get Token and save it
							TokenRefreshApi api = new TokenRefreshApi();
							boolean isRefreshed = api.refreshToken();
							if (isRefreshed) {
								// resend the request with the new token
								response = apiUtils.postData(sharedPref.getToken_Number(),
										ApiConstants.getNavigationPath, json.toString(), "POST");

								if (response != null && response.length() > 0
										&& new JSONObject(response).getString("status").equals("1111")) {
									currentDistance = ""
											+ new JSONObject(response).getJSONObject("body").getString(
													"totalDistance");
									JSONArray jsonObject = new JSONObject(response).getJSONObject("body")
											.getJSONArray("paths");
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
									// After a token refresh, any retry that is not a "1111"
									// response is reported as a generic error, not as a token
									// failure.
									error = "error";
								}
							} else {
								error = "5012";
							}
						}

						else if (new JSONObject(response).getString("status").equals(
								ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) { // path not found
							error = ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND;
						} else if (new JSONObject(response).getString("status").equals(
								ApiJsonIDS.ERROR_CODE_POI_ID_INVALID)) {
							error = ApiJsonIDS.ERROR_CODE_POI_ID_INVALID;
						}
					} else { // if server returns empty response
						error = "error";
					}
				} else { // if the selected latitude or longitude is missing
					// This localized text matches none of the codes checked in onPostExecute, so
					// the user sees the generic error toast rather than this message.
					error = getResources().getString(R.string.text_latitude_or_longitude_of_the_selected_poi_is_empty);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error = "error";
			}

			/** return navigation path bean arraylist **/
			return arrayList;
		}

		/**
		 * on Post Execute of do in Background for displaying path
		 * 
		 * @param result
		 *            list of NavigationBean points
		 */
		@Override
		protected void onPostExecute(ArrayList<NavigationBean> result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// On success the route list is replaced and drawn. On any error the previous route and
			// distance label stay on the map.
			if (error.equals("")) {
				routePointsList = result;
				// draw path on map from current location
				drawPathToLocation();
			} else {
				if (error.equals("5012")) /* token expired error message */
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							HajjApplicationLevelConstraints.getAppContext().getResources()
									.getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();
				else if (error.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_path_to_the_selected_place_not_found_, Toast.LENGTH_SHORT).show();
				} else /* server error message */
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							HajjApplicationLevelConstraints.getAppContext().getResources()
									.getString(R.string.text_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
