/*
 * Shows a paged help guide inside the host screen. onAttach sets the toolbar title and logs the
 * selection, and onCreateView inflates the layout. Each onResume builds a fresh MyhelpmenuAdapter
 * on the child fragment manager and binds it to the ViewPager and its circle indicator. onDetach
 * sets the toolbar title back to the stored username. Both onAttach and onDetach cast the activity
 * to HomeScreen, so the fragment must be hosted there.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyhelpmenuAdapter;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.viewpagerindicator.CirclePageIndicator;

import org.apache.log4j.Logger;

public class Help_Fragment extends Fragment {
	private FrameLayout frame;
	private MyhelpmenuAdapter myLandingMenuAdapter;
	private View view;
	private FragmentManager fragmentManager;
	private FrameLayout frameLayout;
	HajjApplicationSharedPreferences sharedPreff;
	Intent intent;
	Activity activity;
	Logger logger;
	/**
	 * Creates the fragment without setting fragmentManager or frameLayout; neither is assigned
	 * anywhere else in this class.
	 */
	public static Help_Fragment newInstance() {
		Help_Fragment fragment = new Help_Fragment();
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// view is null when inflation failed, and this check keeps setViewPager from running on
		// it. The adapter is rebuilt on every resume with the child manager because its pages are
		// nested in this fragment.
		if(view!=null){
			myLandingMenuAdapter = new MyhelpmenuAdapter(
					getChildFragmentManager(), fragmentManager, frame);
			setViewPager();
		}
	}
	private ViewPager mPager;
	CirclePageIndicator indicator;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		sharedPreff=HajjApplicationSharedPreferences.getInstance();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.how_to_use);
		// log4j is configured before the logger is fetched so that this entry is written with that
		// configuration.
		ConfigureLog4J.configure(); 
		logger = Logger.getLogger("Information");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^How to use/Help : SELECTED");

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		view = null;
		try{
			view=inflater.inflate(R.layout.fragment_help,container,false);
			frame = (FrameLayout) view.findViewById(R.id.frame);
		}
		catch(Exception e){

		}
		return view;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
	}
	private void setViewPager(){
		mPager = (ViewPager) view.findViewById(R.id.view_pager);
		mPager.setAdapter(myLandingMenuAdapter);
		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		// Converts a 4 dp radius to pixels; for example, a density of 2.0 gives an 8 px dot.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(4 * density);
		indicator.setFillColor(getResources().getColor(R.color.landingblue));
		indicator.setViewPager(mPager);

		// Setting this listener replaces the one the indicator registered in setViewPager, so
		// every callback is forwarded to keep the dots in step with swipes.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				indicator.onPageScrolled(arg0, arg1, arg2);


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				indicator.onPageScrollStateChanged(arg0);
			}
		});
	}
}
