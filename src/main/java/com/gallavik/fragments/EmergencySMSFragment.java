/*
 * Shows a form that sends an emergency text to a friend through a remote service, not through the
 * device's own SMS app. onCreateView wires up the views and reads the stored free-message count.
 * Typing in the number field offers contacts from the app database, and ticking the checkbox
 * copies the stored coordinates. The Send button checks the input, the network and the count, then
 * runs SendSMS. SendSMS posts a JSON request in the background and, on success, clears the form
 * and lowers the count shown on screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.CustomAutoCompleteTextView;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.ContactAdapter;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a HomeScreen activity, because onAttach and onDetach cast to it to set the
 * toolbar title.
 */
public class EmergencySMSFragment  extends Fragment implements View.OnClickListener, TextWatcher {


	private View view;
	Activity activity; 
	Spinner issuettype;
	Button send_button;
	CheckBox location; 
	EditText SMS_text ;
	CustomAutoCompleteTextView friend_contact_num;
	EditText friend_contact_isd;
	private SendSMS sendsms;
	private ArrayList<ContactBean> arrayList;
	/**
	 * These three are set only by the checkbox listener. lat and lon start as empty strings and
	 * become null once the box is unchecked.
	 */
	Boolean share_location = false;
	String lat = "";
	String lon = "";
	TextView sms_number;
	/**
	 * Holds the remaining free messages as parsed in onCreateView. Send is refused while it is
	 * zero or below, and each successful send lowers it by one.
	 */
	int numberofSms = 0;
	MyDatabase database;
	String[] issue;
	HajjApplicationSharedPreferences share_pref;
	Intent intent; 
	Logger logger;
	/**
	 * A locale string such as "en_US" or "ar", used by SendSMS to choose the unicode flag.
	 */
	String keypad_lang = ""; 
	
	public EmergencySMSFragment() {
	}
	
	public static EmergencySMSFragment newInstance() {
		EmergencySMSFragment fragment = new EmergencySMSFragment();
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		share_pref = HajjApplicationSharedPreferences.getInstance();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.module_emergency);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		// If inflation throws, null is returned. If a later step throws, the view is returned with
		// only the wiring done so far.
		view = null;
		try
		{
			view = inflater.inflate(R.layout.fragment_emergencysmsform, container, false);
			
			send_button = (Button) view.findViewById(R.id.button_send);
			friend_contact_isd = (EditText) view.findViewById(R.id.frnd_ISDcode);
			friend_contact_num = (CustomAutoCompleteTextView) view.findViewById(R.id.frnd_Mobile);
			// The fragment itself is the TextWatcher, so onTextChanged below refreshes the
			// suggestion list as the user types.
			friend_contact_num.addTextChangedListener(this);
			friend_contact_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	                ContactBean conpbean = (ContactBean) parent.getItemAtPosition(position);
	                String number = "";
	                // Keeps only what the field can dial, for example "055-123 4567" becomes
	                // "0551234567". An empty or null number clears the field.
	                if(conpbean.getDisplayNumber() != null && conpbean.getDisplayNumber().length()>0)
	                {
	                	number = conpbean.getDisplayNumber().replaceAll("-", "").replaceAll("\\s", "");
	                }
	                friend_contact_num.setText(""+number);
	            

	            }
	        });
			
			SMS_text = (EditText) view.findViewById(R.id.text_sms);
			sms_number = (TextView) view.findViewById(R.id.sms_count);
		
	
	
	
	// Spinner element
	 issuettype = (Spinner) view.findViewById(R.id.issue_spinner);
	
	// Spinner Drop down elements
	 List<String> list = new ArrayList<String>();
	 // The spinner gets three fixed entries in this order: lost, health, other.
	 list.add(getActivity().getString(R.string.lost_sms));
	list.add(getActivity().getString(R.string.health_sms));
	list.add(getActivity().getString(R.string.other));


	
	// Creating adapter for spinner
	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
	

	
	// Drop down layout style - list view with radio button
	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	// attaching data adapter to spinner
	issuettype.setAdapter(dataAdapter);
	
			
			
			location = (CheckBox) view.findViewById(R.id.check_share_location);
			
			 location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			        @Override
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			        	// The coordinates are copied when the box is ticked, not when the message
			        	// is sent, so a later position update is not picked up until the box is
			        	// ticked again.
			        	if (isChecked)
			        	{
			        		lat = share_pref.getCurrentLatitude();
			        		lon = share_pref.getCurrentLongitude();
			        		share_location = true;
			        	}
			        	else
			        	{
			        		lat = null;
			        		lon = null;
			        		share_location = false;
			        	}
			               
			        }   
			    });
			 
			 // The label is the resource text followed by the raw stored count string.
			 sms_number.setText(getActivity().getResources().getString(R.string.sms_left_)+share_pref.getSMS_count());
			 send_button.setOnClickListener(this);
			 // Must be set before the user types, since onTextChanged queries it for suggestions.
			 database = MyDatabase.getInstance(getActivity());
			 keypad_lang = setDeviceDefaultlanguage();
			 System.out.println("smspattern..."+keypad_lang);
				 // A non-numeric stored count throws here, leaving the count at zero.
				 numberofSms = Integer.parseInt(share_pref.getSMS_count());
			
		}
		catch(Exception exception)
		{
			Log.e("Error","Error in onCreateView : "+ exception.toString());
		}
		return view;
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_send:
			// Both the number and the message must be non-empty. The network check comes next, and
			// the count check after that.
			if((friend_contact_num != null && friend_contact_num.getText().toString().length()>0)&& (SMS_text != null && SMS_text.getText().toString().length()>0)){
				if(Util.checkInternetConnection()){
					if(numberofSms > 0){
						sendsms = new SendSMS();
						sendsms.execute();
						
					}else{
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.your_free_sms_limit_is_over_, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.please_fill_the_details, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(share_pref.getUSERNAME());
	}
	
	/**
	 * retrieve contact details
	 * 
	 */

	private ArrayList<ContactBean> retrieveContactRecord(final String phoneNo) {

		// Replaces the arrayList field on each call. On any exception the rows gathered so far are
		// still returned.
		arrayList = new ArrayList<ContactBean>();

		try {

			// The contacts filter URI matches the given text against contact names, so results
			// come from the provider, not from a selection string.
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,Uri.encode(phoneNo));
	        String[] projection = new String[] {ContactsContract.Contacts._ID,
	        	ContactsContract.Contacts.DISPLAY_NAME, 
	        	"number"};
	        
	        String selection = "display_name like '%"+phoneNo+"%'"+" or "+"data1"+" like '%"+phoneNo+"%'";
	        String[] selectionArgs = new String[1];
	        selectionArgs[0] = phoneNo;
	        selectionArgs[0] = "%"+phoneNo+"%";
	        ContentResolver cr = getActivity().getContentResolver();

	       
	        if (cr != null) {
	        Cursor resultCur = cr.query(uri,null,null,null,null);
			if (resultCur != null)
			{

				if (resultCur.moveToFirst())
				{
					do
					{
						// Only contacts whose has_phone_number value parses above zero get a
						// second query, which fetches their phone rows by contact id.
						if(Integer.parseInt(resultCur.getString(resultCur.getColumnIndex("has_phone_number"))) >0)
						{
					
							String id = resultCur.getString(resultCur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

							Cursor pCur = cr.query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[] { id }, null);
						Log.d("",pCur.getCount()+"");
							while (pCur.moveToNext()) 
							{

								String number = pCur.getString(pCur.getColumnIndex("data1"));
								ContactBean conpbean = new ContactBean();

								conpbean.setDisplayNumber(number);
								conpbean.setDisplayName(resultCur.getString(resultCur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
								// Each phone number of a contact becomes its own bean and carries
								// the contact's display name.
								arrayList.add(conpbean);

							}

							pCur.close();

							}
					}
					while (resultCur.moveToNext());
				}
				resultCur.close();
			}
	        }
			
	}catch (Exception sfg){
		Log.e("Error","Error in loadContactRecord : "+ sfg.toString());
		}
	return arrayList;
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Lookup starts at two characters. The adapter is replaced only when the database returns
		// matches, so with no matches the previous suggestions stay attached.
		if (s.length() > 1) {
			
			ArrayList<ContactBean> arrayList = new ArrayList<ContactBean>();
			if (arrayList != null) {
				arrayList.clear();
				arrayList = database.getSearchContacts(s.toString());
			}

			if (arrayList != null && arrayList.size() > 0) {
				ContactAdapter adapter = new ContactAdapter(HajjApplicationLevelConstraints.getAppContext(),
						R.layout.list_row, arrayList);

				friend_contact_num.setAdapter(adapter);
				// A threshold of one lets the dropdown show as soon as the new adapter is set.
				friend_contact_num.setThreshold(1);

			}

		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
	/**
	 * Posts one emergency message and returns the server's status string, or "" if nothing was
	 * parsed. It reads its input straight from the fragment's fields, not from params.
	 */
	class SendSMS extends AsyncTask<String,Void,String> {
		ProgressDialog pDialog ;

		String Status = "";

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_sms_));	
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Cancelling the dialog also cancels the task through the fragment's sendsms field. A
			// cancelled AsyncTask skips onPostExecute, so the form is left as it was.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(pDialog!=null && pDialog.isShowing()){
						pDialog.dismiss();
					}
					sendsms.cancel(true);}
			});
			pDialog.show();
			
			
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {

			try {
				ApiUtils sms_connection = new ApiUtils();
				JSONObject sms_obj = new JSONObject();

				JSONObject location_obj = new JSONObject();

				sms_obj.put("firstName", share_pref.getUSERNAME());
				sms_obj.put("mobileNumber", share_pref.getMobile_Number());
				sms_obj.put("friendNumber",	friend_contact_num.getText().toString());
				sms_obj.put("smsText", SMS_text.getText().toString());

				// With the box unchecked these are null. JSONObject.put drops a key when given
				// null, so the location object is sent empty.
				location_obj.put("lat", lat);
				location_obj.put("lon", lon);

				sms_obj.put("location", location_obj);
				sms_obj.put("friend", false);
				//if keypadsetting language is not english then set unicode = true
				
				if(keypad_lang.equals("en") || keypad_lang.startsWith("en_")){
					sms_obj.put("unicode", false);
				}
				else {
					sms_obj.put("unicode", true);
				}
				
				String SMS_objstring = sms_obj.toString();

				String SMS_Responce = sms_connection.postData(share_pref.getToken_Number(),"https://api.service.example/api/v02/user/sendSMS",SMS_objstring,"POST");
				JSONObject json_resp = new JSONObject(SMS_Responce);
				Status = json_resp.getString("status");
				
				// A status of "5012" triggers one token refresh. After that the same body is
				// posted once more with the new token. If the retry returns null, the first status
				// is returned.
				if(Status.equalsIgnoreCase("5012"))
				{
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					boolean tokenrefresh = refresh_token.refreshToken();
					if(tokenrefresh)
					{
						ApiUtils new_sms_connection = new ApiUtils();
					
						String new_SMS_Responce = new_sms_connection.postData(share_pref.getToken_Number(),"https://api.service.example/api/v02/user/sendSMS",SMS_objstring,"POST");
						if(new_SMS_Responce == null)
							return Status;
						JSONObject json_resp1 = new JSONObject(new_SMS_Responce);
						Status = json_resp1.getString("status");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Only "1111" counts as success. Any other status just closes the dialog with no
				// message.
				if (result.equalsIgnoreCase("1111")) {
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Emergency SMS");
					// Writes one log4j record with its fields joined by "^".
					logger.info("User Id : "+share_pref.getUSERID_Sociallogin()+"^"+"Latitude : "+share_pref.getCurrentLatitude()+"^"+"Longitude : "+share_pref.getCurrentLongitude()+"^"
							+"Friend's Number : "+friend_contact_num.getText().toString()+"^"+"Message : "+SMS_text.getText().toString().replace("\\n", "&&&")+"^"+"Share Location :" +share_location);
					SMS_text.setText("");
					friend_contact_num.setText("");
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.sms_sent, Toast.LENGTH_SHORT).show();
					// For example a count of 3 becomes 2 and the label reads "SMS Left:2".
					numberofSms--;
					String smsleft = String.valueOf(numberofSms);
					
					sms_number.setText("SMS Left:"+smsleft);
					
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	  * Get Keypad setting language
	  */
	private String setDeviceDefaultlanguage() 
	{			
			// Locale.toString gives language and country joined by "_", such as "en_US", or the
			// language alone.
			Locale current = getResources().getConfiguration().locale;
			return current.toString();
	}
	
}
