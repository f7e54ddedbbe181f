/*
 * Shows a fixed About Hajj screen inflated from a layout. While it is attached to its HomeScreen
 * host, it sets the toolbar title and logs the user id and stored coordinates. onAttach runs
 * before onDetach, so the shared-preferences instance it fetches is the one onDetach later uses to
 * put the user name back as the toolbar title.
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

public class AboutHajj_Fragment extends Fragment {

	private View view;
	private FrameLayout frameLayout;
	private FrameLayout frame;
	private FragmentManager fragmentManager;
	HajjApplicationSharedPreferences sharedPreff;
	public static AboutHajj_Fragment newInstance() {
		AboutHajj_Fragment fragment = new AboutHajj_Fragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset first so that a failed inflate returns null, not a view from an earlier call; the
		// exception is printed and swallowed.
		view = null;
		try {
		view = inflater.inflate(R.layout.abouthajj, container, false);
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
		// Kept so onDetach restores the title on the same host.
		this.activity = activity;
		try {
			sharedPreff = HajjApplicationSharedPreferences.getInstance();
			// The host is cast to HomeScreen; a failed cast lands in the catch below, which also
			// skips the log entry.
			if (activity != null) {
				((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.about_hajj);
			}
		
		// Logging is configured before the logger is fetched. The entry joins user id, latitude
		// and longitude with '^' separators.
		ConfigureLog4J.configure();
		logger=Logger.getLogger("About Hajj");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+
				"^Longitude : "+sharedPreff.getCurrentLongitude());
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Puts the user name back as the toolbar title when this screen leaves.
		if (activity != null) {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
		}
	}

}
