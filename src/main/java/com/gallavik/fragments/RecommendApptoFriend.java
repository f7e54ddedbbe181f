/*
 * Fragment that sends an app recommendation SMS to a friend's phone number through a server API.
 * When its view is created, Get_user fetches the signed-in user's profile in the background to
 * fill user_mobnumber. If the server answers "5012", Get_user first tries a refresh-token grant
 * and then a full re-login before fetching the profile again. Typing in the number field looks up
 * device contacts and offers them as suggestions. The send button checks both fields and then
 * starts SendSMS, which reads user_mobnumber (still "" if the profile was not loaded) and the
 * stored tokens and location from share_pref.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.CustomAutoCompleteTextView;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.ContactAdapter;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApptoFriend extends Fragment implements View.OnClickListener,TextWatcher {
	
	private View view;
	Button send_button;
	Activity activity;
	EditText friend_contact_isd;
	CustomAutoCompleteTextView friend_contact_num;
	private SendSMS sendsms;
	Boolean share_location=false;
	String lat = "";
	String lon = "";
	Intent intent;
	HajjApplicationSharedPreferences share_pref;
	int numberofSms = 0;
	Logger logger;
	/**
	 * Written by Get_user on a successful profile load and read by SendSMS as the sender's number.
	 * It stays "" when there is no connection at creation or the profile request fails.
	 */
	String user_mobnumber = "";
	private Get_user get_user;
	private ArrayList<ContactBean> arrayList;

	public static RecommendApptoFriend newInstance() {
		RecommendApptoFriend fragment = new RecommendApptoFriend();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for Get_user's dialog and for onDetach. Casting it to HomeScreen
		// means this fragment can only be hosted by that activity.
		this.activity = activity;
		share_pref =HajjApplicationSharedPreferences.getInstance();
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.recommend_app_to_friend);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = null;
		// Any exception during inflation or setup is swallowed, so the method can return null or a
		// view whose listeners are not all attached.
		try {
			view = inflater.inflate(R.layout.fragment_recommend_app, container, false);
			send_button = (Button) view.findViewById(R.id.button_send);
			friend_contact_isd = (EditText) view.findViewById(R.id.frnd_ISDcode);
			friend_contact_num = (CustomAutoCompleteTextView) view.findViewById(R.id.frnd_Mobile);
			friend_contact_num.addTextChangedListener(this);
			friend_contact_num.setOnItemClickListener(
				
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {

								// The adapter holds ContactBean items built by
								// retrieveContactRecord, so the clicked item carries a display
								// number.
								ContactBean item = (ContactBean) parent
										.getItemAtPosition(position);
								String number = "";
								if ((null != item.getDisplayNumber())
										&& item.getDisplayNumber().length() > 0) {
									// Dashes and all whitespace are stripped, so "055 123-4567"
									// becomes "0551234567". A leading "+" is kept.
									number = item.getDisplayNumber().replaceAll("-",
											"").replaceAll("\\s", "");
								}
								
								friend_contact_num.setText(""+ number);

							}
						});
			// The profile is fetched only once per view creation; if offline, nothing retries it
			// later and user_mobnumber stays "".
			if (Util.checkInternetConnection()) {
					get_user = new Get_user();
					// The current access token is passed as the task's only parameter, which
					// doInBackground reads as params[0].
					get_user.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{share_pref.getToken_Number()});
				}else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
			send_button.setOnClickListener(this);
		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_send:
			
			// Both fields only need to be non-empty; no format check happens here.
			if(friend_contact_isd != null && friend_contact_isd.getText().toString().length() > 0 && friend_contact_num != null && friend_contact_num.getText().toString().length() > 0){
			if (Util.checkInternetConnection()) {
				sendsms = new SendSMS();
				sendsms.execute();
				}else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.please_fill_the_details, Toast.LENGTH_SHORT).show();
				}
			break;
		default :
			break;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(share_pref.getUSERNAME());
	}

	
	/**
	 * Posts the recommendation to the server and retries once with a refreshed token when the
	 * server answers "5012". The status string it returns decides whether onPostExecute confirms
	 * success.
	 */
	class SendSMS extends AsyncTask<String, Void, String>{
		ProgressDialog pDialog;
		String Status ="";
		
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_sms_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Back-press cancellation dismisses the dialog and cancels the task through the
			// fragment's sendsms field. A cancelled task does not reach onPostExecute.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		        	if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
		        	sendsms.cancel(true);
		     }

			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				
				ApiUtils sms_connection= new ApiUtils();
				JSONObject sms_obj = new JSONObject();
				String isdCode = "";
				if(friend_contact_isd.getText().toString().length() > 0 ){
					// Parsing to an int normalises the ISD code: "+966" becomes "966" and "0091"
					// becomes "91".
					isdCode = isdCode + Integer.parseInt(friend_contact_isd.getText().toString());
				}
				JSONObject location_obj =  new JSONObject();
				
				sms_obj.put("firstName", share_pref.getUSERNAME());
                sms_obj.put("mobileNumber", user_mobnumber);
                // The friend's number is sent as "<isd>-<number>", for example ISD "966" and
                // number "501234567" give "966-501234567".
                sms_obj.put("friendNumber", isdCode+"-" + friend_contact_num.getText().toString());
                sms_obj.put("smsText", share_pref.getUSERNAME() + " " +"has recommended Smart Hajj application to you. Download \n Android: https://goo.gl/i291AN \n IOS: https://goo.gl/oJjqME");
				
				// Location comes from the last coordinates saved in preferences, not from a fresh
				// fix.
				location_obj.put("lat", share_pref.getCurrentLatitude());
				location_obj.put("lon", share_pref.getCurrentLongitude());
				
				sms_obj.put("location", location_obj);
				
                String SMS_objstring = sms_obj.toString();
				
				String SMS_Responce = sms_connection.postData(share_pref.getToken_Number(), "https://api.service.example/api/v02/user/recommendApp", SMS_objstring, "POST");
				
				JSONObject SMS_ResponceObj = new JSONObject(SMS_Responce);
				
				    Status = SMS_ResponceObj.getString("status");
				    // "5012" triggers one token refresh and a single resend of the same payload,
				    // read with the new token from share_pref. If the refresh fails, "5012" is
				    // returned; if the resend gives no response, the method also returns "5012".
				    if (Status.equalsIgnoreCase("5012")) {
				    	TokenRefreshApi refresh_token= new TokenRefreshApi();
				    	if (refresh_token.refreshToken()) {
				    		ApiUtils new_sms_connection= new ApiUtils();
							String new_SMS_Responce = new_sms_connection.postData(share_pref.getToken_Number(), "https://api.service.example/api/v02/user/recommendApp", SMS_objstring, "POST");
							if (new_SMS_Responce == null)
								return Status;
						
							JSONObject New_SMS_ResponceObj = new JSONObject(new_SMS_Responce);
							Status = New_SMS_ResponceObj.getString("status");
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is "" if parsing failed before a status was read.
			return Status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Only "1111" is logged and confirmed. Every other result, including "", ends silently
			// once the dialog is dismissed.
			if(result.equalsIgnoreCase("1111")){
				// Logging is configured again on every success before the event is written.
				ConfigureLog4J.configure();
				logger = Logger.getLogger("Recommend App to Friend");
				logger.info("User Id : "+share_pref.getUSERID_Sociallogin()+
						"^Latitude : "+share_pref.getCurrentLatitude()+
						"^Longitude : "+share_pref.getCurrentLongitude()+
						"^Friend's Number : "+friend_contact_isd.getText().toString()+"-"+friend_contact_num.getText().toString()+
						"^Message : Recommend App to friend"+
						"^Share Location :"+share_location);
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.sms_sent, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Loads the user's profile to get their mobile number. When the token is rejected, it tries a
	 * refresh-token grant and then a full login, storing any new tokens before fetching the
	 * profile again.
	 */
	class Get_user  extends AsyncTask<String, Void, String>{
		ProgressDialog pDialog;
		String Status ="";
		
		@Override
		protected void onPreExecute() {
			// This uses the activity captured in onAttach rather than getActivity().
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        public void onCancel(DialogInterface dialog) {
		        	if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
		        	get_user.cancel(true);
		     }

			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String token = params[0];
				ApiUtils getuser_connection = new ApiUtils();
				
				// The profile request is a POST with no body, authorised by the token alone.
				String responce = getuser_connection.postData(token, "https://api.service.example/api/v02/user/getUser", null, "POST");
				try {
					JSONObject getUserobj = new JSONObject(responce);
					Status = getUserobj.getString("status");
					// "5012" starts the recovery chain. If the refresh grant succeeds, the profile
					// is fetched with the new token; any other refresh status falls through to a
					// full login.
					if(Status.equalsIgnoreCase("5012")){
						ApiUtils conn= new ApiUtils();
						// The stored refresh token is sent as a query parameter of the token
						// endpoint.
						String url = "https://api.service.example/v02/login?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token="+share_pref.getRefreshToken_Number();
						String response = conn.postData(null, url, null, "POST");
						JSONObject res_obj = new JSONObject(response);
						
						Status = res_obj.getString("status");
						
						if (Status.equalsIgnoreCase("1111")) {
							JSONObject token_refresh_obj = res_obj.getJSONObject("token");
							String newaccess_token = token_refresh_obj.getString("access_token");
							String newrefreshtoken = token_refresh_obj.getString("refresh_token");
							
							//Set the new Access and Refresh token
							share_pref.setToken_Number(newaccess_token);
							// Both tokens are saved before the retry, because the retry reads the
							// access token back from share_pref.
							share_pref.setRefreshToken_Number(newrefreshtoken);
							
							if(newaccess_token != null){
								ApiUtils getuser = new ApiUtils();
								String Responce = getuser.postData(share_pref.getToken_Number(), "https://api.service.example/api/v02/user/getUser", null, "POST");
								// If the retried profile request gives no response, the refresh
								// status "1111" is returned even though no mobile number was
								// loaded.
								if(Responce == null)
									return Status;
								JSONObject getuser_respponce = new JSONObject(Responce);
								JSONObject userbody = getuser_respponce.getJSONObject("body");
								
								user_mobnumber = userbody.getString("mobileNumber"); 
							}

						}else {
							ApiUtils relogin_conn= new ApiUtils();
							
							JSONObject login_obj = new JSONObject();
							// Login type 1 sends the stored user name, password and an extra
							// clientId. Any other type sends the social login id instead.
							if (share_pref.getLogintype() ==1) {
									login_obj.put("userName", share_pref.getUSERNAME());
									
									login_obj.put("password", share_pref.getPassword());
									login_obj.put("clientId", "YOUR_FAMILY_CLIENT_ID");
									login_obj.put("osType", "android");
									login_obj.put("loginTypeId", share_pref.getLogintype());
									login_obj.put("hardwareId", share_pref.getIMEI_Number());
									login_obj.put("regNumber", share_pref.getGCM_ID());
								
							}else {
								login_obj.put("userName", share_pref.getUSERID_Sociallogin());
								
								// With org.json, putting a null value removes the key, so the
								// social login payload carries no "password" field.
								login_obj.put("password", null);
								login_obj.put("osType", "android");
								login_obj.put("loginTypeId", share_pref.getLogintype());
								login_obj.put("hardwareId", share_pref.getIMEI_Number());
								login_obj.put("regNumber", share_pref.getGCM_ID());
							}
							
							String login_json = login_obj.toString();
							
							String response_login = relogin_conn.postData(null,"https://api.service.example/v02/login?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", login_json,"POST");
							
							try {
								// This inner catch keeps a bad login response from reaching the
								// outer handler. Status then keeps the refresh response's status.
								JSONObject re_resObj = new JSONObject(response_login);
								Status = re_resObj.getString("status");
								
								if(Status.equalsIgnoreCase("1111")){
									
									JSONObject token_obj =  re_resObj.getJSONObject("token");
									String refresh_token = token_obj.getString("refresh_token");
									String access_token = token_obj.getString("access_token");
									
									//Set the new Access and Refresh token
									share_pref.setToken_Number(access_token);
									share_pref.setRefreshToken_Number(refresh_token);
									
									if(access_token != null){
										ApiUtils getuser = new ApiUtils();
										String Responce = getuser.postData(share_pref.getToken_Number(), "https://api.service.example/api/v02/user/getUser", null, "POST");
										if(Responce == null)
											return Status;
										JSONObject getuser_respponce = new JSONObject(Responce);
										JSONObject userbody = getuser_respponce.getJSONObject("body");
										
										user_mobnumber = userbody.getString("mobileNumber"); 
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					
					}else if (Status.equalsIgnoreCase("1111")) {
						JSONObject userbody = getUserobj.getJSONObject("body");
						user_mobnumber = userbody.getString("mobileNumber"); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// The returned value is the status of the last response parsed, so "1111" can come
			// from the refresh or login step even if the final profile read did not run.
			return Status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Only "5021" shows an error; every other failing status ends silently once the dialog
			// is dismissed.
			if (!result.equalsIgnoreCase("1111")) {
				if (result.equalsIgnoreCase("5021")) {
					Toast.makeText(getActivity(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Lookup starts once the text has two or more characters and runs a contacts query on each
		// change. A fresh adapter replaces the old one; threshold 1 lets the dropdown show right
		// away.
		if(s.length() > 1){
			ArrayList<ContactBean> arrayList =  new ArrayList<ContactBean>();
			if (arrayList != null) {
				arrayList.clear();
				arrayList =	retrieveContactRecord(s.toString());
				}
				if (null != arrayList && arrayList.size() > 0) {
					ContactAdapter adapter = new ContactAdapter(
							HajjApplicationLevelConstraints.getAppContext(),R.layout.list_row, arrayList);
						friend_contact_num.setAdapter(adapter);
						friend_contact_num.setThreshold(1);
				}
		}
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * Finds contacts matching the typed text, then queries the phone rows of each contact whose
	 * HAS_PHONE_NUMBER is above zero. It builds one ContactBean per number with that contact's
	 * display name, so a contact with two numbers gives two entries. The result is also kept in
	 * the arrayList field.
	 */
	private ArrayList<ContactBean> retrieveContactRecord(String phoneNo) {
		arrayList = new ArrayList<ContactBean>();
		try {

			// Uri.encode keeps the typed text, spaces or slashes included, as one path segment of
			// the filter URI.
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(phoneNo));
			String[] projection = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.PhoneLookup.NUMBER };

			String selection = ContactsContract.Contacts.DISPLAY_NAME
					+ " like '%" + phoneNo + "%'"
					+ " or "
					+ ContactsContract.CommonDataKinds.Phone.NUMBER + " like '%"
					+ phoneNo + "%'" + "";
			String[] selectionArgs = new String[] { phoneNo };

			selectionArgs[0] = "%" + phoneNo+ "%";

			// getActivity() must be attached here; this holds while text events come from the
			// fragment's own view.
			ContentResolver cr = getActivity().getContentResolver();
			if (cr != null) {
				Cursor resultCur = cr.query(uri, null, null, null, null);
				if (resultCur != null) {

					if (resultCur.moveToFirst()) {

						do {
							// HAS_PHONE_NUMBER is read as text and parsed, so "0" skips the
							// contact and any positive value triggers the per-contact phone query.
							String hasNumber = resultCur.getString(resultCur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

							if (Integer.parseInt(hasNumber) > 0) {
								String id = resultCur.getString(resultCur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
								Cursor pCur = cr.query(	ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
										new String[] { id }, null);

								Log.d("", "" + pCur.getCount());
								while (pCur.moveToNext()) {
									String phoneNumberValue = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

									ContactBean contactBean = new ContactBean();
									contactBean.setDisplayNumber(phoneNumberValue);
									// The name comes from the outer contact row, shared by every
									// number of that contact.
									contactBean.setDisplayName(resultCur.getString(resultCur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
									arrayList.add(contactBean);
								}
								pCur.close();
							}
						} while (resultCur.moveToNext());
					}
					resultCur.close();
				}
			}

		
		} catch (Exception sfg) {
			// On any error the entries gathered so far are kept and returned rather than
			// discarded.
			Log.e("Error", "Error in loadContactRecord : " + sfg.toString());
		}
		// An empty list means no match, and onTextChanged then leaves the previous adapter in
		// place.
		return arrayList;

	}


	
}
