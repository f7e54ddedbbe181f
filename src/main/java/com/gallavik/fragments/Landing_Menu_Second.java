/*
 * Shows a landing-menu page with three image buttons that open the news, weather and Twitter
 * screens. Android runs onAttach first, which fetches the shared-preference and application
 * singletons that every later method reads, and then onCreate and onCreateView. onCreateView
 * inflates the layout, gives each button a bitmap chosen from the device type and that module's
 * switch, and registers this fragment as the click listener. onClick checks the module switch and
 * any further condition, then hands a new fragment to the HomeScreen activity or shows a toast.
 * onDetach clears the main-fragment flag on the application object.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;

public class Landing_Menu_Second extends Fragment implements View.OnClickListener {
	/**
	 * Saved in onAttach; onClick casts it to HomeScreen, so navigation works only while the
	 * fragment is attached to that activity.
	 */
	Activity activity;
	HajjApplicationLevelConstraints hajApp;
	private View view;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	private ImageButton buttonWeather,buttonTwitter,buttonNews; 
	HajjApplicationSharedPreferences sharedPreff;
	ImageScaling imageSacling;

	// NewInstance Constructor for creating fragment with arguments
	public static Landing_Menu_Second newInstance(
			FragmentManager fragmentManager, FrameLayout frameLayout) {
		// The manager and layout are assigned straight to fields of the new instance rather than
		// passed in an arguments Bundle.
		Landing_Menu_Second fragment = new Landing_Menu_Second();
		fragment.fragmentManager = fragmentManager;
		fragment.frameLayout = frameLayout;
		return fragment;
	}
	Util util;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// These singletons must exist before onCreateView, because setButtonDefaultImages and
		// onClick read sharedPreff; onAttach runs before both in the fragment lifecycle.
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		hajApp = HajjApplicationLevelConstraints.getInstance();
		imageSacling=new ImageScaling();
		util=new Util();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// activity is already set by onAttach here, so hideKeyboard can ask it for the focused
		// view.
		hideKeyboard();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If inflating or wiring throws, the empty catch leaves view null or partly set up, and
		// that value is what gets returned.
		view = null;
		setHasOptionsMenu(true);
		hideKeyboard();
		try {
			view = inflater.inflate(R.layout.fragment_landing_menu_second, container, false);
			buttonWeather = (ImageButton) view.findViewById(R.id.button_weather);
			buttonTwitter = (ImageButton) view.findViewById(R.id.button_twitter);
			buttonNews = (ImageButton) view.findViewById(R.id.button_news);
			// Needs sharedPreff from onAttach and the three buttons found just above, since it
			// reads both.
			setButtonDefaultImages();
			buttonTwitter.setOnClickListener(this);
			buttonWeather.setOnClickListener(this);
			buttonNews.setOnClickListener(this);
		} catch (Exception e) {}
		return view;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the flag on the shared application object whenever this page leaves its activity.
		hajApp.setMainFragment(false);
	}
	@Override
	public void onClick(View view)  {
		try {
			switch (view.getId()) {
			case R.id.button_news:
				// News needs both the module switch from settings and a network connection, and
				// each failed check shows its own toast.
				if (sharedPreff.getModuleNewsState()) {
					if (Util.checkInternetConnection()) {
						ConfigureLog4J.configure();
						Logger logger_locupdate = Logger.getLogger("News");
						// One log line with fields separated by ^: user id, current latitude and
						// longitude, then the click marker.
						logger_locupdate.info("User Id : "+ sharedPreff.getUSERID_Sociallogin()+ "^Latitude : "+ sharedPreff.getCurrentLatitude()+ "^Longitude : "+ sharedPreff.getCurrentLongitude()+ "^^News :CLICKED");
						util.sendCurrentLocationToServer();
						// The class name string is passed as the tag under which HomeScreen
						// launches the fragment.
						Fragment fragmentNews = NewsFragment.newInstance();
						((HomeScreen) activity).launchNormalFragment(fragmentNews, NewsFragment.class.toString());
					} else {
						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_please_switch_on_the_module_from_settings,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.button_weather:
				if (sharedPreff.getModuleWeatherState()) {
					// Weather opens only when none of the three city update flags is set; if any
					// update is still running, the user is asked to wait instead.
					if (!(HajjApplicationLevelConstraints.getInstance().isWeatherMeccaRunning()) && !(HajjApplicationLevelConstraints.getInstance().isWeatherMadinaRunning()) && !(HajjApplicationLevelConstraints.getInstance().isWeatherJeddahRunning())) {
						util.sendCurrentLocationToServer();
						Fragment fragmentWeather = WeatherFragment
								.newInstance();
						((HomeScreen) activity)
								.launchNormalFragment(fragmentWeather,WeatherFragment.class.toString());
					} else {
						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								getResources().getString(R.string.text_content_is_being_updated_please_wait_for_few_seconds_),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_please_switch_on_the_module_from_settings,
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.button_twitter:
				// Twitter checks only the module switch; unlike news there is no connectivity
				// check or log line before launching.
				if (sharedPreff.getModuleSigInWithTwitterState()) {
					util.sendCurrentLocationToServer();
					Fragment fragmentMain = TwitterMainFragment
							.newInstance();
					((HomeScreen) activity)
							.launchNormalFragment(fragmentMain,
									TwitterMainFragment.class
											.toString());
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_please_switch_on_the_module_from_settings,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//hide keyboard
	private void hideKeyboard() {
		try {
			// Check if no view has focus:
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open.
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setButtonDefaultImages() {
		try {
			// A device set of exactly "tablet" picks the _large drawables; any other value picks
			// the standard set.
			if (sharedPreff.getDeviceSet().toString().equals("tablet")) {
				// Every bitmap is decoded as a square of screenWidth/3 using integer division: a
				// width of 1080 gives 360 by 360, a width of 800 gives 266 by 266.
				buttonTwitter.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_twitte_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				buttonWeather.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_weathe_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				buttonNews.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_news_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				// The default image is set first and replaced by the selected variant when the
				// module is on, so an enabled button decodes two bitmaps.
				if(sharedPreff.getModuleNewsState()){
					buttonNews.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_news_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
				if(sharedPreff.getModuleSigInWithTwitterState()){
					buttonTwitter.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_twitter_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
				if(sharedPreff.getModuleWeatherState()){
					buttonWeather.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_weather_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
			} else {
				buttonTwitter.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_twitte, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				buttonWeather.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_weathe, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				buttonNews.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_news, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				if(sharedPreff.getModuleNewsState()){
					buttonNews.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_news_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
				if(sharedPreff.getModuleSigInWithTwitterState()){
					buttonTwitter.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_twitter_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
				if(sharedPreff.getModuleWeatherState()){
					buttonWeather.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_weather_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
