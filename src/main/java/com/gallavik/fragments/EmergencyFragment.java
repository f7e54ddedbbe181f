/*
 * Shows an emergency screen where police, fire station and ambulance each have a dial action and a
 * map action, plus a button for sending an emergency SMS. On attach, the fragment sets the toolbar
 * title, marks the emergency screen as showing in the app-wide singleton, and sends the current
 * location to the server. On detach, it restores the toolbar title to the user name and clears
 * that flag. A map action reads point-of-interest rows from the local database and opens an online
 * or offline map fragment for a service type id, or starts a data download if there are no rows.
 * The SMS button runs a background task that asks the server for the remaining free SMS count,
 * retrying once after a token refresh, and opens the SMS screen only when that count is not zero.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the single click listener for every tappable view and tells the views apart
 * by id in onClick.
 */
public class EmergencyFragment extends Fragment implements View.OnClickListener {
	RelativeLayout Police_contact, Firestation_contact, Ambulance_contact,
			Police_location, Firestation_location, Ambulance_Location;
	private FrameLayout frameLayout, frame;
	private Button buttonClose;
	Button SendSms;
	ImageView imageLocateFireStation, imageLocatePolice, imageLocateAmbulance;
	RelativeLayout layoutPoliceLocation, layoutAmbulance, layoutFireStation;
	private HajjApplicationSharedPreferences sharedPreff;
	Intent intent;
	private View view;
	Activity activity;
	private ShowMapFragment showMapFragment;
	private FragmentManager fragmentManager;

	HajjApplicationLevelConstraints hajApp;
	boolean isphone_verified = false;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the running task.
	 */
	private GetFree_SMS freesms;
	Util util;
	/**
	 * Takes no arguments, so no bundle is attached.
	 */
	public static EmergencyFragment newInstance() {
		EmergencyFragment fragment = new EmergencyFragment();

		return fragment;
	}

	/**
	 * The host must be a HomeScreen, because it is cast to reach the toolbar title and, later,
	 * launchNormalFragment. The activity is stored for those later casts in launchShowMapFragment
	 * and onPostExecute.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.module_emergency);
		hajApp = HajjApplicationLevelConstraints.getInstance();

		hajApp.setEmergencyShowing(true);
		util = new Util();

		util.sendCurrentLocationToServer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set to null first, so if inflation itself throws, the caught exception leaves null as
		// the return value.
		view = null;
		try {
			view = inflater.inflate(
					R.layout.fragment_emergency, container, false);
			
			sharedPreff = HajjApplicationSharedPreferences.getInstance();
			
			Police_contact = (RelativeLayout) view.findViewById(R.id.police_contact);
			Firestation_contact = (RelativeLayout) view.findViewById(R.id.firestation_contact);
			Ambulance_contact = (RelativeLayout) view.findViewById(R.id.ambulance_contact);

			Police_location = (RelativeLayout) view.findViewById(R.id.police_location);
			Firestation_location = (RelativeLayout) view.findViewById(R.id.firestation_location);
			Ambulance_Location = (RelativeLayout) view.findViewById(R.id.ambulance_location);

			SendSms = (Button) view.findViewById(R.id.emergencysms_button);

			imageLocateFireStation = (ImageView) view.findViewById(R.id.firestationlocate_button);
			imageLocatePolice = (ImageView) view.findViewById(R.id.policelocate_button);
			imageLocateAmbulance = (ImageView) view.findViewById(R.id.ambulancelocate_button);
			
			frame = (FrameLayout) view.findViewById(R.id.frame);
			buttonClose = (Button) view.findViewById(R.id.button_close);
			// These three lookups use the same ids as Police_location, Firestation_location and
			// Ambulance_Location, so they return the same views, and the listener calls below
			// simply set the same listener again.
			layoutPoliceLocation = (RelativeLayout) view.findViewById(R.id.police_location);
			layoutFireStation = (RelativeLayout) view.findViewById(R.id.firestation_location);
			layoutAmbulance = (RelativeLayout) view.findViewById(R.id.ambulance_location);
			
			Police_contact.setOnClickListener(this);
			Firestation_contact.setOnClickListener(this);
			Ambulance_contact.setOnClickListener(this);
			Police_location.setOnClickListener(this);
			Firestation_location.setOnClickListener(this);
			Ambulance_Location.setOnClickListener(this);
			SendSms.setOnClickListener(this);
			imageLocateAmbulance.setOnClickListener(this);
			imageLocateFireStation.setOnClickListener(this);
			imageLocatePolice.setOnClickListener(this);
			buttonClose.setOnClickListener(this);
			layoutPoliceLocation.setOnClickListener(this);
			layoutFireStation.setOnClickListener(this);
			layoutAmbulance.setOnClickListener(this);
			
		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the close button and its frame. The map fragment is removed only when both it and
		// a fragment manager are held, and the field is then cleared so a second tap does nothing.
		case R.id.button_close:
			buttonClose.setVisibility(View.GONE);
			frame.setVisibility(View.GONE);
			if (showMapFragment != null && fragmentManager != null) {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.remove(showMapFragment).commit();
				showMapFragment = null;
			}
			break;
		case R.id.emergencysms_button:
			// The server request runs only for an authenticated user with a working connection.
			// Otherwise a toast says which condition failed.
			if(sharedPreff.getauthentication()){
                if(Util.checkInternetConnection()){
				freesms = new GetFree_SMS();
				freesms.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
                }
			}
			else
			{
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_please_verify_your_number_from_edit_profile_options_in_settings,Toast.LENGTH_SHORT).show();
			}
			break;

		// ACTION_DIAL opens the dialer with the number filled in but does not place the call. Each
		// dial and map row then logs one line under the "Emergency" logger: user id, latitude,
		// longitude, the service and the action, separated by '^'. ConfigureLog4J.configure() runs
		// before each such log.
		case R.id.police_contact:
			Intent call_police = new Intent(Intent.ACTION_DIAL);
			call_police.setData(Uri.parse("tel:999"));
			startActivity(call_police);
			ConfigureLog4J.configure();
			Logger logger_callpolice = Logger.getLogger("Emergency");
			logger_callpolice.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Police :" +"Call");
			
			break;
		case R.id.police_location:
			ConfigureLog4J.configure();
			Logger logger_map_police = Logger.getLogger("Emergency");
			logger_map_police.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Police :" +"Location");
			// Police maps use type id "21", fire stations "20" and ambulances "34". The row and
			// its locate icon open the same map, but only a row tap writes a log line.
			launchShowMapFragment("21");
			break;
		case R.id.policelocate_button:
			launchShowMapFragment("21");
			break;
		case R.id.firestation_contact:
			Intent call_firestation = new Intent(Intent.ACTION_DIAL);
			call_firestation.setData(Uri.parse("tel:998"));
			startActivity(call_firestation);
			ConfigureLog4J.configure();
			Logger logger_callfirestation = Logger.getLogger("Emergency");
			logger_callfirestation.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Fire Station :" +"Call");
			
			break;
		case R.id.firestation_location:
			ConfigureLog4J.configure();
			Logger logger_map_firestation = Logger.getLogger("Emergency");
			logger_map_firestation.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Fire Station :" +"Location");
			launchShowMapFragment("20");
			break;
		case R.id.firestationlocate_button:
			launchShowMapFragment("20");
			break;
		case R.id.ambulance_contact:
			Intent call_ambulance = new Intent(Intent.ACTION_DIAL);
			call_ambulance.setData(Uri.parse("tel:997"));
			startActivity(call_ambulance);
			ConfigureLog4J.configure();
			Logger logger_callambulance = Logger.getLogger("Emergency");
			logger_callambulance.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Ambulance :" +"Call");
			
			break;
		case R.id.ambulance_location:
			ConfigureLog4J.configure();
			Logger logger_map_ambulance = Logger.getLogger("Emergency");
			logger_map_ambulance.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +"Latitude : " +  sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +  sharedPreff.getCurrentLongitude() + "^" + "Ambulance :" +"Location");
			launchShowMapFragment("34");
			break;
		case R.id.ambulancelocate_button:
			launchShowMapFragment("34");
			break;

		default:
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try{
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
		hajApp.setEmergencyShowing(false);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads all rows through getAllContacts. If the result is null or empty, it starts
	 * UpdateDatabaseModule.getPoiData() and opens no map, so the user has to tap again once the
	 * data is there. If rows exist, the offline-maps preference decides between
	 * ShowMapFragmentOffLine and ShowMapFragment. Both get the type id, null and false, and are
	 * launched through the host.
	 */
	public void launchShowMapFragment(String typeId) {
		List<PoiTypeBean> poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
		MyDatabase myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		poiTypeBeanArrayList = myDatabase.getAllContacts();
		if (poiTypeBeanArrayList != null && poiTypeBeanArrayList.size() > 0) {
			if (sharedPreff.getOffilineMapsState()) {
				Fragment showMapOfflineFragment = ShowMapFragmentOffLine.newInstance(typeId, null, false);
				((HomeScreen) activity).launchNormalFragment(showMapOfflineFragment, ShowMapFragmentOffLine.class.toString());
			} else {
				Fragment showMapFragment = ShowMapFragment.newInstance(typeId, null, false);
				((HomeScreen) activity).launchNormalFragment(showMapFragment, ShowMapFragment.class.toString());
			}
		} else {
			UpdateDatabaseModule updateDatabaseModule = new UpdateDatabaseModule();
			updateDatabaseModule.getPoiData();
		}
	}
	 /**
	  * Inner, non-static task that uses the fragment's sharedPreff, activity and freesms. Status
	  * and count start as empty strings, and onPostExecute decides from these fields, not from its
	  * result parameter.
	  */
	 class GetFree_SMS extends AsyncTask<String, Void, String> {
			ProgressDialog pDialog;
			String Status = "";
			String count = "";
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setMessage(getResources().getString(R.string.loading_));
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setIndeterminate(true);
				// A back press cancels the dialog. The listener then dismisses it and interrupts
				// the task. Once cancelled, AsyncTask skips onPostExecute, so no toast or
				// navigation follows.
				pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (pDialog != null && pDialog.isShowing()) {
							pDialog.dismiss();
						}
						freesms.cancel(true);
					}
				});

				pDialog.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				// Posts with the stored token and no body. The status from this first reply
				// decides whether to retry once after a token refresh or to read the count
				// directly.
				ApiUtils freeSMS_conn = new ApiUtils();
				String freeSMS_Responce = freeSMS_conn
						.postData(sharedPreff.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/getNumberofFreeSMS", null, "POST");
				try {
					JSONObject resObj = new JSONObject(freeSMS_Responce);
					Status = resObj.getString("status");
					// "5012": token rejected, refresh it and ask once more; "1111": success
					if (Status.equalsIgnoreCase("5012")) {
						TokenRefreshApi refresh_token = new TokenRefreshApi();
						// If the refresh fails, Status stays "5012" and count stays empty. In
						// onPostExecute the first branch fails, count is not "0", and Status is
						// not "1111", so the generic error toast is shown.
						if (refresh_token.refreshToken()) {
							ApiUtils freeSMS = new ApiUtils();
							String SMS_Responce = freeSMS
									.postData(sharedPreff.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/getNumberofFreeSMS", null, "POST");
							// A null reply to the retry returns "5012" and ends the same way as a
							// failed refresh.
							if (SMS_Responce == null)
								return Status;
							JSONObject smsResponce = new JSONObject(SMS_Responce);
							JSONObject bodyObj = smsResponce
									.getJSONObject("body");

							count = bodyObj.getString("id");
							Status = smsResponce.getString("status");
							// The count is stored as the raw string from body.id, so later readers
							// of the preference get text, not a number.
							sharedPreff.saveSMS_count(count);
						}

					} else if (Status.equalsIgnoreCase("1111")) {

						JSONObject bodyObject = resObj.getJSONObject("body");
						count = bodyObject.getString("id");
						sharedPreff.saveSMS_count(count);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return Status;

			}

			@Override
			protected void onPostExecute(String result) {

				try {
					// Closes the spinner before choosing the outcome. Worked cases: status "1111"
					// with count "3" opens EmergencySMSFragment. Count "0" shows the limit-reached
					// toast whatever the status is. Any other status with a non-"0" count shows
					// the error toast.
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					if (Status.equalsIgnoreCase("1111") && !count.equalsIgnoreCase("0")) {

						// Launched with EmergencyFragment's class name as its tag, not
						// EmergencySMSFragment's.
						Fragment fragment = EmergencySMSFragment.newInstance();
						((HomeScreen) activity).launchNormalFragment(fragment, EmergencyFragment.class.toString());
					} else if (count.equalsIgnoreCase("0")) {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.your_free_sms_limit_is_over_, Toast.LENGTH_SHORT).show();
					} else if (!Status.equalsIgnoreCase("1111")) {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Any exception thrown while dismissing, casting the host or launching is
					// printed, and no message reaches the user.
					e.printStackTrace();
				}

			}
		}
}
