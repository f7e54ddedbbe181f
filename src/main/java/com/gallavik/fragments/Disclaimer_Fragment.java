/*
 * Shows a static disclaimer layout inside the HomeScreen host. onAttach records the activity, sets
 * the toolbar title to the disclaimer string and logs the selection with the user id and current
 * coordinates. onDetach resets that title to the stored user name. Both callbacks cast the host to
 * HomeScreen, and onDetach relies on the activity and preferences fields set in onAttach.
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

public class Disclaimer_Fragment extends Fragment {

	private View view;
	HajjApplicationSharedPreferences sharedPreff;

	private FragmentManager fragmentManager;
   Intent intent;
   private FrameLayout frame,frameLayout;
   Activity activity;  
   Logger logger;
   
	public static Disclaimer_Fragment newInstance() {

		Disclaimer_Fragment fragment = new Disclaimer_Fragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		sharedPreff=HajjApplicationSharedPreferences.getInstance();
		// Setting Toolbar Title
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.disclaimer);
		
		// Log4J is configured before the logger is fetched; fields in the entry are separated by
		// carets.
		ConfigureLog4J.configure();
		logger = Logger.getLogger("Information");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^"+"Disclaimer : SELECTED");
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reset so that a failed inflation returns null instead of a previously inflated view.
		view = null;
		try{
			view = inflater.inflate(R.layout.disclaimer, container, false);
			frame=(FrameLayout)view.findViewById(R.id.frame);
		}
		catch(Exception e)
		
		{
			
		}

		return view;

	}
   
   @Override
public void onDetach() {
	// Restores the user name as the toolbar title when leaving the disclaimer screen.
	super.onDetach();
	((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
}

}
