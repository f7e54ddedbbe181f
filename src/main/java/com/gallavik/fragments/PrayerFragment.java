/*
 * Runs a three-tab screen for prayer times, nearby mosques on a map and a Qibla compass, and swaps
 * the chosen tab's fragment into an inner frame through the child fragment manager. newInstance
 * supplies the outer fragment manager, the host frame and whether to open on the compass.
 * onCreateView binds the tab buttons and opens the first tab. Three flags record which tab is
 * showing, so onClick skips a tab that is already open, and each launch method restyles all three
 * tabs before it replaces the child. onAttach and onDetach toggle the application-level
 * prayer-showing flag, and onDetach also restores the toolbar title and refreshes the landing
 * fragment.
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
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PrayerFragment extends Fragment implements View.OnClickListener {

    /**
     * The most recent child built for each tab. Every launch creates a new instance and does not
     * reuse these.
     */
    PrayerTimeFragmentNew prayerTimeFragment;
    ShowMapFragment showMapFragment;
    private ShowMapFragmentOffLine showMapOfflineFragment;
    QiblaCompassFragment compassFragment;
    /**
     * The outer manager handed in by newInstance. Only onDetach reads it, to find the landing
     * fragment. The launch methods use the child manager in a local variable with the same name.
     */
    FragmentManager fragmentManager;
    FrameLayout frameLayout;
    Activity activity;

    /**
     * After any launch method succeeds, exactly one of these is true. isQiblaModule is set by
     * newInstance as an "open on compass" request and also marks the compass tab as showing.
     */
    boolean isPrayerTime = false;
    boolean isNearByMosque = false;
    boolean isQiblaModule = false;

    FrameLayout frame;
    Button buttonPrayerTime, buttonNearByMosques, buttonCompass;
    RelativeLayout layoutButtonNearByMosque, layoutButtonPrayerTime, layoutButtonCompass;

    List<PoiTypeBean> poiTypeBeanArrayList;
    MyDatabase myDatabase;
    HajjApplicationLevelConstraints hajApp;
    HajjApplicationSharedPreferences sharedPref;
    private View view;

    /**
     * The values are assigned straight onto this instance, not placed in an argument bundle.
     */
    public static PrayerFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout, boolean isQibla) {
        PrayerFragment fragment = new PrayerFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.isQiblaModule = isQibla;
        fragment.frameLayout = frameLayout;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        try {
            // Marks the prayer module as showing. A failure here is printed and attach continues.
            hajApp = HajjApplicationLevelConstraints.getInstance();
            hajApp.setPrayerShowing(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Every exception in the block below is swallowed. The method then returns whatever was
        // inflated, or null if inflation itself failed.
        view = null;
        try {
            view = inflater.inflate(R.layout.fragment_prayer_main, container, false);
            hajApp = HajjApplicationLevelConstraints.getInstance();
            sharedPref = HajjApplicationSharedPreferences.getInstance();

            poiTypeBeanArrayList = new ArrayList<PoiTypeBean>();
            myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

            buttonPrayerTime = (Button) view.findViewById(R.id.button_prayertime);
            buttonPrayerTime.setClickable(false);
            buttonNearByMosques = (Button) view.findViewById(R.id.button_nearByMosque);
            buttonCompass = (Button) view.findViewById(R.id.button_compass);
            frame = (FrameLayout) view.findViewById(R.id.fragment_default);
            layoutButtonNearByMosque = (RelativeLayout) view.findViewById(R.id.layout_optionNearByMosque);
            layoutButtonCompass = (RelativeLayout) view.findViewById(R.id.layout_optionCompass);
            layoutButtonPrayerTime = (RelativeLayout) view.findViewById(R.id.layout_optionPrayerTime);

            // This runs only after every tab view is bound, because both launch methods restyle
            // all three tabs. It also runs before the listeners are set.
            if (isQiblaModule) {
                launchCompassFragment();
            } else {
                launchPrayerTimeFragment();
            }

            buttonPrayerTime.setOnClickListener(this);
            buttonNearByMosques.setOnClickListener(this);
            buttonCompass.setOnClickListener(this);
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case checks its own flag first, so tapping the tab that is already open starts no
        // replace transaction.
        switch (v.getId()) {

            case R.id.button_prayertime:
                if (!isPrayerTime) {
                    launchPrayerTimeFragment();
                }
                break;

            case R.id.button_nearByMosque:
                if (!isNearByMosque) {
                    launchNearByMosqueFragment();
                }
                break;

            case R.id.button_compass:
                if (!isQiblaModule) {
                    launchCompassFragment();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Highlights the prayer tab, dims the other two to deepBlue and replaces the child with a
     * fresh prayer-time fragment. The flags are set only after commit, so an exception leaves them
     * unchanged.
     */
    private void launchPrayerTimeFragment() {

        try {
            layoutButtonPrayerTime.setBackgroundResource(R.drawable.shape_layout_selected);
            layoutButtonNearByMosque.setBackgroundResource(R.drawable.shape_layout_empty);
            layoutButtonCompass.setBackgroundResource(R.drawable.shape_layout_empty);
            buttonPrayerTime.setTextColor(Color.WHITE);
            buttonNearByMosques.setTextColor(getResources().getColor(R.color.deepBlue));
            buttonCompass.setTextColor(getResources().getColor(R.color.deepBlue));
            prayerTimeFragment = PrayerTimeFragmentNew.newInstance();
            // The child manager keeps the tab fragments nested inside this fragment's own frame.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frame.getId(), prayerTimeFragment);
            transaction.commit();
            isPrayerTime = true;
            isNearByMosque = false;
            isQiblaModule = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchNearByMosqueFragment() {

        try {
            // Log4J is configured on every selection. The user id, coordinates and choice are then
            // logged to the "Prayer Time" logger as one line joined by '^'.
            ConfigureLog4J.configure();
            Logger logger1 = Logger.getLogger("Prayer Time");
            logger1.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^" +
                    "Latitude : " + sharedPref.getCurrentLatitude() + "^" +
                    "Longitude : " + sharedPref.getCurrentLongitude() + "^" +
                    "Near By Mosque : SELECTED");
            // The tab switches only when this list is non-empty. For a null or empty result the
            // current tab and flags stay as they were and a POI data fetch starts instead, so a
            // later tap repeats the check.
            poiTypeBeanArrayList = myDatabase.getAllContacts();

            if (poiTypeBeanArrayList != null && poiTypeBeanArrayList.size() > 0) {
                layoutButtonNearByMosque.setBackgroundResource(R.drawable.shape_layout_selected);
                layoutButtonPrayerTime.setBackgroundResource(R.drawable.shape_layout_empty);
                layoutButtonCompass.setBackgroundResource(R.drawable.shape_layout_empty);
                buttonNearByMosques.setTextColor(Color.WHITE);
                buttonPrayerTime.setTextColor(getResources().getColor(R.color.deepBlue));
                buttonCompass.setTextColor(getResources().getColor(R.color.deepBlue));
                // Both map variants are built, but only the one chosen by the offline-maps
                // preference is committed.
                showMapFragment = ShowMapFragment.newInstance("3", null, false);
                showMapOfflineFragment = ShowMapFragmentOffLine.newInstance("3", null, false);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (sharedPref.getOffilineMapsState()) {
                    transaction.replace(frame.getId(), showMapOfflineFragment);
                    transaction.commit();
                } else {
                    transaction.replace(frame.getId(), showMapFragment);
                    transaction.commit();
                }
                isPrayerTime = false;
                isNearByMosque = true;
                isQiblaModule = false;
            } else {
                UpdateDatabaseModule updateDatabaseModule = new UpdateDatabaseModule();
                updateDatabaseModule.getPoiData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same styling and replace steps as the prayer tab, with a logged selection first. When called
     * from onCreateView it depends on sharedPref, which is assigned earlier in that method.
     */
    private void launchCompassFragment() {

        try {
            ConfigureLog4J.configure();
            Logger logger = Logger.getLogger("Prayer Time");
            logger.info("User Id : " + sharedPref.getUSERID_Sociallogin() + "^" +
                    "Latitude : " + sharedPref.getCurrentLatitude() + "^" +
                    "Longitude : " + sharedPref.getCurrentLongitude() + "^" +
                    "Qibla : SELECTED");
            layoutButtonCompass.setBackgroundResource(R.drawable.shape_layout_selected);
            layoutButtonNearByMosque.setBackgroundResource(R.drawable.shape_layout_empty);
            layoutButtonPrayerTime.setBackgroundResource(R.drawable.shape_layout_empty);
            buttonCompass.setTextColor(Color.WHITE);
            buttonNearByMosques.setTextColor(getResources().getColor(R.color.deepBlue));
            buttonPrayerTime.setTextColor(getResources().getColor(R.color.deepBlue));
            compassFragment = QiblaCompassFragment.newInstance();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frame.getId(), compassFragment);
            transaction.commit();
            isPrayerTime = false;
            isNearByMosque = false;
            isQiblaModule = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the toolbar title to the stored user name and clears the prayer-showing flag. If
     * newInstance was given a manager, onDetach then finds the landing fragment by its class-name
     * tag and calls its onResume directly. A host that is not HomeScreen throws on the cast, and
     * that exception is caught.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref.getUSERNAME());
            hajApp.setPrayerShowing(false);
            if (fragmentManager != null) {
                if (fragmentManager.findFragmentByTag(LandingFragment.class.toString()) != null) {
                    fragmentManager.findFragmentByTag(LandingFragment.class.toString()).onResume();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
