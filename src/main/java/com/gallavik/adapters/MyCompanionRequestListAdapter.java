/*
 * Shows pending friend requests as rows with the sender's name, number, and accept and reject
 * buttons, and sends the chosen reply to the server on a background task. A click starts
 * ReplyToFriendRequestApi only when no reply is already running and the network check passes. The
 * task posts the sender id and the accept flag, then updates the local database: an accept with
 * status 1111 saves the returned friend record, and any other outcome saves the sender back as a
 * search contact. On status 1111 or 5098 the UI thread drops the row, reloads pending requests
 * from the database, refreshes the active or passive fragment and refetches pending requests from
 * the server.
 */
package com.gallavik.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.getAllPendingFriendRequestApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.MyCompanionsActiveFragment;
import com.gallavik.fragments.MyCompanionsFriendsRequestFragment;
import com.gallavik.fragments.MyCompanionsPassiveFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

//******************ADAPTER FOR THE LIST OF PENDING FRIEND REQUESTS********************//

public class MyCompanionRequestListAdapter extends BaseAdapter {
	/**
	 * Application context from HajjApplicationLevelConstraints, used to inflate rows and read
	 * strings; the progress dialog uses activity instead.
	 */
	Context context;
	MyDatabase myDatabase;
	boolean isCancel = false;
	/**
	 * Gates both buttons: clicks are ignored while true. It is set in onPreExecute and
	 * cleared in onPostExecute, so only one reply task runs per adapter at a time.
	 */
	boolean isReplyAsyncRunning = false;
	/**
	 * Backing list for the rows; refreshList replaces it, and onPostExecute reloads it from the
	 * database after a handled reply.
	 */
	ArrayList<ContactBean> contactList;
	MyCompanionsPassiveFragment passiveFragment;
	MyCompanionsFriendsRequestFragment companionsFriendsRequestFragment;
	MyCompanionsActiveFragment myCompanionsActiveFragment;
	HajjApplicationSharedPreferences sharedPref;
	Activity activity;
	/**
	 * Holder of the row most recently bound in getView; the click listeners do not read it and
	 * look up their bean by the captured position instead.
	 */
	ViewHolder holder;
	/**
	 * Bean of the row most recently bound, overwritten on every getView call; the listeners and
	 * the task each use their own variable of the same name.
	 */
	ContactBean selectedBean;

	/**
	 * The three fragments are kept for callbacks: the requests fragment when the list empties, and
	 * the active or passive fragment after an accept or a reject. Context, database and
	 * preferences come from application-wide singletons, not from activity.
	 */
	public MyCompanionRequestListAdapter(ArrayList<ContactBean> contactList ,Activity activity,MyCompanionsActiveFragment myCompanionsActiveFragment,MyCompanionsPassiveFragment passiveFragment,MyCompanionsFriendsRequestFragment companionsFriendsRequestFragment) {
		this.contactList = contactList;
		this.activity = activity;
		this.passiveFragment = passiveFragment;
		this.companionsFriendsRequestFragment = companionsFriendsRequestFragment;
		this.myCompanionsActiveFragment = myCompanionsActiveFragment;
		context = HajjApplicationLevelConstraints.getAppContext();
		myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		sharedPref = HajjApplicationSharedPreferences.getInstance();
		selectedBean = new ContactBean();
	}

	/**
	 * Swaps in newList and redraws only when it has rows; an empty list calls
	 * companionsFriendsRequestFragment.updateList instead and skips notifyDataSetChanged. A null
	 * newList throws on size().
	 */
	public void refreshList(ArrayList<ContactBean> newList) {
		this.contactList = newList;
		if(contactList.size() > 0){	
			notifyDataSetChanged();
		}else{
			companionsFriendsRequestFragment.updateList();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		try{
			// An out-of-range position throws here, and the catch below returns convertView
			// exactly as it was passed in.
			selectedBean = contactList.get(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only a fresh row is inflated and has its child views looked up; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {           
				convertView = mInflater.inflate(R.layout.friends_requests_list_row_format, parent, false);
				holder = new ViewHolder();
				holder.textName = (TextView) convertView.findViewById(R.id.text_name);
				holder.textNumber = (TextView) convertView.findViewById(R.id.text_number);
				holder.buttonAccept = (ImageButton) convertView.findViewById(R.id.button_accept);
				holder.buttonReject = (ImageButton) convertView.findViewById(R.id.button_reject);
				holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layout_main);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			//****Setting color for rows alternatively****//

			if((position+1)%2 == 0)	{
				// Reached for odd positions, where (position+1)%2 is 0: row 1 gets light grey,
				// while rows 0 and 2 take the dark grey below.
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.lightGrey));
			}else{
				holder.layoutMain.setBackgroundColor(HajjApplicationLevelConstraints.getAppContext().getResources().getColor(R.color.darkGrey));	
			}

			// An empty display name shows the generic friend label; a null name throws into the
			// catch, leaving the text and the listeners of this row unset.
			if(selectedBean.getDisplayName().equals("")) {
				holder.textName.setText(context.getResources().getString(R.string.text_friend));
			}
			else{
				holder.textName.setText(selectedBean.getDisplayName());					
			}
			holder.textNumber.setText(selectedBean.getDisplayNumber());	

			//******Accept button : sends an accept reply for this friend request

			holder.buttonAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isReplyAsyncRunning) {
						if(Util.checkInternetConnection()){
							// Looks the bean up again by the position captured when the row was
							// bound, so it comes from contactList at click time rather than from
							// the adapter's selectedBean field.
							ContactBean selectedBean = contactList.get(position);
							if (selectedBean != null) {
								// true selects accept; the bean travels with the task, so the log
								// line, the request body and the database updates all use this
								// row's contact.
								ReplyToFriendRequestApi api = new ReplyToFriendRequestApi(true,position,selectedBean);
								api.execute();
							}
						}else{
							// An offline click only shows a toast; nothing is queued for later.
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();   
						}
					}
				}
			});

			//******Reject button : sends a reject reply for this friend request

			holder.buttonReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isReplyAsyncRunning) {
						if(Util.checkInternetConnection()){
							ContactBean selectedBean = contactList.get(position);
							if (selectedBean != null) {
								// false selects reject; apart from that flag the flow is the same
								// as for the accept button.
								ReplyToFriendRequestApi api = new ReplyToFriendRequestApi(false,position,selectedBean);
								api.execute();
							}
						}else{
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();   
						}
					}
				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	//******CLASS VIEWHOLDER- FOR REFERRING VIEW RESOURCES******//

	class ViewHolder {	        
		/**
		 * Child views found once per inflated row and kept in its tag, so a recycled row needs no
		 * findViewById calls.
		 */
		TextView textName;
		TextView textNumber;
		ImageButton buttonAccept;
		ImageButton buttonReject;
		RelativeLayout layoutMain;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Stores the request sender as a search contact with status friend_STATUS_ADD, copying the
	 * name, number, friend id and date from the bean. removeSearchContact runs before
	 * addSearchContactsList, so any entry it matches is cleared before the copy is added.
	 * Exceptions are printed and swallowed.
	 */
	private void addContactDataToDatabase(ContactBean selectedBean) {
		try{
			ArrayList<ContactBean> recievedList = new ArrayList<ContactBean>();
	    	ContactBean contact = new ContactBean();
	    	contact.setDisplayName(selectedBean.getDisplayName());
			contact.setDisplayNumber(selectedBean.getDisplayNumber());
			contact.setfriendId(selectedBean.getfriendId());
			contact.setDateTime(selectedBean.getDateTime());
			contact.setfriendStatus(ContactBean.friend_STATUS_ADD);
	    	recievedList.add(contact);
	    	myDatabase.removeSearchContact(contact);
	    	myDatabase.addSearchContactsList(recievedList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Background task for one accept or reject reply; each instance carries its own flag, row
	 * position and bean. onPreExecute locks the adapter and shows a spinner, doInBackground posts
	 * the reply and writes to the database, and onPostExecute unlocks the adapter and updates the
	 * UI.
	 */
	public class ReplyToFriendRequestApi extends AsyncTask<Integer, Void, String>  {

		private ProgressDialog pDialog;
		String error = "";
		ApiUtils apiUtils = ApiUtils.getInstance();
		boolean acceptOrReject;
		/**
		 * Row index at click time, used by onPostExecute to remove the row before the list is
		 * reloaded from the database.
		 */
		private int position;
		ContactBean selectedBean;

		public ReplyToFriendRequestApi(boolean acceptOrReject,int position,ContactBean selectedBean){
			this.acceptOrReject = acceptOrReject;
			this.position = position;
			this.selectedBean = selectedBean;
		}

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the dialog shows, so the buttons are locked from the
			// moment the task starts.
			isReplyAsyncRunning = true;
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
			// Touching outside does not close the dialog, but the back key can still cancel it;
			// the cancel listener below only dismisses it, so the task keeps running and the
			// buttons stay locked until onPostExecute.
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Stays empty if anything throws before postData returns; onPostExecute then fails to
			// parse the empty string and shows the error toast.
			String string = "";
			try {
				if(acceptOrReject){
					// Both branches log the same fields and differ only in ACCEPTED or REJECTED.
					// The name and number are read from the bean captured when the button was clicked.
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("My Friends/Places");
					logger_locupdate.info("User Id : "+ sharedPref.getUSERID_Sociallogin()+"^Latitude : "+ sharedPref.getCurrentLatitude()+"^Longitude : "+sharedPref.getCurrentLongitude()+"^Friend's Name :"+selectedBean.getDisplayName()+ "^Friend's Number :" + selectedBean.getDisplayNumber()+"^Request: ACCEPTED");
				}else{
					ConfigureLog4J.configure();
					Logger logger_locupdate = Logger.getLogger("My Friends/Places");
					logger_locupdate.info("User Id : "+ sharedPref.getUSERID_Sociallogin()+"^Latitude : "+ sharedPref.getCurrentLatitude()+"^Longitude : "+sharedPref.getCurrentLongitude()+"^Friend's Name :"+selectedBean.getDisplayName()+ "^Friend's Number :" + selectedBean.getDisplayNumber()+"^Request: REJECTED");
				}
				// Request body: the sender's user id and a boolean accept flag, posted with the
				// session token.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("friendRequestSenderUserId", selectedBean.getfriendId());
				jsonObject.put("accept", acceptOrReject);
				string = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.ACCEPT_OR_REJECT_FRIEND_REQUEST, jsonObject.toString(), "POST");
				// A null response skips all database writes, and onPostExecute shows the error
				// toast for it.
				if(string != null){
					JSONObject rootObject = new JSONObject(string);
					String status = rootObject.getString("status");
					// Only an accepted reply with status 1111 stores a friend from the response
					// body; a reject, or any other status, writes the sender back as a search
					// contact. For example, an accept answered with 5098 takes the else branch.
					if(status.equals("1111") && acceptOrReject){
						addFriendDataToDatabase(string);
						error = status;
					}else {
						addContactDataToDatabase(selectedBean);
						error = status;
					} 
				}
			} catch (Exception e) {

			}
			return string;
		}

		@Override
		protected void onPostExecute(String resultFromlink) {
			super.onPostExecute(resultFromlink);
			// The dialog is dismissed and the lock cleared before parsing, so the buttons work
			// again even when the result turns out to be an error.
			if(pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			isReplyAsyncRunning = false;
			try {
				if(resultFromlink != null) {
					JSONObject rootObject = new JSONObject(resultFromlink);
					String status = rootObject.getString("status");
					// Statuses 1111 and 5098 both count as handled and clear the row; any other
					// status keeps the row and shows a toast.
					if (!status.equals("1111") && !status.equals("5098")) {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
					} else {
						// The row is removed by its captured index, the pending request is deleted
						// in the database, and the list is then reloaded from the database, so the
						// rows shown come from storage and not from the in-memory removal.
						contactList.remove(position);
						myDatabase.removePendingRequest(selectedBean);
						// The pendingrequests filter selects the stored requests; this list
						// replaces contactList and is what refreshList draws next.
						contactList = myDatabase.getAllFriendsSearchContactsPendingRequests("pendingrequests");
						refreshList(contactList);
						try {
							// An accept refreshes the active companions list and a reject the
							// passive one; failures here are printed without undoing the row
							// removal.
							if(acceptOrReject)
								myCompanionsActiveFragment.updateContactList();
							else
								passiveFragment.updateContactList();
							if(Util.checkInternetConnection()){
								// Refetches pending requests from the server for the requests
								// fragment when online; offline, only the local reload applies.
								new getAllPendingFriendRequestApi(companionsFriendsRequestFragment, true).execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),R.string.text_something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Builds one ContactBean with friend status from the response's body object and stores it
		 * with addFriendsList. Each field is read in its own try, so a missing or malformed field
		 * stays unset while the rest are still saved; only a response that is not JSON or has no
		 * body object skips the write.
		 */
		private void addFriendDataToDatabase(String response){
			ArrayList<ContactBean> friendList = new ArrayList<ContactBean>();
			try {
				JSONObject rooObject = new JSONObject(response);
				JSONObject contactObject = rooObject.getJSONObject("body");
				ContactBean contact = new ContactBean();
				try{
					if(contactObject.has("userId"))
						contact.setfriendId(contactObject.getString("userId"));
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if(contactObject.has("location")){
						// If lat is present but lon is not, latitude is kept and longitude stays
						// unset.
						contact.setLatitude(contactObject.getJSONObject("location").getString("lat"));
						contact.setLongitude(contactObject.getJSONObject("location").getString("lon"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if(contactObject.has("mobile")){
						contact.setDisplayNumber(contactObject.getString("mobile"));
						// The name comes from the phone contacts by number, falling back to the
						// generic friend label.
						contact.setDisplayName(getFriendName(contactObject.getString("mobile")));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if(contactObject.has("dateTime")){
						contact.setDateTime(contactObject.getString("dateTime"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					contact.setfriendStatus(ContactBean.friend_STATUS_FRIEND);
					// Copies the track time from a tracked friend with the same id; if several
					// match, the last one wins. A null friend id throws here and is swallowed, but
					// the friend status set just above is kept.
					ArrayList<ContactBean> trackDetailsList = myDatabase.getAllFriendsTrackDetails();
					for(ContactBean contactBean : trackDetailsList){
						if(contact.getfriendId().equals(contactBean.getfriendId())){
							contact.setTracktime(contactBean.getTracktime());
						}
					}
				}catch(Exception e){

				}
				try{
					if(contactObject.has("messengerUser")){
						// Only the string true turns the messenger flag on; any other value turns
						// it off, and a missing key leaves the flag unset.
						if(contactObject.getString("messengerUser").equals("true"))
							contact.setFriendMessengerStatus(ContactBean.friend_MESSENGER_ON);
						else
							contact.setFriendMessengerStatus(ContactBean.friend_MESSENGER_OFF);
					}
				}catch(Exception e){

				}
				friendList.add(contact);
				myDatabase.addFriendsList(friendList);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Matches on the last 10 characters. Stored numbers lose spaces and dashes, the incoming
		 * one its dash. E.g. "055-123 4567" becomes "0551234567", which matches "+9660551234567".
		 * Numbers shorter than 10 are compared whole.
		 */
		public String getFriendName(String phoneNumber){
			try{
				ArrayList<ContactBean> contactPhoneList = myDatabase.getPhoneContacts();
				String number;
				phoneNumber = phoneNumber.replaceAll("-","");
				if(phoneNumber.length() >= 10){
					phoneNumber = phoneNumber.substring(phoneNumber.length()-10);
				}
				// Linear scan over all phone contacts; the first match returns at once.
				for(int j =0;j<contactPhoneList.size();j++){
					number = contactPhoneList.get(j).getDisplayNumber();
					if(number == null)
						continue;
					if(number != null && number.length() > 0)
						number = number.replaceAll("\\s", "").replaceAll("-","");
					// A null stored number is skipped, and the search goes on.
					if(number.length() >= 10){
						number = number.substring(number.length()-10);
					}
					if(number.equals(phoneNumber)){
						return contactPhoneList.get(j).getDisplayName();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached when no contact matches, and also when an exception occurs, such as a null
			// phoneNumber.
			return HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_friend);
		}

	}
}
