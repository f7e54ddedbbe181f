/*
 * Shows a fixed About Us screen inflated from a layout. While it is attached to its HomeScreen
 * host, it sets the toolbar title and logs a selection entry with the user id and stored
 * coordinates. onDetach restores the user name as the title, using the host and preferences saved
 * in onAttach.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;

public class AboutUs_Fragment extends Fragment {

	private View view;
	private FrameLayout frameLayout;
	private FrameLayout frame;
	private FragmentManager fragmentManager;
	HajjApplicationSharedPreferences sharedPreff;

	public static AboutUs_Fragment newInstance() {
		AboutUs_Fragment fragment = new AboutUs_Fragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset first so that a failed inflate returns null rather than an earlier view; the error
		// is only printed.
		view = null;
		try {
		view = inflater.inflate(R.layout.aboutus, container, false);
		frame = (FrameLayout)view.findViewById(R.id.frame);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	Activity activity;
	Intent intent;
	Logger logger;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved for onDetach, which resets the title on this host.
		this.activity = activity;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();

		// Unlike the other steps here, this cast has no try block, so a host that is not a
		// HomeScreen throws out of onAttach.
		if (activity != null) {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.about_us);
		}
		// Configures logging, then writes user id, latitude and longitude joined by '^', with
		// "About Us : SELECTED" appended.
		ConfigureLog4J.configure();
		logger = Logger.getLogger("Information");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+
				"^Longitude : "+sharedPreff.getCurrentLongitude()+"^About Us : SELECTED");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Restores the user name as the toolbar title on leaving.
		if (activity != null) {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
		}
	}

}
