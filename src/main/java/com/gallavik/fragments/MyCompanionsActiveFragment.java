/*
 * Lists the user's active companions from the local database and lets the user open one on a map
 * or delete one. onCreateView gathers the application, preference and database singletons, wires
 * the list and pull-to-refresh, and fills the list through setFriendAdapter, the same path
 * updateContactList uses. Pull-to-refresh starts getAllFriendsApi with this fragment when a
 * connection exists. A tap opens an online or offline map fragment in the HomeScreen activity; a
 * long tap asks for confirmation and runs DeleteFriend, whose result updates the database, this
 * list and the passive fragment given to newInstance.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyCompanionActiveListAdapter;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.getAllFriendsApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.updateFriends;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Displays the list of active friends. A click shows the friend on a map, a long click offers to delete the friend.
 * updateFriends is the interface used to refresh the list from the database.
 */
public class MyCompanionsActiveFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, updateFriends,AdapterView.OnItemLongClickListener {

	/**
	 * Saved in onAttach and cast to HomeScreen when a map fragment is launched; also the owner of
	 * the dialogs built here.
	 */
	Activity 								activity;
	FragmentManager 						fragmentManager;
	FrameLayout 							frameLayout;
	private 			View 				view;
	/**
	 * Supplied by newInstance; after a successful delete its updateContactList is called so that
	 * list reloads too, and if it is null the call throws inside the try and the follow-up fetch
	 * is skipped.
	 */
	MyCompanionsPassiveFragment 					passiveFragment;
	Button 									button;
	ListView 								listFriends;
	/**
	 * contactList backs the adapter, and the click handlers index it by row position, so it must
	 * stay in step with what the ListView shows.
	 */
	ArrayList<ContactBean> 					contactList,pendingRequestsList;
	MyCompanionActiveListAdapter 			activeListAdapter;
	HajjApplicationLevelConstraints 		hajApp;
	MyDatabase myDatabase;
	HajjApplicationSharedPreferences 		sharedPref;
	private 			SwipeRefreshLayout 	swipeRefreshLayout;
	ProgressBar progressBar;
	private AlertDialog alertBuild;
	/**
	 * Row of the most recent long click; the Yes handler of the confirm dialog reads this field
	 * when pressed.
	 */
	int positionOfFriendForDeletion;

	/**
	 * The three references are assigned directly to fields on the new instance rather than placed
	 * in an arguments Bundle.
	 */
	public static MyCompanionsActiveFragment newInstance(FragmentManager fragmentManager,FrameLayout frameLayout,MyCompanionsPassiveFragment passiveFragment) {
		MyCompanionsActiveFragment fragment = new MyCompanionsActiveFragment();
		fragment.fragmentManager = fragmentManager;
		fragment.frameLayout = frameLayout;
		fragment.passiveFragment=passiveFragment;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_my_friends_and_users_list, container, false);
			// The singletons are fetched here rather than in onAttach, so setFriendAdapter, the
			// click handlers and DeleteFriend depend on onCreateView having run.
			hajApp=HajjApplicationLevelConstraints.getInstance();
			sharedPref=HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_SwipToRefresh);
			progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
			// The spinner stays visible until setFriendAdapter hides it, which it does in both the
			// empty and the non-empty branch.
			progressBar.setVisibility(View.VISIBLE);
			listFriends=(ListView)view.findViewById(R.id.list_friends);
			button=(Button)view.findViewById(R.id.button_display);
			// This button serves as the empty-list message; setFriendAdapter shows it only when
			// there are no friends.
			button.setText(R.string.text_list_empty);
			// The first fill reads the database only; the network is used only on pull-to-refresh
			// or after a delete.
			setFriendAdapter(false,null);
			listFriends.setOnItemClickListener(this);
			listFriends.setOnItemLongClickListener(this);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() { 
					// Without a connection the refresh spinner is stopped here at once; with one,
					// it stops the next time setFriendAdapter runs.
					if (Util.checkInternetConnection()) {
						new getAllFriendsApi(MyCompanionsActiveFragment.this, true).execute();
					} else {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(HajjApplicationLevelConstraints .getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT) .show();
					}
				}
			});
		} catch (Exception e) {}
		return view;
	}
	/**
	 * With isDirect true the given list is shown as passed; with false the database is queried
	 * with "activefriends" and refreshedList is ignored.
	 */
	private void setFriendAdapter(boolean isDirect,ArrayList<ContactBean> refreshedList) {
		try {
			contactList=new ArrayList<ContactBean>();
			try {
				// Wrapped on its own so that a failure stopping the spinner does not prevent the
				// list from being filled.
				swipeRefreshLayout.setRefreshing(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(isDirect){
				contactList=refreshedList;
			}else{
				contactList = myDatabase.getAllFriendsSearchContactsPendingRequests("activefriends");
			}
			// An empty list hides the ListView and shows the empty message, as after deleting the
			// last friend.
			if(contactList.size() > 0){
				button.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				listFriends.setVisibility(View.VISIBLE);
				// A new adapter is built on every call and bound to the current contactList
				// object.
				activeListAdapter=new MyCompanionActiveListAdapter(activity, contactList);
				listFriends.setAdapter(activeListAdapter); 
			}else{
				listFriends.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onDetach() {   
		super.onDetach();
	}
	@Override
	public void onClick(View view) {
	}
	@Override 
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			// Online with offline maps off opens ShowFriendOnMapFragment; online with offline maps
			// on, or no connection at all, opens the offline variant, and only the online path
			// writes a log line.
			if(Util.checkInternetConnection()){
				ConfigureLog4J.configure();
				Logger lLogger_locupdate = Logger.getLogger("My Friends/Places");
				// Logs user id, current position and the tapped friend's name, number and stored
				// coordinates, separated by ^.
				lLogger_locupdate.info( "User Id : " + sharedPref.getUSERID_Sociallogin() + "^" +"Latitude : " + sharedPref.getCurrentLatitude() + "^" +"Longitude : " + sharedPref.getCurrentLongitude() + "^"+"Friend's Name :"+contactList.get(position).getDisplayName()+"^"+"Friend's Number :"+contactList.get(position).getDisplayNumber()+"^"+"Location :Location("+contactList.get(position).getLatitude()+","+contactList.get(position).getLongitude()+")");
				if(sharedPref.getOffilineMapsState()){
					Fragment fragmentWhereAreMyFriends=ShowFriendOnMapFragmentOffLine.newInstance(contactList.get(position));
					((HomeScreen)activity).launchNormalFragment(fragmentWhereAreMyFriends, ShowFriendOnMapFragmentOffLine.class.toString());
				}else{
					Fragment fragmentWhereAreMyFriends=ShowFriendOnMapFragment.newInstance(contactList.get(position));
					((HomeScreen)activity).launchNormalFragment(fragmentWhereAreMyFriends, ShowFriendOnMapFragment.class.toString());
				}
			}else{
				Fragment fragmentWhereAreMyFriends=ShowFriendOnMapFragmentOffLine.newInstance(contactList.get(position));
				((HomeScreen)activity).launchNormalFragment(fragmentWhereAreMyFriends, ShowFriendOnMapFragmentOffLine.class.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
		positionOfFriendForDeletion=position;
		try {
			// The message appends the friend's display name and " ?" to the localized confirmation
			// text.
			alertBuild=new AlertDialog.Builder(activity)
			.setTitle(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_confirm_deletion
					))
					.setMessage(
							HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_do_you_want_to_delete_
									)+ contactList.get(position).getDisplayName() + " ?")
									.setPositiveButton(android.R.string.yes,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// continue with delete
											if (Util.checkInternetConnection()) {
												ConfigureLog4J.configure();
												Logger lLogger_locupdate = Logger.getLogger("My Friends/Places");
												lLogger_locupdate.info( "User Id : " + sharedPref.getUSERID_Sociallogin() + "^" +"Latitude : " + sharedPref.getCurrentLatitude() + "^" +"Longitude : " + sharedPref.getCurrentLongitude() + "^"+"Friend's Name :"+contactList.get(positionOfFriendForDeletion).getDisplayName()+"^"+"Friend's Number :"+contactList.get(positionOfFriendForDeletion).getDisplayNumber()+"^"+"Selected: DELETED");
												// The task receives both the row index and the bean,
												// and later removes the bean from contactList by
												// object.
												new DeleteFriend(positionOfFriendForDeletion, contactList.get(positionOfFriendForDeletion)).execute();
											} else {
												Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),getResources().getString(R.string.text_check_net_connection),Toast.LENGTH_SHORT).show();
											}
										}
									})
									.setNegativeButton(android.R.string.no,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											alertBuild.cancel();
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
		} catch (Exception e) {
		}

		// Returning true consumes the long press, so the regular item click is not also delivered
		// for the same gesture.
		return true;
	}
	@Override
	public void updateContactList() {
		// Called through the updateFriends interface and always reloads from the database, never
		// from a passed list.
		setFriendAdapter(false,null);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(view!=null){
			Util.checkInternetConnection();
		}

	}
	/**
	 * Deletes one friend on the server in the background, shows a spinner dialog meanwhile, and on
	 * an accepted status updates the local database and both companion lists.
	 */
	public class DeleteFriend extends AsyncTask<Integer, Void, String> {
		ProgressDialog 		pDialog;
		String				error="";
		ApiUtils 			apiUtils=ApiUtils.getInstance();
		int 				pos;
		ContactBean 		selectedFriend;
		public DeleteFriend(int pos,ContactBean deletedContact) {
			this.pos=pos;
			this.selectedFriend = deletedContact;
		}

		@Override
		protected void onPreExecute() {
			// Cancelling only dismisses this dialog; the request keeps running and onPostExecute
			// still applies its result.
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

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
		protected String doInBackground(Integer... params) {
			String resultFromlink = "";
			try {
				// The "{friendId}" placeholder in the endpoint is replaced with the selected
				// friend's id, and the request is sent as POST with the stored token and no body.
				resultFromlink = apiUtils.postData(sharedPref.getToken_Number(), ApiConstants.DELETE_FRIEND.replace("{friendId}", selectedFriend.getfriendId()), null, "POST");
				if (resultFromlink != null) {
					JSONObject json = new JSONObject(resultFromlink);
					String status = json.getString("status");
					error = status;
					// Only status 1111 re-adds the friend as a search contact here; status 5112 is
					// accepted in onPostExecute but skips this step.
					if (status.equals("1111")) {
						addContactDataToDatabase(selectedFriend);
					}
				}
			} catch (Exception e) {
			}
			// On any exception the empty string is returned. Parsing it in onPostExecute then
			// throws JSONException, which is printed and reported with a toast.
			return resultFromlink;
		}
		@Override
		protected void onPostExecute(String resultFromlink) {
			super.onPostExecute(resultFromlink);
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			// A null result from postData skips parsing and shows the generic failure toast.
			if(resultFromlink!=null){
				
				try {
					JSONObject json = new JSONObject(resultFromlink);
					String status = json.getString("status");
					// Both 1111 and 5112 lead to the same local removal; any other status only
					// shows the failure toast.
					if(status.equals("1111") || status.equals("5112")){
						try {
							// The friend is removed from the database before setFriendAdapter
							// reloads from it, so the rebuilt list no longer contains that row.
							myDatabase.removeFriend(selectedFriend);
							contactList.remove(selectedFriend);
							setFriendAdapter(false,null);
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),getResources().getString(R.string.text_friend_removed_),Toast.LENGTH_SHORT).show();
							passiveFragment.updateContactList();
							// When online, a full friends fetch follows so the list matches the
							// server after the delete.
							if(Util.checkInternetConnection())
								new getAllFriendsApi(MyCompanionsActiveFragment.this, true).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								R.string.text_something_went_wrong_please_try_again,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_something_went_wrong_please_try_again,
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(
						HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_something_went_wrong_please_try_again,
						Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * Builds a fresh bean copying name, number, friend id and date with status
		 * friend_STATUS_ADD, removes the old search contact entry, then adds the one-element list
		 * to the search contacts.
		 */
		private void addContactDataToDatabase(ContactBean selectedBean){
			try {
				ArrayList<ContactBean> recievedList=new ArrayList<ContactBean>();
				ContactBean contact = new ContactBean();
				contact.setDisplayName(selectedBean.getDisplayName());
				contact.setDisplayNumber(selectedBean.getDisplayNumber());
				contact.setfriendId(selectedBean.getfriendId());
				contact.setDateTime(selectedBean.getDateTime());
				contact.setfriendStatus(ContactBean.friend_STATUS_ADD);
				recievedList.add(contact);
				myDatabase.removeSearchContact(selectedBean);
				myDatabase.addSearchContactsList(recievedList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
