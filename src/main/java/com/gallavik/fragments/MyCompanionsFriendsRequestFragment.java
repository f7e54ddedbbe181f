/*
 * Shows the pending friend requests stored in the local database as a list, or an "empty" button
 * when there are none. newInstance supplies the fragment manager, frame layout and the two sibling
 * companion fragments; the adapter and the cleanup step both use those sibling fragments. When the
 * view is built, the list loads from the database. A swipe refresh starts the pending-request API
 * task, with this fragment as its updatePendingRequestList listener, and updateList reloads from
 * the database. Before the requests are shown, active-friend search contacts that share a friend
 * id with a request are deleted, and the passive fragment is told to refresh.
 */
package com.gallavik.fragments;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gallavik.R;
import com.gallavik.adapters.MyCompanionRequestListAdapter;
import com.gallavik.api.getAllPendingFriendRequestApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

public class MyCompanionsFriendsRequestFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, getAllPendingFriendRequestApi.updatePendingRequestList {
	private View view;
	HajjApplicationLevelConstraints hajApp;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	Activity activity;
	HajjApplicationSharedPreferences sharedPref;
	ListView listFriends;
	Button isEmpty, button;
	MyDatabase myDatabase;
	ArrayList<ContactBean> contactList;
	SwipeRefreshLayout swipeRefreshLayout;
	MyCompanionsActiveFragment activeFragment;
	MyCompanionsPassiveFragment passiveFragment;
	ProgressBar progressBar;
	ImageButton buttonrefresh;
	 
	 /**
	  * Dependencies are assigned straight to fields of the new instance rather than passed through
	  * an arguments Bundle.
	  */
	 public static MyCompanionsFriendsRequestFragment newInstance(FragmentManager _myCompanionsMainFragmentmanager,
	            FrameLayout _MainFrameLayout, MyCompanionsActiveFragment _activeFragment,MyCompanionsPassiveFragment _passiveFragment) {
		 MyCompanionsFriendsRequestFragment activeFragment = new MyCompanionsFriendsRequestFragment();
		 activeFragment.fragmentManager = _myCompanionsMainFragmentmanager;
		 activeFragment.frameLayout = _MainFrameLayout;
		 activeFragment.activeFragment=_activeFragment;
		 activeFragment.passiveFragment=_passiveFragment;
	        return activeFragment;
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
	        view = null;
	        try {
	            view = inflater.inflate(R.layout.fragment_my_friends_and_users_list, container, false);
	            hajApp = HajjApplicationLevelConstraints.getInstance();
				sharedPref = HajjApplicationSharedPreferences.getInstance();
				myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
				contactList = new ArrayList<ContactBean>();
				listFriends = (ListView) view.findViewById(R.id.list_friends);
				button = (Button) view.findViewById(R.id.button_display);
				button.setVisibility(View.GONE);
				swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_SwipToRefresh);
				progressBar =  (ProgressBar) view.findViewById(R.id.progressbar);
				// The progress bar shows until setListAdapter hides it, which happens in both the
				// filled and the empty branch.
				progressBar.setVisibility(View.VISIBLE);
				// Passing false makes setListAdapter read the pending requests from the database
				// instead of reusing contactList.
				setListAdapter(false);
				listFriends.setOnItemClickListener(this);
				swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// When offline, no task is started, so the refresh spinner must be stopped
						// here, or it would keep spinning.
						if (Util.checkInternetConnection()) {
							new getAllPendingFriendRequestApi(
									MyCompanionsFriendsRequestFragment.this, true).execute(new Void[0]);
						} else {
							swipeRefreshLayout.setRefreshing(false);
							Toast.makeText(
									HajjApplicationLevelConstraints
											.getAppContext(),
									getResources().getString(
											R.string.text_check_net_connection),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	        } catch (Exception e) {
	        }
	        return view;
	    }
	 
	 @Override
		public void onDetach() {
			super.onDetach();
		}
	 
	 
	 @Override
	 public void onClick(View v) {
	  } 
	 
	 
	 @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	 
	 /**
	  * With fromDatabase false, contactList is reloaded under the "pendingrequests" key. With
	  * true, whatever contactList already holds is shown.
	  */
	 private void setListAdapter(boolean fromDatabase){
			try {
				// This sits in its own try, so a failure stopping the spinner cannot skip the list
				// update below.
				swipeRefreshLayout.setRefreshing(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!fromDatabase) {
					contactList = myDatabase.getAllFriendsSearchContactsPendingRequests("pendingrequests");
				}
				if (contactList.size()>0 && contactList!=null) {
					// Duplicates are removed before the adapter is built, so the passive
					// fragment's list is refreshed during every non-empty load.
					checkForDataInContactsList();
					button.setVisibility(View.GONE);
					listFriends.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					
					// A new adapter is created on each load and receives both sibling fragments
					// and this fragment.
					MyCompanionRequestListAdapter adapter = new MyCompanionRequestListAdapter(
							contactList, activity,activeFragment,passiveFragment,MyCompanionsFriendsRequestFragment.this);
					listFriends.setAdapter(adapter);
					adapter.refreshList(contactList);
				}else {
					button.setText(HajjApplicationLevelConstraints
							.getAppContext().getResources()
							.getString(R.string.text_list_empty));
					button.setVisibility(View.VISIBLE);
					listFriends.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 
	 // Removes active-friend search contacts that also appear among the pending requests
	 private void checkForDataInContactsList() {
			try {
				ArrayList<ContactBean> list = myDatabase.getAllFriendsSearchContactsPendingRequests("contectactivefriends");
				for (ContactBean contactBean : list) {
					for (ContactBean requesttBean : contactList) {
						if (contactBean.getfriendId().equals(requesttBean.getfriendId())) {
							myDatabase.removeSearchContact(contactBean);
						}
					}
				}
				passiveFragment.updateContactList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 
	 
	 /**
	  * This is the listener method of getAllPendingFriendRequestApi.updatePendingRequestList. It
	  * rebuilds the list from the database.
	  */
	 @Override
	 public void updateList() {
			setListAdapter(false);
		}
	 
	 @Override
	 public void onResume() {
			super.onResume();
			// The connectivity check runs only after onCreateView has assigned a view.
			if (view != null) {
				Util.checkInternetConnection();
			}
		}
}
