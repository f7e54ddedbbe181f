/*
 * Hosts three Twitter screens in one frame and switches between them from a row of three tab
 * buttons. onCreateView looks up the buttons, their background layouts and the frame, then shows
 * the tweet screen first. Each click restyles the tabs and, through the child fragment manager,
 * replaces the frame's content with a new instance. The two search tabs also write a "^"-separated
 * log record with the user id and coordinates before switching, and the toolbar title is set on
 * attach and reset to the user name on detach.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;

public class TwitterMainFragment extends Fragment implements View.OnClickListener {

	Activity activity;

	Button buttonTweet, buttonTweetSearch, buttonMapSearch;

	FrameLayout frame;

	private View view;

	/**
	 * Last child created for each tab; a new instance replaces it on every launch, including a
	 * click on the tab already shown.
	 */
	TwitterTweetFragment twitterTweetFragment;
	TwitterTweetSearchFragment twitterTweetSearchFragment;
	TwitterMapSearchFragment twitterMapSearchFragment;

	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;

	/**
	 * Backgrounds behind the three buttons; the selected tab gets shape_layout_selected and the
	 * other two get shape_layout_empty.
	 */
	RelativeLayout layoutButtonTweetSearch, layoutButtonMapSearch,
			layoutButtonTweet;

	
	public static TwitterMainFragment newInstance() {
		TwitterMainFragment fragment = new TwitterMainFragment();
		return fragment;
	}

	public TwitterMainFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast is guarded, so a host that is not a HomeScreen only prints a stack trace here.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.text_twitter);
		} catch (Exception e) {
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
			view = inflater.inflate(R.layout.fragment_twitter_main, container,
					false);

			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();

			buttonTweet = (Button) view.findViewById(R.id.button_tweet);
			buttonTweet.setClickable(false);
			buttonTweetSearch = (Button) view
					.findViewById(R.id.button_tweetsearch);
			buttonMapSearch = (Button) view.findViewById(R.id.button_mapsearch);
			frame = (FrameLayout) view.findViewById(R.id.fragment_default);
			layoutButtonTweetSearch = (RelativeLayout) view
					.findViewById(R.id.layout_textsearch);
			layoutButtonMapSearch = (RelativeLayout) view
					.findViewById(R.id.layout_mapsearch);
			layoutButtonTweet = (RelativeLayout) view
					.findViewById(R.id.layout_tweet);

			// Must follow the frame lookup because frame.getId() supplies the container id; the
			// tweet tab is the one shown first.
			launchTweetFragment();

			buttonTweet.setOnClickListener(this);
			buttonTweetSearch.setOnClickListener(this);
			buttonMapSearch.setOnClickListener(this);

		} catch (Exception ex) {
		}
		return view;
	}

	private void launchTweetFragment() {
		twitterTweetFragment = TwitterTweetFragment.newInstance();
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace removes whatever child is in the frame and adds the new one; commit schedules
		// the change rather than applying it at once.
		fragmentTransaction.replace(frame.getId(), twitterTweetFragment);
		fragmentTransaction.commit();
	}

	private void launchTweetSeachFragment() {
		
		ConfigureLog4J.configure();

		Logger log = Logger.getLogger("Twitter");

		StringBuilder content = new StringBuilder();
		// With user id 42 and coordinates 21.4 and 39.8 the record reads "User Id : 42^Latitude :
		// 21.4^Longitude : 39.8^Search:Hajj and Umrah".
		content.append("User Id : ")
				.append(sharedPref.getUSERID_Sociallogin()).append("^");
		content.append("Latitude : ")
				.append(sharedPref.getCurrentLatitude()).append("^");
		content.append("Longitude : ")
				.append(sharedPref.getCurrentLongitude()).append("^");
		content.append("Search:Hajj and Umrah");

		log.info(content.toString());
		twitterTweetSearchFragment = TwitterTweetSearchFragment.newInstance();

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(frame.getId(), twitterTweetSearchFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Same record and swap as the tweet search tab, ending in "Search:Map" and showing the map
	 * search screen.
	 */
	private void launchMapSearchFragment() {
		ConfigureLog4J.configure();

		Logger log = Logger.getLogger("Twitter");

		StringBuilder content = new StringBuilder();
		content.append("User Id : ")
				.append(sharedPref.getUSERID_Sociallogin()).append("^");
		content.append("Latitude : ")
				.append(sharedPref.getCurrentLatitude()).append("^");
		content.append("Longitude : ")
				.append(sharedPref.getCurrentLongitude()).append("^");
		content.append("Search:Map");

		log.info(content.toString());
		twitterMapSearchFragment = TwitterMapSearchFragment.newInstance();

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(frame.getId(), twitterMapSearchFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onDetach() {
		// Puts back the user name as the toolbar title in place of the Twitter title set in
		// onAttach.
		super.onDetach();

		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref
				.getUSERNAME());
	}

	@Override
	public void onClick(View view) {
		// Each case marks its own tab selected and the other two empty, makes its text white and
		// the others deepBlue, then launches its screen; any other id falls to default and changes
		// nothing.
		switch (view.getId()) {
		case R.id.button_tweet:
			
			layoutButtonTweet
					.setBackgroundResource(R.drawable.shape_layout_selected);
			layoutButtonTweetSearch
					.setBackgroundResource(R.drawable.shape_layout_empty);
			layoutButtonMapSearch
					.setBackgroundResource(R.drawable.shape_layout_empty);

			buttonTweet.setTextColor(Color.WHITE);
			buttonTweetSearch.setTextColor(getResources().getColor(
					R.color.deepBlue));
			buttonMapSearch.setTextColor(getResources().getColor(
					R.color.deepBlue));

			launchTweetFragment();
			break;

		case R.id.button_tweetsearch:
			
			layoutButtonTweetSearch
					.setBackgroundResource(R.drawable.shape_layout_selected);
			layoutButtonTweet
					.setBackgroundResource(R.drawable.shape_layout_empty);
			layoutButtonMapSearch
					.setBackgroundResource(R.drawable.shape_layout_empty);

			buttonTweetSearch.setTextColor(Color.WHITE);
			buttonTweet.setTextColor(getResources()
					.getColor(R.color.deepBlue));
			buttonMapSearch.setTextColor(getResources().getColor(
					R.color.deepBlue));

			launchTweetSeachFragment();
			break;

		case R.id.button_mapsearch:
			
			layoutButtonMapSearch
					.setBackgroundResource(R.drawable.shape_layout_selected);
			layoutButtonTweetSearch
					.setBackgroundResource(R.drawable.shape_layout_empty);
			layoutButtonTweet
					.setBackgroundResource(R.drawable.shape_layout_empty);

			buttonMapSearch.setTextColor(Color.WHITE);
			buttonTweetSearch.setTextColor(getResources().getColor(
					R.color.deepBlue));
			buttonTweet.setTextColor(getResources()
					.getColor(R.color.deepBlue));

			launchMapSearchFragment();
			break;

		default:
			break;
		}
	}

}
