/*
 * Shows the user's stored contacts from the local database, filters them as the user types, and
 * lets a tap on a row either send a friend request or, after a confirmation dialog, send an
 * invitation SMS. setListAdapter is the one place that reloads the list and chooses between the
 * list, the empty-state button and the spinner. It runs at view creation, on each search
 * keystroke, after a swipe refresh has resynced phone contacts, and through updateContactList. The
 * nested AsyncTasks do the network work off the UI thread and, on a success status, change the
 * tapped row's status in contactList and notify the shared adapter. The fields contactList,
 * passiveListAdapter, api and sendsms are shared between the fragment and those tasks.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.adapters.MyCompanionPassiveListAdapter;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiJsonIDS;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.api.getAllSearchContactsApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.updateContact;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing updateContact lets other components, such as getAllSearchContactsApi started in
 * onResume with this fragment, ask for a reload through updateContactList.
 */
public class MyCompanionsPassiveFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, updateContact{

	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	private View view;
	MyDatabase myDatabase;

	ListView listFriends;
	ArrayList<ContactBean> contactList;
	public MyCompanionPassiveListAdapter passiveListAdapter;
	ImageButton buttonrefresh;
	EditText editSearchText;
	Button button;
	ProgressBar progressBar;
	SwipeRefreshLayout swipeRefreshLayout;

	Activity activity;
	FragmentManager fragmentManager;
	
	/**
	 * Holds the most recent friend-request task so that onDetach and the progress dialog's cancel
	 * listener can cancel it, and so that its onPostExecute can check whether it was cancelled.
	 */
	AddNewFriendApi api;
	/**
	 * Built when an INVITE row is tapped, but executed only when the user confirms the dialog.
	 */
	SendSMS sendsms;
	/**
	 * Set by onDetach and by the request dialog's cancel listener. onPostExecute also requires
	 * api.isCancelled(), so a later task that was not cancelled still handles its result while
	 * this flag stays true.
	 */
	boolean isTaskCancel = false;
	private AlertDialog alertBuild;

	FrameLayout frameLayout;

	//fragment initialize
	public static MyCompanionsPassiveFragment newInstance(FragmentManager passive_fragment, FrameLayout passive_frame) {

		// The manager and frame are set directly on the instance rather than through a Bundle, so
		// they are present only when the fragment is built with this method.
		MyCompanionsPassiveFragment passive_fragment_value = new MyCompanionsPassiveFragment();
		passive_fragment_value.fragmentManager = passive_fragment;
		passive_fragment_value.frameLayout = passive_frame;
		return passive_fragment_value;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for building the adapter and dialogs, and passed to AddNewFriendApi.
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Stays null if inflation throws, and onResume then skips its server refresh because it
		// checks for a non-null view.
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_my_friends_and_users_list, container, false);
			
			//Initialize SharedPreference , Database & Application level constraint
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref =  HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(hajApp.getAppContext());

			//Initialize Views
			listFriends = (ListView) view.findViewById(R.id.list_friends);

			button = (Button) view.findViewById(R.id.button_display);
			// This button doubles as the empty-list message, so it stays hidden until
			// setListAdapter finds no stored rows.
			button.setVisibility(View.GONE);

			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			// The spinner stays visible until setListAdapter decides which state to show.
			progressBar.setVisibility(View.VISIBLE);

			editSearchText = (EditText) view.findViewById(R.id.edittext_search_friend);

			buttonrefresh = (ImageButton) view.findViewById(R.id.image_add_contact);
			buttonrefresh.setBackgroundResource(R.drawable.button_selector_refresh);
			buttonrefresh.setOnClickListener(this);

			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_SwipToRefresh);

			// Shown only when the contact sync state is false; otherwise the button keeps the
			// visibility set in the layout.
			if(!sharedPref.getModuleContactSyncState()) {
				buttonrefresh.setVisibility(View.VISIBLE);
			}

			// Must run after every view lookup, because setListAdapter touches the swipe layout,
			// button, spinner, search field and list.
			setListAdapter(null, false);

			//adding listener 
			listFriends.setOnItemClickListener(this);



			//SwipeRefresh Layout initialize
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {

					// Offline, setListAdapter will not run, so the refresh indicator has to be
					// stopped here.
					if(Util.checkInternetConnection()) {
						
						// The task resyncs phone contacts in the background and then calls
						// setListAdapter, which also stops the refresh indicator.
						new getAllPhoneContacts().execute();
					} 
					else {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(hajApp.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					}
				}
			});


			//Initilaize the search EditText
			editSearchText.addTextChangedListener(new TextWatcher() {

				//doing the operation while the text changes
				@Override
				public void onTextChanged(CharSequence constSearchName, int start, int rangeOfText, int count) {

					ArrayList<ContactBean> FilteredArrayNames = new ArrayList<ContactBean>();
					ArrayList<ContactBean> masterList = new ArrayList<ContactBean>();

					// The full list is read from the database on every keystroke, so each filter
					// starts from all stored rows and not from an earlier filtered result.
					masterList = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext()).getAllFriendsSearchContactsPendingRequests("contectactivefriends");

					// The match is a case-insensitive substring test. For example, typing "Ma"
					// becomes "ma", which matches "Ahmad" and "Mariam" but not "Sara".
					String searchWord = constSearchName.toString().toLowerCase().toString();

					// Clearing the field shows the whole stored list, still through the search
					// path.
					if(searchWord.equals("")) {
						FilteredArrayNames = masterList;
					}
					else {

						for(int i = 0; i < masterList.size(); i++) {
							if(masterList.get(i).getDisplayName().toLowerCase().contains(searchWord)) {
								FilteredArrayNames.add(masterList.get(i));
							}
						}
					}

					// Because isSearch is true, a filter with no matches hides the list but keeps
					// the search field visible, so the user can edit the text.
					setListAdapter(FilteredArrayNames, true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { 

				}

				@Override
				public void afterTextChanged(Editable s) {	

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	//detach from the fragment
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Only a task that is still running is cancelled; cancel(true) also interrupts its
			// background thread.
			if((api!=null) && api.getStatus() == AsyncTask.Status.RUNNING  ) {
				isTaskCancel=true;
				api.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// set the adapter by using search list / non searching list
	private void setListAdapter(ArrayList<ContactBean> searchValue, boolean isSearch) {
		try {
			// This has its own try block, so a failure here does not stop the list update. The
			// indicator is cleared on every call, whether it came from a swipe, a search or a
			// callback.
			swipeRefreshLayout.setRefreshing(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			contactList = new ArrayList<ContactBean>();

			if(isSearch) {
				// In search mode, the filtered list itself becomes contactList. onItemClick
				// indexes contactList by position, so positions match the displayed rows.
				contactList = searchValue;
			}
			else {
				contactList = myDatabase.getAllFriendsSearchContactsPendingRequests("contectactivefriends");
			}


			//if the contact list count greater than 0 means...setting the adapter, hiding the empty-list button, making progress invisible 
			if(contactList.size()>0) {

				if(button.isShown()) {
					button.setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.GONE);
				editSearchText.setVisibility(View.VISIBLE);
				listFriends.setVisibility(View.VISIBLE);
				// A new adapter is made on each call, and the tasks notify whichever adapter this
				// field currently points to.
				passiveListAdapter = new MyCompanionPassiveListAdapter(activity,contactList);
				listFriends.setAdapter(passiveListAdapter);
			}

			else if(isSearch) {
				listFriends.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} 
			else {
				editSearchText.setVisibility(View.GONE);
				button.setText(R.string.text_list_empty);
				button.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/*
	 * 
	 * Description:  the function that will perform the action when 
	 * the single list of ListViews Gets Clicked
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// The row's status chooses the action: ADD sends a friend request at once, INVITE asks
			// for confirmation before sending an SMS, and any other status does nothing.
			if(contactList.get(position).getfriendStatus() == ContactBean.friend_STATUS_ADD) {
				if(Util.checkInternetConnection()) {
					
					// Logs the user id, current location and the friend's name and number before
					// the request is sent.
					ConfigureLog4J.configure();
					Logger logger_locupdate= Logger.getLogger("My Friends/Places");
					logger_locupdate.info("User Id : "+sharedPref.getUSERID_Sociallogin()+
							"^Latitude : "+sharedPref.getCurrentLatitude()+
							"^Longitude : "+sharedPref.getCurrentLongitude()+
							"^Friend's Name :"+contactList.get(position).getDisplayName()+
							"^Friend's Number :"+contactList.get(position).getDisplayNumber()+
							"^Selected: ADD");
					
					// The position and bean are kept so that onPostExecute can update that same
					// row.
					api = new AddNewFriendApi(position, contactList.get(position), activity);
					api.execute();
				}
				else {
					Toast.makeText(hajApp.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
				}
			}

			if(contactList.get(position).getfriendStatus() == ContactBean.friend_STATUS_INVITE) {
				if(Util.checkInternetConnection()) {
					
					ConfigureLog4J.configure();
					Logger logger_locupdate= Logger.getLogger("My Friends/Places");
					logger_locupdate.info("User Id : "+sharedPref.getUSERID_Sociallogin()+
							"^Latitude : "+sharedPref.getCurrentLatitude()+
							"^Longitude : "+sharedPref.getCurrentLongitude()+
							"^Friend's Name :"+contactList.get(position).getDisplayName()+
							"^Friend's Number :"+contactList.get(position).getDisplayNumber()+
							"^Selected: INVITE");
					
					// The task is only built here; the dialog's positive button executes it.
					sendsms = new SendSMS(position, contactList.get(position));
					showAlertDialog(contactList.get(position));
				}
				else {
					Toast.makeText(hajApp.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//AddNewFriendApi
	class AddNewFriendApi extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;
		HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences
				.getInstance();
		ContactBean selectedBean;
		Activity activity;
		private ApiUtils util;
		int pos;

		public AddNewFriendApi(int position, ContactBean bean, Activity act) {
			activity = act;
			selectedBean = bean;
			util = new ApiUtils();
			pos = position;
		}

		@Override
		protected void onPreExecute() {
			// A touch outside the dialog does not close it, but a back press cancels it and
			// triggers the listener, which cancels the task.
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					isTaskCancel = true;
					// This goes through the fragment's api field, which onItemClick set to this
					// task before executing it.
					api.cancel(true);

				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = ApiConstants.ADD_NEW_FRIEND;
			// This stays empty if building or posting the request throws, and parsing "" later
			// fails, which leads to the generic error toast.
			String responseJSONString = "";
			try {
				JSONObject reqJSON = new JSONObject();
				reqJSON.put("name", sharedPreff.getUSERNAME());
				reqJSON.put("targetPhoneNumber",
						selectedBean.getDisplayNumber());
				responseJSONString = util.postData(
						sharedPreff.getToken_Number(), url, reqJSON.toString(),
						"POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseJSONString;
		}

		@Override
		protected void onPostExecute(String resultFromlink) {
			super.onPostExecute(resultFromlink);

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// When the user or onDetach cancelled the task, it only dismisses the dialog and shows
			// no result.
			if (api.isCancelled() && isTaskCancel) {

			} 
			else {

				// A null response gets the same generic error toast as an unknown status.
				if(resultFromlink == null) {
					Toast.makeText(hajApp.getAppContext(), R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
				} 
				else {
					String status = null;
					JSONObject statusjsonres = null;

					try {
						statusjsonres = new JSONObject(resultFromlink);
						status = statusjsonres.getString("status");

						// a "1111" status or an SMS API error both mean the friend request was sent
						if(status.equals("1111") || status.equals(ApiJsonIDS.ERROR_CODE_SMSAPI_ERROR)) {
							Toast.makeText(hajApp.getAppContext(), R.string.text_friend_request_sent, Toast.LENGTH_SHORT).show();
							// Refreshes the stored friends data after the request is accepted.
							UpdateDatabaseModule moduleUpdate = new UpdateDatabaseModule();
							moduleUpdate.updateFriendsModule();

							// Rows are matched by phone number, but the row updated is the one at
							// the tapped position, pos.
							for(ContactBean bean : contactList) {

								if(bean.getDisplayNumber().equals(selectedBean.getDisplayNumber())) {
									contactList.get(pos).setfriendStatus(ContactBean.friend_STATUS_ADDED);
									passiveListAdapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(hajApp.getAppContext(), R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(hajApp.getAppContext(), R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
					}

				}

			}

		}
	}


	//SendSms
	class SendSMS extends AsyncTask<String, Void, String>
	{
		ProgressDialog pDialog;
		String Status = "";
		int pos;
		ContactBean selectedBean;

		public SendSMS(int position, ContactBean bean) {
			pos = position;
			selectedBean = bean;
		}

		@Override
		protected void onPreExecute()
		{
			// This uses getActivity(), not the activity field stored in onAttach.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_sms_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);

			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through the fragment's sendsms field, which points to this task.
					sendsms.cancel(true);
				}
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
				// The body carries the sender's name and mobile, the friend's number, a fixed
				// recommendation text, and a nested location object with lat and lon.
				sms_obj.put("firstName", sharedPref.getUSERNAME());
				sms_obj.put("mobileNumber", sharedPref.getMobile_Number());
				sms_obj.put("friendNumber", selectedBean.getDisplayNumber());
				sms_obj.put("smsText", sharedPref.getUSERNAME()+" "+"has recommended Smart Hajj application to you. Download \n Android: https://goo.gl/i291AN \n IOS: https://goo.gl/oJjqME");
				location_obj.put("lat", sharedPref.getCurrentLatitude());
				location_obj.put("lon", sharedPref.getCurrentLongitude());
				sms_obj.put("location", location_obj);

				String SMS_objstring = sms_obj.toString();

				String SMS_Responce = sms_connection.postData(sharedPref.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/recommendApp", SMS_objstring, "POST");
				JSONObject json = new JSONObject(SMS_Responce);
				Status = json.getString("status");

				// expired token: refresh it and send once more
				if(Status.equalsIgnoreCase("5012"))
				{
					// If the refresh fails, the first status is returned unchanged. If it
					// succeeds, the same body is posted again with the token now stored in
					// preferences.
					TokenRefreshApi refresh_token = new TokenRefreshApi();
					if(refresh_token.refreshToken())
					{
						ApiUtils new_sms_connection = new ApiUtils();
						String new_SMS_Responce = new_sms_connection.postData(sharedPref.getToken_Number(), "https://api.pilgrimapp.example/api/v02/user/recommendApp", SMS_objstring, "POST");
						// A null second response returns the status from the first attempt.
						if(new_SMS_Responce == null)
							return Status;
						JSONObject new_json = new JSONObject(new_SMS_Responce);
						Status = new_json.getString("status");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Status starts as "", so a JSONException before the first parse returns "".
			return Status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Only status 1111 marks the row, logs and shows a toast; any other status just closes
			// the dialog.
			if(result.equalsIgnoreCase("1111")  ) {
				UpdateDatabaseModule moduleUpdate = new UpdateDatabaseModule();
				moduleUpdate.updateFriendsModule();

				for(ContactBean bean : contactList) {

					// Here rows are matched by display name, while the friend-request path matches
					// by number.
					if(bean.getDisplayName().equals(selectedBean.getDisplayName())) {
						contactList.get(pos).setfriendStatus(ContactBean.friend_STATUS_INVITED);
						passiveListAdapter.notifyDataSetChanged();
					}
				}
				
				// The log line records that location was not shared.
				ConfigureLog4J.configure();
				Logger logger= Logger.getLogger("Recommend App to Friend");
				logger.info("User Id : "+sharedPref.getUSERID_Sociallogin()+
						"^Latitude : "+sharedPref.getCurrentLatitude()+ 
						"^Longitude : "+sharedPref.getCurrentLongitude()+
						"^Friend's Number : "+ selectedBean.getDisplayNumber()+
						"^Message : Recommend App to friend"+
						"^Share Location :"+false);
				
				Toast.makeText(hajApp.getAppContext(), R.string.sms_sent, Toast.LENGTH_SHORT).show();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_add_contact:
			// The refresh button only runs the friends update; it does not reload the list itself.
			UpdateDatabaseModule moduleUpdate = new UpdateDatabaseModule();
			moduleUpdate.updateFriendsModule();
			break;

		default:
			break;
		}
	}

	//Description: the function that will display the dialog box Confirmation for sending SMS
	private void showAlertDialog(ContactBean selectedBean) {
		try {
			// The confirmation names the friend. Connectivity is checked again on Yes because time
			// may have passed since the tap.
			alertBuild = new AlertDialog.Builder(activity)
			.setTitle(R.string.invite_confirmation)
			.setMessage("Do you want to send an Invite to "+ selectedBean.getDisplayName() +" ?")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(Util.checkInternetConnection()) {
						sendsms.execute();	
					} else {
						Toast.makeText(hajApp.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					}
				}})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// On No, sendsms stays unexecuted and is replaced on the next INVITE tap.
						alertBuild.cancel();
					}}).setIcon(android.R.drawable.ic_dialog_alert).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void updateContactList() {
		// Reloads from the database in non-search mode, so any search filter in effect is replaced
		// by the full list.
		setListAdapter(null, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When online, each resume asks the server for contacts and passes this fragment so that
		// the task can call back into it.
		if(view != null) {
			if(Util.checkInternetConnection()) {
				new getAllSearchContactsApi(MyCompanionsPassiveFragment.this, true).execute();
			} 
		}
	}
	
	
	public class getAllPhoneContacts extends AsyncTask<Void, Void, String> {

		private MyDatabase myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		ArrayList<ContactBean> contactPhoneList;

		@Override
		protected String doInBackground(Void... params) {

			try {

				ArrayList<ContactBean> databaseContacts = new ArrayList<ContactBean>();
				databaseContacts = myDatabase.getPhoneContacts();

				ApiUtils apiUtils = ApiUtils.getInstance();
				// Reads the device's contacts through ApiUtils.
				contactPhoneList = apiUtils.getAllContacts();

				// rewrite the stored phone contacts when their count differs
				if(databaseContacts.size() != contactPhoneList.size()) {

					myDatabase.Delete_TableContent("phonecontacts");
					myDatabase.addPhoneContacts(contactPhoneList);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result string is not used by onPostExecute.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the sync finishes, reloading the list from the database
			// and stopping the swipe indicator.
			setListAdapter(null, false);
		}


	}

}
