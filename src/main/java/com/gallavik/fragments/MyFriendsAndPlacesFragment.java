/*
 * Hosts a four-tab pager that groups the companion and place screens under one toolbar title.
 * onCreateView builds the four child fragments, passes the contacts fragment into the friends
 * fragment and both into the requests fragment, then hands them to the inner pager adapter, which
 * returns those same instances by position. A pending notification code held in the
 * application-level singleton is cleared once read, and one value of it opens the third tab.
 * onDetach puts the stored user name back in the toolbar and re-runs onResume on the landing
 * fragment if the outer manager still holds it.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.astuetz.SlidingTabLayout;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.getAllFavouritePlacesApi;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

public class MyFriendsAndPlacesFragment extends Fragment {

	
	private View view;
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	MyDatabase myDatabase;

	MyCompanionsActiveFragment myFriendsFragment = null;
	MyCompanionsPassiveFragment myContactsFragment = null;
	MyCompanionsFriendsRequestFragment myRequestsFragment = null;
	MyPlacesFragment myPlacesFragment = null;

    private SlidingTabLayout mSlidingTabLayout;
	
	private ViewPager mViewPager;

	FrameLayout frameLayout,layoutFrame;
	FragmentManager fragmentManager;

	/**
	 * The outer manager and frame layout are stored as plain fields, not as arguments, and
	 * onCreateView passes them on to each of the four child fragments.
	 */
	public static MyFriendsAndPlacesFragment newInstance(
			FragmentManager fragmentManager, FrameLayout frameLayout) {

		MyFriendsAndPlacesFragment myFriendsFragment = new MyFriendsAndPlacesFragment();
		myFriendsFragment.fragmentManager = fragmentManager;
		myFriendsFragment.frameLayout = frameLayout;

		return myFriendsFragment;
	}

	Activity activity;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Kept so that onDetach can reset the toolbar title on the same host.
		this.activity = activity;

		// The cast only succeeds when the host is a HomeScreen; any failure is caught and printed
		// so that attaching still completes.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.text_my_companion_and_places);
		}

		catch (Exception e) {
			e.printStackTrace();
			
		}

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

			view = inflater.inflate(R.layout.fragment_my_friends_places,
					container, false);

			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());

			// The order matters: the contacts fragment must exist before the friends fragment that
			// takes it, and both must exist before the requests fragment.
			myContactsFragment = MyCompanionsPassiveFragment.newInstance(
					fragmentManager, frameLayout);

			myFriendsFragment = MyCompanionsActiveFragment.newInstance(
					fragmentManager, frameLayout, myContactsFragment);

			myRequestsFragment = MyCompanionsFriendsRequestFragment
					.newInstance(fragmentManager, frameLayout,
							myFriendsFragment, myContactsFragment);

			myPlacesFragment = MyPlacesFragment.newInstance(fragmentManager,
					frameLayout);

			mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

			// The child fragment manager nests the pages inside this fragment; the adapter
			// constructor ignores its last two arguments.
			mViewPager.setAdapter(new SamplePagerAdapter(
					getChildFragmentManager(), fragmentManager, frameLayout));

			mSlidingTabLayout=(SlidingTabLayout)view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setDistributeEvenly(true);
            // Only the exact string "tablet" turns on tablet tab styling; any other stored value
            // gives the phone style.
            if(sharedPref.getDeviceSet().equals("tablet")){
                mSlidingTabLayout.setIsTabletState(true);
            }
            else{
                mSlidingTabLayout.setIsTabletState(false);
            }
            // Called after the adapter is set so the strip can read the four page titles.
            mSlidingTabLayout.setViewPager(mViewPager);

			// Code "2" is only cleared and the pager stays on tab 0; code "3" is cleared and then
			// selects index 2, the requests tab. Any other code is left in place.
			if (HajjApplicationLevelConstraints.getInstance().getGCM_FRAGMENT_CODE()
					.equals("2")) {

				HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("");

			}

			if (HajjApplicationLevelConstraints.getInstance().getGCM_FRAGMENT_CODE()
					.equals("3")) {

				HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("");

				mViewPager.setCurrentItem(2);

			}
			
			
			//MY PLACES
			
			getAllFavouritePlacesApi getAllFavouritePlacesApi=new getAllFavouritePlacesApi();
         	
         		// Runs on the thread pool executor, so it does not queue behind other AsyncTasks;
         		// it starts each time this view is created.
         		getAllFavouritePlacesApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         	
			
		}

		catch (Exception e) {
			// On any failure the method returns whatever view was inflated, or null if inflation
			// itself failed.
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDetach() {

		
		
		super.onDetach();

		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref
				.getUSERNAME());

		// The landing fragment is looked up by its class's toString() tag, and onResume is called
		// directly so it refreshes while it stays attached.
		if (fragmentManager != null
				&& fragmentManager.findFragmentByTag(LandingFragment.class
						.toString()) != null) {

			fragmentManager.findFragmentByTag(LandingFragment.class.toString())
					.onResume();

		}

	}


	/**
	 * Serves the four fragments already built in onCreateView instead of creating new ones.
	 */
	class SamplePagerAdapter extends FragmentPagerAdapter {

		public SamplePagerAdapter(FragmentManager childFragment,
				FragmentManager fragmentManager, FrameLayout frameLayout) {

			super(childFragment);

		}

		@Override
		public int getCount() {
			// Must match the four cases in getPageTitle and getItem.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// A position outside 0 to 3 keeps this empty title.
			String nameModule = "";

			if (position == 0) {

				nameModule = HajjApplicationLevelConstraints.getAppContext()
						.getResources().getString(R.string.text_myfriends_friends);

			}

			if (position == 1) {

				nameModule = HajjApplicationLevelConstraints.getAppContext()
						.getResources()
						.getString(R.string.text_myfriends_contacts);

			}

			if (position == 2) {

				nameModule = HajjApplicationLevelConstraints.getAppContext()
						.getResources()
						.getString(R.string.text_myfriends_requests);

			}

			if (position == 3) {

				nameModule = HajjApplicationLevelConstraints.getAppContext()
						.getResources().getString(R.string.text_myfriends_places);

			}

			
			
			
			return nameModule;
		}

		@Override
		public Fragment getItem(int position) {

			// A position outside 0 to 3 returns null. FragmentPagerAdapter calls this only when
			// the child manager has no attached fragment for that position yet.
			Fragment postition = null;

			switch (position) {

			case 0:

				postition = myFriendsFragment;
				break;

			case 1:

				postition = myContactsFragment;
				break;

			case 2:

				postition = myRequestsFragment;
				break;

			case 3:

				postition = myPlacesFragment;
				break;
			}

			return postition;

		}

	}

}
