/*
 * Shows the end-user license agreement screen. On attach it sets the toolbar title and writes a
 * "^"-separated log4j record of the user id, the stored coordinates and the selection. On detach
 * it puts the user's name back in the toolbar. onCreateView only inflates the layout and finds its
 * frame.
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
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;

/**
 * Must be attached to a HomeScreen activity, because onAttach and onDetach cast to it.
 */
public class Eula_Fragment extends Fragment {

	private View view;
	Activity activity;
	Intent intent;
	private FrameLayout frame;
	private FrameLayout frameLayout;
	private FragmentManager fragmentManager;
	private WebView webView;
	HajjApplicationSharedPreferences sharedPreff;
	Logger logger;

	public Eula_Fragment() {

	}

	public static Eula_Fragment newInstance() {
		Eula_Fragment fragment = new Eula_Fragment();
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.eula);
		
		// Logging is configured on every attach, before the logger is fetched and used.
		ConfigureLog4J.configure();
		logger = Logger.getLogger("Information");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^"+"Latitude : "+sharedPreff.getCurrentLatitude()+"^"
				+"Longitude : "+sharedPreff.getCurrentLongitude()+"^"+"End User License Agreement : SELECTED");
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any inflation error is swallowed, and the fragment then returns a null view.
		view = null;
		try 
		{
			view = inflater.inflate(R.layout.fragment_eula, container, false);
			frame = (FrameLayout)view.findViewById(R.id.frame);
			
			
		} catch (Exception localException) 
		{
			
		}
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
	}

}
