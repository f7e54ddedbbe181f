/*
 * Shows one friend's last known position on an offline map, next to the user's own position, and
 * offers call, SMS and chat actions for that friend. onCreateView builds the views and draws both
 * markers. When automatic updates are on, it also starts location updates: each fix moves the
 * user's marker and, when online, runs GetFriendById, which copies the friend's new data into
 * selectedContact and redraws through showPoiOnMap. onActivityCreated starts LoadMap, which opens
 * the MBTiles SQLite tile file off the main thread and sets it as the map's tile source. Sending
 * an SMS takes two tasks: GetFree_SMS fetches the remaining free-SMS count and opens the message
 * panel only when it is above zero, then SendSMS posts the typed text. Each server call that gets
 * status 5012 refreshes the token and retries once.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.MBTilesLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiJsonIDS;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so every action view registered in onCreateView is
 * handled by the single onClick switch on view id.
 */
@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled"})
public class ShowFriendOnMapFragmentOffLine extends Fragment implements View.OnClickListener {

    // Root view, set back to null at the start of onCreateView so that a failed inflation makes
    // that method return null.
    private View view;
    private static final float MAP_CAMERA_ZOOM = 13f;
    double selectedLatitude = 0, selectedLongitude = 0;

    // Latest fix from live tracking. It is also written to shared preferences as strings, because
    // addCurrentMarker reads the user's position from there, not from these fields.
    private double currentLatitudeLiveTracking = 0.0, currentLongitudeLiveTracking = 0.0;

    String currentDistance = "";
    HajjApplicationLevelConstraints hajApp;
    // Flips on each tap of the friend's tooltip; starting false means the first tap shows the
    // action views.
    private boolean isShowingOptions = false;

    ImageView imageHajMsg, imageRefresh;
    RelativeLayout layoutCall, layoutSMS, layoutMessage;
    TextView textCall, textSMS;
    Button buttonSend, buttonCancel;
    EditText editTextMessage;
    MapView mapPOI;
    Marker tempPosition;
    Activity activity;
    HajjApplicationSharedPreferences sharedPref;
    // Maps each marker on the map to the contact it stands for. The user's own marker maps to a
    // placeholder bean that holds only a display name. It is cleared together with the map in
    // showPoiOnMap.
    HashMap<Marker, ContactBean> contactBeanMap;
    ContactBean selectedContact;
    // Kept so addCurrentMarker can remove the previous own-location marker before it adds a new
    // one.
    Marker currentPosition;
    Util util;
    // Reset and set by GetFree_SMS on its background thread, then read in its onPostExecute; only
    // a value above zero reveals the message panel.
    int numberOfSMSLeft = 0;
    MyDatabase myDatabase;
    boolean isFromFav;
    // The map centres on the friend only on the first successful draw, so later refreshes keep the
    // user's current view of the map.
    private boolean isFirstTime = true;

    TextView textLoadingMap;

    // The contact is stored straight on the field. The empty ContactBean is replaced at once by
    // the passed object, so the fragment and the caller hold the same bean, and GetFriendById
    // later writes into it.
    public static ShowFriendOnMapFragmentOffLine newInstance(ContactBean contact) {
        ShowFriendOnMapFragmentOffLine fragment = new ShowFriendOnMapFragmentOffLine();
        fragment.selectedContact = new ContactBean();
        fragment.selectedContact = contact;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so mapPOI and textLoadingMap already exist
        // when LoadMap's onPostExecute applies the tile source and hides the loading text.
        new LoadMap().execute(mapPOI);
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // If anything in the try block throws, the rest of the setup is skipped, yet the method
        // still starts the delay task and possibly live tracking. It returns whatever view was
        // inflated, or null if inflation itself failed.
        view = null;
        try {
            view = inflater.inflate(R.layout.fragment_show_map_offline, container, false);
            hajApp = HajjApplicationLevelConstraints.getInstance();
            sharedPref = HajjApplicationSharedPreferences.getInstance();
            util = Util.getInstance();
            contactBeanMap = new HashMap<Marker, ContactBean>();
            // The database singleton is built from the application context, not from the hosting
            // activity.
            myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

            imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
            textLoadingMap = (TextView) view.findViewById(R.id.txt_loading_map);

            // With automatic updates on, locations refresh by themselves, so no refresh button.
            if (sharedPref.getModuleAutomaticUpdateState()) {
                imageRefresh.setVisibility(View.GONE);
            }
            mapPOI = (MapView) view.findViewById(R.id.layout_fragment_map);
            mapPOI.setZoom(MAP_CAMERA_ZOOM);
            imageHajMsg = (ImageView) view.findViewById(R.id.image_msg);
            layoutSMS = (RelativeLayout) view.findViewById(R.id.layout_sms);
            layoutCall = (RelativeLayout) view.findViewById(R.id.layout_call);
            textCall = (TextView) view.findViewById(R.id.text_call);
            textSMS = (TextView) view.findViewById(R.id.text_sms);
            layoutMessage = (RelativeLayout) view.findViewById(R.id.layout_message);
            buttonSend = (Button) view.findViewById(R.id.button_submit_info);
            buttonCancel = (Button) view.findViewById(R.id.button_cancel);
            editTextMessage = (EditText) view.findViewById(R.id.editText_message);
            // Draws the user's marker from the coordinates stored in shared preferences. A stored
            // value that is not a valid double is caught inside addCurrentMarker, and then no own
            // marker appears.
            try {
                addCurrentMarker();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first draw uses the contact exactly as passed to newInstance. Each run also
            // writes a status row and a visit record to the database.
            showPoiOnMap();
            imageHajMsg.setOnClickListener(this);
            layoutSMS.setOnClickListener(this);
            layoutCall.setOnClickListener(this);
            imageRefresh.setOnClickListener(this);
            textCall.setOnClickListener(this);
            textSMS.setOnClickListener(this);
            buttonSend.setOnClickListener(this);
            buttonCancel.setOnClickListener(this);

        } catch (Exception e) {
        }


        // This task only sleeps for two seconds in the background, and its onPostExecute only
        // calls the superclass. It starts whether or not the setup above succeeded.
        new DrawMarkerOnMainView().execute();

        // This is the same setting that hides the refresh button. With it off, the friend's
        // position changes only through a manual refresh.
        if (sharedPref.getModuleAutomaticUpdateState()) {

            initiateLiveTracking();
        }
        return view;

    }


    /*
     * Initiate Live Tracking
     * On every location update the user's position is stored and redrawn and,
     * when online, the friend's location is fetched again and the current
     * location is sent to the server.
     */
    MyLocation myLocation;

    // MyLocation is a shared singleton, so any update session already running is stopped before
    // this fragment registers its own callback.
    public void initiateLiveTracking() {
        try {
            myLocation = MyLocation.getInstance();
            if (myLocation.isRunning) {
                myLocation.removeUpdates();
            }
            myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {

                @Override
                public void gotLocation(final Location location) {
                    // Fixes that arrive while the singleton no longer reports running are ignored,
                    // so a late fix after closeLocationListener changes nothing.
                    if (myLocation.isRunning) {
                        currentLatitudeLiveTracking = location.getLatitude();
                        currentLongitudeLiveTracking = location.getLongitude();
                        // These are stored before addCurrentMarker runs because that method takes
                        // its coordinates from these preferences.
                        sharedPref.setCurrentLatitude("" + currentLatitudeLiveTracking);
                        sharedPref.setCurrentLongitude("" + currentLongitudeLiveTracking);

                        addCurrentMarker();
                        // Offline fixes only move the user's marker. Online fixes also refetch the
                        // friend and upload the user's own location, the same as the refresh
                        // button does.
                        if (Util.checkInternetConnection()) {
                            GetFriendById api = new GetFriendById();
                            api.execute();
                            Util.getInstance().sendCurrentLocationToServer();
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // Draws the friend from selectedContact, with the name and adjusted time as the marker title.
    // It runs once at creation and again after each GetFriendById with no error.
    private void showPoiOnMap() {
        try {
            // All markers are cleared before the friend's marker is added again, so repeated
            // refreshes do not stack copies of the friend on the map; the own-location marker is
            // placed again at the end.
            mapPOI.clear();
            contactBeanMap.clear();

            String namePlace = "";
            String status = "";
            try {
                // A display name equal to the text "null" counts as missing. If no activity is
                // attached, the name stays empty and then falls back to the visited text. For
                // example, a null name on a detached fragment gives a status that repeats the
                // visited text twice.
                if (selectedContact.getDisplayName() != null && !selectedContact.getDisplayName().equals("null")) {
                    namePlace = selectedContact.getDisplayName();
                } else if (getActivity() != null) {
                    namePlace = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_friend);
                }

                if (namePlace.equals("")) {
                    namePlace = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_visited_);
                }
                status = HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_visited_) + namePlace;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These database writes run even if building the name failed, in which case the status
            // is an empty string. The track time is formatted as weekday, month, day, year and
            // 12-hour clock time.
            myDatabase.insertModuleStatus(2, status);
            myDatabase.addFriendsTrackDetails(selectedContact.getfriendId(),
                    new SimpleDateFormat("EEE, MMM d, yyyy, h:mm a").format(Calendar.getInstance().getTime()));
            // If the latitude or longitude is null or not numeric, parsing throws to the outer
            // catch. No friend marker is drawn, and isFirstTime stays true, so the next successful
            // draw still centres the map.
            if (isFirstTime) {
                mapPOI.setCenter(new LatLng(Double.parseDouble(selectedContact.getLatitude()), Double.parseDouble(selectedContact
                        .getLongitude())));
                //move map to center
                isFirstTime = false;
            }
            String dateTime = "";
            try {
                // If the time cannot be adjusted, the marker title shows the name over an empty
                // second line.
                dateTime = Util.returnAdjustedCurrentTime(selectedContact.getDateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Marker newMarker = new Marker(namePlace + "\n" + dateTime, "", new LatLng(Double.parseDouble(selectedContact
                    .getLatitude()), Double.parseDouble(selectedContact.getLongitude())));

            newMarker.setMarker(getResources().getDrawable(R.drawable.legend_favorite));
            // Hiding also closes the message panel. Showing reveals only the message, SMS and call
            // views; the panel opens later, only after GetFree_SMS finds free SMS left.
            newMarker.getToolTip(mapPOI).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isShowingOptions) {
                        imageHajMsg.setVisibility(View.GONE);
                        layoutSMS.setVisibility(View.GONE);
                        layoutCall.setVisibility(View.GONE);
                        layoutMessage.setVisibility(View.GONE);
                        isShowingOptions = false;
                    } else {
                        imageHajMsg.setVisibility(View.VISIBLE);
                        layoutSMS.setVisibility(View.VISIBLE);
                        layoutCall.setVisibility(View.VISIBLE);
                        isShowingOptions = true;
                    }
                }
            });

            mapPOI.addMarker(newMarker);
            // The friend's marker maps to the selectedContact object itself, so later writes into
            // that bean are seen through the map as well.
            contactBeanMap.put(newMarker, selectedContact);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch so the user's own marker is added again even when drawing the
        // friend failed.
        addCurrentMarker();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching stops the location updates, so fixes no longer redraw markers or start friend
        // fetches for a fragment without an activity.
        closeLocationListener();
    }

    /*
     * Stops the location updates when live tracking is no longer needed.
     */
    public void closeLocationListener() {
        try {
            if (myLocation != null && myLocation.isRunning) {
                myLocation.removeUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each action that needs the friend's number first checks for an empty display number and
    // shows a toast instead. text_sms and layout_sms behave the same way, as do text_call and
    // layout_call. Offline, an SMS tap does nothing and shows no toast.
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.text_sms:
                    if (selectedContact.getDisplayNumber().equals("")) {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                selectedContact.getDisplayName() + getResources().getString(R.string._does_not_have_a_verified_phone_number_),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (Util.checkInternetConnection()) {
                            GetFree_SMS free_SMS = new GetFree_SMS();
                            free_SMS.execute();
                        }
                    }
                    break;
                case R.id.button_submit_info:
                    // An empty message is ignored. The panel is hidden only after SendSMS starts,
                    // and the text stays in the field because SendSMS reads it both in the
                    // background and again when logging.
                    if (!editTextMessage.getText().toString().equals("")) {
                        if (Util.checkInternetConnection()) {
                            SendSMS sms = new SendSMS();
                            sms.execute();
                            layoutMessage.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                    getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.image_refresh:
                    // A manual refresh does the same work as one online live-tracking fix, except
                    // that the user's marker is not moved.
                    if (Util.checkInternetConnection()) {
                        GetFriendById api = new GetFriendById();
                        api.execute();
                        Util.getInstance().sendCurrentLocationToServer();
                    } else {

                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.image_msg:
                    if (selectedContact.getDisplayNumber().equals("")) {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                selectedContact.getDisplayName() + getResources().getString(R.string._does_not_have_a_verified_phone_number_),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startMessenger();
                    }
                    break;
                case R.id.layout_call:
                    if (selectedContact.getDisplayNumber().equals("")) {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                selectedContact.getDisplayName() + getResources().getString(R.string._does_not_have_a_verified_phone_number_),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_DIAL opens the dialer with the number already filled in. It does
                        // not place the call itself.
                        Intent call_friend = new Intent(Intent.ACTION_DIAL);
                        call_friend.setData(Uri.parse("tel:" + selectedContact.getDisplayNumber()));
                        startActivity(call_friend);
                    }
                    break;
                case R.id.layout_sms:
                    if (selectedContact.getDisplayNumber().equals("")) {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                selectedContact.getDisplayName() + getResources().getString(R.string._does_not_have_a_verified_phone_number_),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (Util.checkInternetConnection()) {
                            GetFree_SMS free_SMS = new GetFree_SMS();
                            free_SMS.execute();
                        }
                    }
                    break;
                case R.id.text_call:
                    if (selectedContact.getDisplayNumber().equals("")) {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                selectedContact.getDisplayName() + getResources().getString(R.string._does_not_have_a_verified_phone_number_),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent call_frnd = new Intent(Intent.ACTION_DIAL);
                        call_frnd.setData(Uri.parse("tel:" + selectedContact.getDisplayNumber()));
                        startActivity(call_frnd);
                    }
                    break;
                case R.id.button_cancel:
                    layoutMessage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rebuilds the user's own marker from the coordinate strings in shared preferences. If no
    // activity is attached, the title is an empty string.
    public void addCurrentMarker() {

        try {
            String userTest = "";
            String emptyText = "";

            // The old marker is removed before the new coordinates are parsed. If parsing then
            // throws, the map is left with no own-location marker until the next call succeeds.
            if (currentPosition != null) {
                mapPOI.removeMarker(currentPosition);
                contactBeanMap.remove(currentPosition);
            }

            Activity act = getActivity();
            if (act != null) {
                userTest = act.getResources().getString(R.string.text_your_location);
                emptyText = act.getResources().getString(R.string.text_your_location);
            }

            currentPosition = new Marker(userTest, "", new LatLng(Double.parseDouble(sharedPref.getCurrentLatitude()), Double
                    .parseDouble(sharedPref.getCurrentLongitude())));
            mapPOI.addMarker(currentPosition);
            ContactBean beanEmpty = new ContactBean();
            beanEmpty.setDisplayName(emptyText + "");
            contactBeanMap.put(currentPosition, beanEmpty);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Checks, in this order, the friend's messenger flag, the chat module setting, the connection
    // and the user's authentication; the first check that fails shows its own toast. When all pass
    // and the messenger package is installed, its chat activity starts with the user's and
    // friend's ids and numbers passed as string extras.
    public void startMessenger() {
        try {


            if (selectedContact.getFriendMessengerStatus() == ContactBean.friend_MESSENGER_ON) {
                if (sharedPref.getModuleChatMessengerState()) {
                    if (Util.checkInternetConnection()) {
                        if (sharedPref.getauthentication()) {


                            if (util.getInstallPackageInfo("com.hajjmessenger")) {
                                Intent intent = new Intent("com.hajjmessenger.chat.Chat_ACTIVITY");
                                intent.putExtra("coming_from_module", "mycompanian"); // for Chat only..
                                intent.putExtra("user_id", "" + sharedPref.getUSERID()); // for Chat only..
                                intent.putExtra("user_mobile", "" + sharedPref.getMobile_Number()); // for Chat only..
                                intent.putExtra("friend_id", "" + selectedContact.getfriendId()); // for Chat only..
                                intent.putExtra("friend_mobile", "" + selectedContact.getDisplayNumber()); // for Chat only..
                                startActivity(intent);

                            } else {

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setTitle(getString(R.string.text_chat));
                                builder1.setMessage(getString(R.string.You_need_to_download_the_messenger));
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Tries the store app's market scheme first, then the
                                        // store's web page. The toast appears only if neither
                                        // intent finds an activity.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.hajjmessenger"));
                                        if (!MyStartActivity(intent)) {
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.hajjmessenger"));
                                            if (!MyStartActivity(intent)) {
                                                Toast.makeText(getActivity(),
                                                        "Could not open Android market, please install the market app.",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });

                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        } else {

                            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                    R.string.text_please_verify_your_number_from_edit_profile_options_in_settings, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {

                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                                R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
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

    // Returns false only when no activity can handle the intent; any other exception from
    // startActivity propagates to the caller.
    private boolean MyStartActivity(Intent aIntent) {
        boolean started = false;
        try {

            startActivity(aIntent);
            started = true;
        } catch (ActivityNotFoundException e) {
        }
        return started;
    }

    // Returns the locale's toString, which SendSMS checks for an "en_" prefix. For example,
    // "en_US" sends unicode false, while "ar_SA" or a bare "en" with no country sends unicode
    // true.
    private String setDeviceDefaultlanguage() {
        Locale current = getResources().getConfiguration().locale;
        String keypad_lang = current.toString();
        return keypad_lang;

    }

    // Waits 2000 ms on a background thread and does no work before or after the wait.
    class DrawMarkerOnMainView extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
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
        }

    }

    // A spinner is shown in onPreExecute and dismissed in onPostExecute. The returned status is
    // not used for the outcome; only numberOfSMSLeft decides whether the message panel opens.
    class GetFree_SMS extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String Status = "";
        String count = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() must be non-null here. The task is started only from onClick, which
            // runs while the fragment is attached.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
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
                }
            });
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            numberOfSMSLeft = 0;
            ApiUtils freeSMS_conn = new ApiUtils();
            // This request sends no body; only the stored token identifies the user.
            String freeSMS_Responce = freeSMS_conn.postData(sharedPref.getToken_Number(),
                    "https://api.example/api/v02/user/getNumberofFreeSMS", null, "POST");
            try {
                JSONObject resObj = new JSONObject(freeSMS_Responce);
                Status = resObj.getString("status");

                // Status "5012" triggers one token refresh and one retry with the new token; if
                // the refresh fails, the stored count is kept and numberOfSMSLeft stays zero.
                if (Status.equalsIgnoreCase("5012")) {
                    TokenRefreshApi refresh_token = new TokenRefreshApi();
                    if (refresh_token.refreshToken()) {
                        ApiUtils freeSMS = new ApiUtils();
                        String SMS_Responce = freeSMS.postData(sharedPref.getToken_Number(),
                                "https://api.example/api/v02/user/getNumberofFreeSMS", null, "POST");
                        if (SMS_Responce == null) {
                            return Status;
                        }
                        JSONObject smsResponce = new JSONObject(SMS_Responce);
                        JSONObject js = smsResponce.getJSONObject("body");
                        // The count comes from the body's "id" field, is saved to preferences and
                        // is parsed. For example, "3" sets numberOfSMSLeft to 3, which opens the
                        // panel.
                        count = js.getString("id");
                        Status = smsResponce.getString("status");
                        sharedPref.saveSMS_count(count);
                        numberOfSMSLeft = Integer.parseInt(count);
                    }
                } else if (Status.equalsIgnoreCase("1111")) {
                    JSONObject js = resObj.getJSONObject("body");
                    count = js.getString("id");
                    sharedPref.saveSMS_count(count);
                    // numberOfSMSLeft is reset at the start of the task, so a request that
                    // yields no count leaves it at zero.
                    numberOfSMSLeft = Integer.parseInt(count);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Any outcome that leaves the count at zero shows the limit-over message, including a
            // failed request or a failed token refresh.
            if (numberOfSMSLeft > 0) {
                layoutMessage.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.your_free_sms_limit_is_over_,
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Get friend details by friend id.
     */
    class GetFriendById extends AsyncTask<Void, Void, String> {

        ProgressDialog pDialog;
        String error = "";
        /**
         * Uses the shared ApiUtils instance, while the SMS tasks each create a new ApiUtils.
         */
        ApiUtils apiUtils = ApiUtils.getInstance();

        public GetFriendById() {
        }

        /**
         * Leaves error empty on status 1111 and on any status that matches none of the checked
         * codes; in that second case onPostExecute redraws with the contact unchanged. A JSON
         * error or an empty response sets "error". After a token refresh, any status other than
         * 1111 is reported as "5012".
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject json = new JSONObject();
                // The request body carries only the friend's id as targetUserId.
                json.put("targetUserId", selectedContact.getfriendId());
                String response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.GET_FRIEND_LOCATION,
                        json.toString(),
                        "POST");
                if (response != null && response.length() > 0) {
                    // Each status check parses the response string again. A JSONException from any
                    // of them lands in the catch and sets "error".
                    if (new JSONObject(response).getString("status").equals("1111")) {
                        addDataToDatabase(response);
                    } else if (new JSONObject(response).getString("status").equals("5012")) {
                        TokenRefreshApi api = new TokenRefreshApi();
                        boolean isRefreshed = api.refreshToken();
                        if (isRefreshed) {
                            response = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.GET_FRIEND_LOCATION,
                                    json.toString(), "POST");
                            if (response != null && response.length() > 0) {
                                if (new JSONObject(response).getString("status").equals("1111")) {
                                    addDataToDatabase(response);
                                } else {
                                    error = "5012";
                                }
                            } else
                                error = "error";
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
            } catch (JSONException e) {
                e.printStackTrace();
                error = "error";
            }

            return error;
        }


        @Override
        protected void onPostExecute(String result) {
            // Reads the field error, which holds the same value as result. The invalid-id code has
            // no branch of its own and falls through to the generic error toast.
            if (error.equals("")) {
                showPoiOnMap();
            } else if (error.equals("5012")) {
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                        HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_token_failure),
                        Toast.LENGTH_SHORT).show();
            } else if (error.equals(ApiJsonIDS.ERROR_CODE_PATH_NOT_FOUND)) {
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                        R.string.text_path_to_the_selected_place_not_found_,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                        HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error),
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        /**
         * Copies the location, name, mobile number and date time found in the
         * response body into the selected contact and marks it as a friend.
         */
        private void addDataToDatabase(String response) {
            // Changes only the in-memory selectedContact. Keys missing from the body keep their
            // old values. Fields are written in order, so an exception partway leaves the earlier
            // ones set and the friend status unchanged.
            JSONObject resObj;
            try {
                resObj = new JSONObject(response);
                JSONObject contactObject = new JSONObject();
                contactObject = resObj.getJSONObject("body");
                if (contactObject.has("location")) {
                    selectedContact.setLatitude(contactObject.getJSONObject("location").getString("lat"));
                    selectedContact.setLongitude(contactObject.getJSONObject("location").getString("lon"));
                }
                if (contactObject.has("name")) {
                    selectedContact.setDisplayName(contactObject.getString("name"));
                }
                if (contactObject.has("mobile")) {
                    selectedContact.setDisplayNumber(contactObject.getString("mobile"));
                }

                if (contactObject.has("dateTime")) {
                    selectedContact.setDateTime(contactObject.getString("dateTime"));
                }

                selectedContact.setfriendStatus(ContactBean.friend_STATUS_FRIEND);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    // Posts the typed text to the friend's number with the sender's name. On status 5012 it
    // refreshes the token and resends the same body once. The final status string is handed to
    // onPostExecute.
    class SendSMS extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        String Status = "";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(getResources().getString(R.string.sending_sms_));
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
                }
            });
            pDialog.show();

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject sms_obj, location_obj;
                String SMS_objstring;
                // Reads the locale from the fragment's resources on the background thread; its
                // result sets the unicode flag below.
                String keypad_lang = setDeviceDefaultlanguage();
                ApiUtils sms_connection = new ApiUtils();
                sms_obj = new JSONObject();
                location_obj = new JSONObject();
                sms_obj.put("firstName", sharedPref.getUSERNAME());
                sms_obj.put("mobileNumber", "");
                sms_obj.put("friendNumber", selectedContact.getDisplayNumber());
                sms_obj.put("smsText", editTextMessage.getText().toString());
                // With org.json, putting a null value removes the key, so location is serialised
                // as an empty object.
                location_obj.put("lat", null);
                location_obj.put("lon", null);
                sms_obj.put("location", location_obj);
                sms_obj.put("friend", true);
                if (keypad_lang.startsWith("en_")) {
                    sms_obj.put("unicode", false);
                } else {
                    sms_obj.put("unicode", true);
                }

                // The body is serialised once, so the retry after a token refresh sends exactly
                // the same JSON.
                SMS_objstring = sms_obj.toString();
                String SMS_Responce = sms_connection.postData(sharedPref.getToken_Number(),
                        "https://api.example/api/v02/user/sendSMS", SMS_objstring, "POST");

                JSONObject resObj = new JSONObject(SMS_Responce);
                Status = resObj.getString("status");

                // Response Status 5012 if key expired

                if (Status.equalsIgnoreCase("5012")) {
                    // Refresh token
                    TokenRefreshApi refresh_token = new TokenRefreshApi();
                    if (refresh_token.refreshToken()) {
                        ApiUtils new_sms_connection = new ApiUtils();
                        String new_SMS_Responce = new_sms_connection.postData(sharedPref.getToken_Number(),
                                "https://api.example/api/v02/user/sendSMS", SMS_objstring, "POST");

                        if (new_SMS_Responce == null) {
                            return Status;
                        }
                        JSONObject new_resObj = new JSONObject(new_SMS_Responce);
                        Status = new_resObj.getString("status");

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Status;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // Only status "1111" is logged and confirmed; any other status, or an empty one after
            // a JSON error, shows the error text.
            if (result.equalsIgnoreCase("1111")) {

                // The log line joins the user id, the stored current coordinates, the friend's
                // number and the message text with "^". It then repeats the coordinates under
                // share location.
                ConfigureLog4J.configure();
                Logger logger = Logger.getLogger("Emergency SMS");
                logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^" + "Latitude : "
                        + sharedPref.getCurrentLatitude() + "^" + "Longitude : " + sharedPref.getCurrentLongitude() + "^"
                        + "Friend's Number : " + selectedContact.getDisplayNumber() + "^" + "Message : "
                        + editTextMessage.getText().toString() + "^" + "Share Location :"
                        + sharedPref.getCurrentLatitude() + "," + sharedPref.getCurrentLongitude());
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                        R.string.sms_sent,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_error,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    // Picks the tile file, opens it as a read-only SQLite database, wraps it in an MBTilesLayer,
    // and sets that layer as the map's tile source on the main thread.
    class LoadMap extends AsyncTask<MapView, Void, MBTilesLayer> {
        MBTilesLayer mbtLayer;
        private SQLiteDatabase database;
        String path = "";


        @Override
        protected MBTilesLayer doInBackground(MapView... params) {
            // A path cached in the application constraints object is reused. Otherwise the path
            // comes from the file Util.getFile resolves for "offlinedemo.mbtiles", and
            // onPostExecute caches it for later instances.
            if (hajApp.getMbTilesPath() != null && hajApp.getMbTilesPath().length() > 0) {
                path = hajApp.getMbTilesPath();
            } else {
                File file = Util.getFile("offlinedemo.mbtiles", getActivity());
                path = file.toString();
            }
            // Opening without localized collators means Android does not need to read or create
            // its locale metadata table in the tile file, which a read-only open could not write.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            mbtLayer = new MBTilesLayer(database);

            return mbtLayer;
        }

        @Override
        protected void onPostExecute(MBTilesLayer result) {
            super.onPostExecute(result);
            if (result != null) {
                mapPOI.setTileSource(result);
                textLoadingMap.setVisibility(View.GONE);
            }
            // The path is cached even when no layer was returned, so every later load goes
            // straight to the same file.
            hajApp.setMbTilesPath(path);

        }
    }
}
