/*
 * Shows today's prayer times for the stored current city, marks the next prayer and counts down to
 * it. onAttach loads the next-prayer row from the database before onCreateView runs. onCreateView
 * binds the widgets, fills the six time labels through setData and renders the next-prayer panel
 * through setNextprayerDetails. That panel starts a CountDownTimer whose onFinish reloads the row
 * and renders the panel again. Swipe-to-refresh gets a location fix, stores it in shared
 * preferences and starts getPrayerCurrentCityDetails with this fragment as its
 * UpdateCurrentCityPrayerDetails listener. UpdatePrayerScreenUi then stops the spinner and redraws
 * everything.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.getPrayerCurrentCityDetails;
import com.gallavik.beans.PrayerBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.interfaces.UpdateCurrentCityPrayerDetails;
import com.gallavik.utils.ChangeLanguage;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Silences lint's warning about SimpleDateFormat being built without an explicit Locale, which
 * setData does.
 */
@SuppressLint("SimpleDateFormat")
public class PrayerTimeFragment extends Fragment implements
        UpdateCurrentCityPrayerDetails {


    /**
     * Host activity, recorded in onAttach.
     */
    Activity activity;
    /**
     * Database handle. It is fetched in onAttach and again in onCreateView, and it supplies both
     * the next-prayer row and today's prayer times.
     */
    private MyDatabase myDatabase;

    private TextView textDate, textFajrTime, textShurooqTime, textDhuhrTime,
            textAsrTime, textMaghribTime, textIshaTime, textNextPrayerName, textNextPrayerTime;

    private ImageView imageFajr, imageShurooq, imageDhuhr, imageAsr,
            imageMaghrib, imageIsha, imageNextPrayer;
    private RelativeLayout layoutAsr, layoutDhuhr, layoutShurooq, layoutMaghrib,
            layoutIsha;

    /**
     * Result of returnNextPrayerName. Index 0 is the prayer name, matched case-insensitively
     * against asr, dhuhr, maghrib, fajr, shurooq and isha. Index 1 is the target time handed to
     * the countdown. The array starts empty and stays empty while no location name is stored.
     * Reading index 0 then throws, and setNextprayerDetails's catch leaves the panel as it was
     * inflated.
     */
    String[] nextprayerDetails = new String[]{};
    /**
     * Copy of index 0 taken each time the panel is rendered. The timer's onFinish checks whether
     * it is empty to decide between reloading and stopping.
     */
    private String nextPrayer = "";

    /**
     * Created in onCreateView, so setImages and setNextprayerDetails can only work after that
     * method has run.
     */
    private ImageScaling imageScaling;

    /**
     * Also created in onCreateView. It is used to read today's date and to convert time strings
     * into comparable long values for the countdown.
     */
    private Util util;

    /**
     * Application-level singleton, fetched in onCreateView.
     */
    HajjApplicationLevelConstraints hajApp;
    /**
     * Shared-preferences singleton. It supplies the location name, language, device type, screen
     * width and coordinates, and the refresh listener writes fresh coordinates into it.
     */
    HajjApplicationSharedPreferences sharedPref;
    /**
     * Row container for fajr. It is highlighted like the other five rows when fajr is next.
     */
    private RelativeLayout LayoutFajr;
    /**
     * Today's row from returnPrayerInfo. setData reads its city for the stale-data check and its
     * six times for the labels.
     */
    private PrayerBean prayerBean;
    /**
     * Root of the inflated layout. It is kept so the watch icons can be looked up later, and it
     * stays null if inflation throws.
     */
    private View view;
    /**
     * Pull-to-refresh container. Its spinner is started by the refresh listener and stopped either
     * there, when there is no connection, or in UpdatePrayerScreenUi.
     */
    SwipeRefreshLayout swiperefreshLayout;
    /**
     * Each animation stays non-null while it is in use, so checkBlinkAnimation does not start it
     * twice. Only the wobble animation is reset to null when it ends.
     */
    private Animation wobbleAnimation, blinkAnimation;
    /**
     * The single live countdown. It is cancelled before a replacement is created and again in
     * onDetach, so no more than one timer updates the label.
     */
    CountDownTimer timer;

    /**
     * Label shown only when the stored times belong to a city other than the current one.
     */
    TextView textOldData;
    /**
     * Created in getNextPrayerDetailsCode. setNextprayerDetails also uses it around the timer
     * start, so that method must have run first.
     */
    ChangeLanguage changeLanguage;
    /**
     * Logger named "Prayer Time". It is assigned each time the next-prayer panel is rendered.
     */
    Logger logger;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public PrayerTimeFragment() {
    }

    /**
     * Factory that sets no arguments; all state comes from preferences and the database.
     */
    public static PrayerTimeFragment newInstance() {
        PrayerTimeFragment fragment = new PrayerTimeFragment();
        return fragment;
    }

    /**
     * Records the host and titles the toolbar by casting the host to HomeScreen. If the host is
     * not a HomeScreen, the cast throws and the catch skips the remaining setup. It then fetches
     * the singletons and loads the next-prayer row.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            ((HomeScreen) activity).txt_TOOLBAR_TITLE
                    .setText((R.string.text_prayer_time));
            myDatabase = MyDatabase
                    .getInstance(HajjApplicationLevelConstraints.getAppContext());
            sharedPref = HajjApplicationSharedPreferences.getInstance();
            // Runs before onCreateView, so nextprayerDetails is already filled when
            // setNextprayerDetails reads it.
            getNextPrayerDetailsCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the next-prayer query with the English locale set, then restores the user's saved
     * language. The catch restores the language as well, so a failing query does not leave the app
     * switched to English.
     */
    private void getNextPrayerDetailsCode() {
        try {
            changeLanguage = new ChangeLanguage(
                    HajjApplicationLevelConstraints.getAppContext());
            changeLanguage.languageChange("en", false);
            // With no stored location name, the query is skipped and nextprayerDetails keeps its
            // previous value, which is empty on the first run.
            if (!sharedPref.getCurrentLocationName().equals("")) {
                nextprayerDetails = myDatabase.returnNextPrayerName();
            }
            changeLanguage.languageChange(sharedPref.getLanguage(), false);
        } catch (Exception e) {
            e.printStackTrace();
            // Nested try, because restoring the language can itself fail, and that failure must
            // not escape this method.
            try {
                changeLanguage.languageChange(sharedPref.getLanguage(), false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing beyond the superclass call; all setup is done in onAttach and onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds every widget, re-fetches the singletons, draws the icons, fills
     * the times and the next-prayer panel, and installs the refresh listener. If inflation throws,
     * the catch returns a null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = null;
        try {
            view = inflater.inflate(R.layout.fragment_prayertime, container,
                    false);

            textDate = (TextView) view.findViewById(R.id.text_Date);
            textOldData = (TextView) view.findViewById(R.id.text_oldData);
            textFajrTime = (TextView) view.findViewById(R.id.text_Fajr_time);
            textShurooqTime = (TextView) view
                    .findViewById(R.id.text_Sharooq_time);
            textDhuhrTime = (TextView) view.findViewById(R.id.text_Dhuhr_time);
            textAsrTime = (TextView) view.findViewById(R.id.text_Asr_time);
            textMaghribTime = (TextView) view
                    .findViewById(R.id.text_Maghrib_time);
            textIshaTime = (TextView) view.findViewById(R.id.text_Isha_time);
            textNextPrayerName = (TextView) view
                    .findViewById(R.id.text_NextPrayer_Name);
            textNextPrayerTime = (TextView) view
                    .findViewById(R.id.text_NextPrayer_time);
            swiperefreshLayout = (SwipeRefreshLayout) view
                    .findViewById(R.id.main_SwipToRefresh);

            layoutAsr = (RelativeLayout) view.findViewById(R.id.LayoutAsr);
            LayoutFajr = (RelativeLayout) view.findViewById(R.id.LayoutFajr);
            layoutDhuhr = (RelativeLayout) view.findViewById(R.id.LayoutDhuhr);
            layoutShurooq = (RelativeLayout) view
                    .findViewById(R.id.LayoutSharooq);
            layoutMaghrib = (RelativeLayout) view
                    .findViewById(R.id.LayoutMagrib);
            layoutIsha = (RelativeLayout) view.findViewById(R.id.LayoutIsha);
            imageNextPrayer = (ImageView) view
                    .findViewById(R.id.image_NextPrayer);
            imageFajr = (ImageView) view.findViewById(R.id.image_Fajr);
            imageShurooq = (ImageView) view.findViewById(R.id.image_shurooq);
            imageMaghrib = (ImageView) view.findViewById(R.id.image_maghrib);
            imageDhuhr = (ImageView) view.findViewById(R.id.image_dhuhr);
            imageIsha = (ImageView) view.findViewById(R.id.image_isha);
            imageAsr = (ImageView) view.findViewById(R.id.image_asr);

            // Fetched here as well, so these fields are set even when onAttach's try block stopped
            // before reaching them.
            hajApp = HajjApplicationLevelConstraints.getInstance();
            sharedPref = HajjApplicationSharedPreferences.getInstance();
            myDatabase = MyDatabase
                    .getInstance(HajjApplicationLevelConstraints.getAppContext());

            util = new Util();
            imageScaling = new ImageScaling();

            // Must follow the creation of imageScaling and the sharedPref lookup above, because it
            // uses both.
            setImages();

            String currentCity = sharedPref.getCurrentLocationName();

            // Fills the six time labels before the panel is highlighted. If the stored row belongs
            // to another city, this call also starts a fetch for the current city.
            setData(currentCity);
            setNextprayerDetails();


            // With a connection, shows the spinner and asks for a location fix. On a fix it stores
            // the coordinates and runs the fetch task, which later calls UpdatePrayerScreenUi.
            // Without a connection, it stops the spinner and shows a toast.
            swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (Util.checkInternetConnection()) {
                        swiperefreshLayout.setRefreshing(true);
                        MyLocation myLocation = new MyLocation();
                        // A new MyLocation is made on every refresh, so removeUpdates runs only if
                        // that new object already reports isRunning.
                        if (myLocation.isRunning) {
                            myLocation.removeUpdates();
                        }
                        myLocation.getLocation(
                                HajjApplicationLevelConstraints.getAppContext(),
                                new MyLocation.LocationResult() {
                                    @Override
                                    public void gotLocation(Location location) {
                                        // Coordinates are stored as strings by appending to "", so
                                        // a latitude of 21.42 is saved as "21.42".
                                        sharedPref.setCurrentLatitude(location.getLatitude() + "");
                                        sharedPref.setCurrentLongitude(location.getLongitude() + "");
                                        new getPrayerCurrentCityDetails(PrayerTimeFragment.this, true).execute();
                                    }
                                }, false);
                    } else {
                        // Ends the spinner here, because no fetch will arrive to end it.
                        swiperefreshLayout.setRefreshing(false);
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Chooses the icon set by device type. Tablets use the large drawables sized to the full
     * screen width. Other devices use the small drawables sized to one twenty-second of the width,
     * so a 1080-pixel width gives about 49. The catch leaves any icon not yet drawn with its
     * layout default.
     */
    private void setImages() {
        try {
            // The device type is compared as the exact string "tablet"; any other value takes the
            // phone branch.
            if (sharedPref.getDeviceSet().toString().equals("tablet")) {
                double size = sharedPref.getScreenWidth() / 1;

                imageAsr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.asr_large, size, size));
                imageAsr.setImageResource(R.drawable.asr_large);

                imageDhuhr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.dhuhr_large, size, size));

                imageFajr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.fajr_large, size, size));

                imageMaghrib.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.maghrib_large, size, size));

                imageIsha.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.isha_large, size, size));

                imageShurooq.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.sunrise_large, size, size));

            } else {
                double size = sharedPref.getScreenWidth() / 22;

                imageAsr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.asr, size, size));

                imageDhuhr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.dhuhr, size, size));

                imageFajr.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.fajr, size, size));

                imageMaghrib.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.maghrib, size, size));

                imageIsha.setImageBitmap(imageScaling.decodeFile(getResources(),
                        R.drawable.isha, size, size));

                imageShurooq.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.shurooq, size, size));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Renders the next-prayer panel from nextprayerDetails. Each known name gets its localized
     * label, a large icon at one third of the screen width, its own watch icon shown with the
     * others hidden, and its row highlighted. Any other value, including an empty string, gets the
     * "all prayers are over" state. Afterwards a countdown is started if a target time is present.
     */
    private void setNextprayerDetails() {
        try {

            nextPrayer = nextprayerDetails[0];
            // Shows the raw name first. Every matching branch below replaces it with the localized
            // string.
            textNextPrayerName.setText("" + nextPrayer);
            imageNextPrayer.setVisibility(View.VISIBLE);

            try {
                // Logging sits in its own try, so a logging failure does not stop the panel from
                // rendering. The fields are separated by "^".
                logger = Logger.getLogger("Prayer Time");
                logger.info(
                        "User Id : "
                                + sharedPref.getUSERID_Sociallogin()
                                + "^"
                                + "Latitude : "
                                + sharedPref.getCurrentLatitude()
                                + "^"
                                + "Longitude : "
                                + sharedPref.getCurrentLongitude()
                                + "^"
                                + "Next Prayer : "
                                + nextPrayer);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Matching ignores case, so "ASR" and "Asr" both select this branch. Example: with a
            // 1080-pixel width, the large icon is decoded at 360 by 360.
            if (nextprayerDetails[0].equalsIgnoreCase("asr")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_asr)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.asr_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                // Clears any wobble left on the other watch icons. The selected watch keeps
                // whatever animation it already has.
                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();

                // The selected row gets transparentBlue and every other row gets trasparent, so
                // only one row stays highlighted.
                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.transparentBlue));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));

            } else if (nextprayerDetails[0].equalsIgnoreCase("dhuhr")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_dhuhr)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.dhuhr_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.VISIBLE);

                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();

                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.transparentBlue));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));

            } else if (nextprayerDetails[0].equalsIgnoreCase("maghrib")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_magrib)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.maghrib_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();

                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.transparentBlue));
                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
            } else if (nextprayerDetails[0].equalsIgnoreCase("fajr")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_fajr)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.fajr_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();

                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.transparentBlue));
                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));

            } else if (nextprayerDetails[0].equalsIgnoreCase("shurooq")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_shurooq)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.shurooq_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();


                // Unlike the other branches, the shurooq row is highlighted with lightblue rather
                // than transparentBlue.
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.lightblue));
                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));

            } else if (nextprayerDetails[0].equalsIgnoreCase("isha")) {
                textNextPrayerName.setText((getResources().getString(R.string.text_isha)));
                imageNextPrayer.setImageBitmap(imageScaling.decodeFile(
                        getResources(), R.drawable.isha_big,
                        sharedPref.getScreenWidth() / 3,
                        sharedPref.getScreenWidth() / 3));

                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();

                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.transparentBlue));
                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
            } else {
                // Fallback for any name not matched above. The large icon and all six watches are
                // hidden and no row is highlighted.
                imageNextPrayer.setVisibility(View.GONE);
                textNextPrayerName.setText(R.string.all_prayers_for_today_are_over_);
                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .setVisibility(View.GONE);

                ImageView shurooq_watch = (ImageView) view.findViewById(R.id.image_shurooq_watch);
                shurooq_watch.clearAnimation();
                ImageView fajr_watch = (ImageView) view.findViewById(R.id.image_Fajr_watch);
                fajr_watch.clearAnimation();
                ImageView asr_watch = (ImageView) view.findViewById(R.id.image_Asr_watch);
                asr_watch.clearAnimation();
                ImageView dhuhr_watch = (ImageView) view.findViewById(R.id.image_Dhuhr_watch);
                dhuhr_watch.clearAnimation();
                ImageView maghrib_watch = (ImageView) view.findViewById(R.id.image_Maghrib_watch);
                maghrib_watch.clearAnimation();
                ImageView isha_watch = (ImageView) view.findViewById(R.id.image_Isha_watch);
                isha_watch.clearAnimation();


                layoutAsr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutDhuhr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutShurooq.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutMaghrib.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                layoutIsha.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
                LayoutFajr.setBackgroundColor(getResources().getColor(
                        R.color.trasparent));
            }
            // The countdown runs only when index 1 is a non-empty string. If the array has a
            // single element, this index throws and the catch skips the timer.
            if (nextprayerDetails[1] != null && nextprayerDetails[1].length() > 0) {
                // English is in force while the target time is parsed and the timer is created,
                // and the saved language is restored right after.
                changeLanguage.languageChange("en", false);
                startlefttimeCounter(nextprayerDetails[1]);
                changeLanguage.languageChange(sharedPref.getLanguage(), false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the target time and the current time with util.convertIntoTime and treats their
     * difference as milliseconds for a CountDownTimer that ticks every second. When the timer
     * finishes, onFinish moves the panel on to the following prayer. Any parse failure is caught,
     * and the label keeps its previous text.
     */
    private void startlefttimeCounter(String destinationTime) {
        try {

            long distinationTime = util.convertIntoTime((destinationTime));
            long CurrentTime = util.convertIntoTime(util
                    .returnCurrentTime());
            // If the target time is not after the current time, this value is zero or negative.
            // No timer is started then, and the label is cleared.
            long remaingTime = distinationTime - CurrentTime;
            // Only the latest timer is kept in this field, so the previous one is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            if (remaingTime <= 0) {
                textNextPrayerTime.setText("");
                return;
            }
            timer = new CountDownTimer(remaingTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Seconds are dropped, so the label changes once a minute even though it ticks
                    // every second. Example: 5,400,000 ms left gives hours = 5,400,000 / 3,600,000
                    // = 1 and minutes = 90 % 60 = 30, shown as "1:30" followed by the text_hours
                    // string.
                    int minutes = (int) (millisUntilFinished / 60000 % 60);
                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                    try {
                        // Resources are read through the application context, so this text does
                        // not depend on the fragment still being attached.
                        textNextPrayerTime
                                .setText(String.format("%d:%02d", hours,
                                        minutes)+HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_hours));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs when the countdown reaches zero.
                @Override
                public void onFinish() {
                    // When a prayer name was set, nextprayerDetails is reloaded from the
                    // database and the panel is rendered again, which starts a new timer.
                    if (!nextPrayer.equalsIgnoreCase("")) {
                        getNextPrayerDetailsCode();
                        setNextprayerDetails();
                    } else {
                        // No prayer name is left, so the label is cleared and this timer is
                        // cancelled.
                        textNextPrayerTime.setText("");
                        timer.cancel();
                    }
                }
            }.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the warning animations when the time left is 5 minutes or less. For example, hours 0
     * with minutes 4 starts them, while hours 1 with minutes 4 does not. The blink on the
     * countdown label starts only once, because blinkAnimation is never reset. The wobble starts
     * on all six watch icons and may start again after it ends.
     */
    protected void checkBlinkAnimation(int minutes, int hours) {
        try {
            if (minutes <= 5 && hours == 0 && blinkAnimation == null) {
                // Loaded only while the field is null, and the field stays set afterwards, so the
                // blink is started at most once per fragment instance.
                blinkAnimation = AnimationUtils
                        .loadAnimation(
                                HajjApplicationLevelConstraints.getAppContext(),
                                R.anim.blink);
                textNextPrayerTime.startAnimation(blinkAnimation);
                blinkAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });

            }
            if (minutes <= 5 && hours == 0 && wobbleAnimation == null) {
                // A single Animation instance is started on all six watch icons. Icons that are
                // GONE are not drawn, so only the visible watch shows the wobble.
                wobbleAnimation = AnimationUtils.loadAnimation(HajjApplicationLevelConstraints.getAppContext(), R.anim.scalechageonpoint);
                if (((ImageView) view.findViewById(R.id.image_Asr_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_Asr_watch))
                        .startAnimation(wobbleAnimation);
                if (((ImageView) view.findViewById(R.id.image_Maghrib_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_Maghrib_watch))
                        .startAnimation(wobbleAnimation);
                if (((ImageView) view.findViewById(R.id.image_Isha_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_Isha_watch))
                        .startAnimation(wobbleAnimation);
                if (((ImageView) view.findViewById(R.id.image_shurooq_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_shurooq_watch))
                        .startAnimation(wobbleAnimation);
                if (((ImageView) view.findViewById(R.id.image_Fajr_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_Fajr_watch))
                        .startAnimation(wobbleAnimation);
                if (((ImageView) view.findViewById(R.id.image_Dhuhr_watch)).getVisibility() == View.VISIBLE) {

                }
                ((ImageView) view.findViewById(R.id.image_Dhuhr_watch))
                        .startAnimation(wobbleAnimation);

                wobbleAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the field lets a later call start the wobble again.
                        wobbleAnimation = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a non-null city, loads today's stored row and shows today's date in the "EEE, MMM d,
     * ''yy" pattern, where '' prints a literal apostrophe before the two-digit year. The stored
     * times are shown whether or not they belong to the current city. If no row is returned, the
     * catch leaves the labels unchanged.
     */
    private void setData(String mCity) {
        try {
            if (mCity != null) {
                prayerBean = myDatabase.returnPrayerInfo(util.returnCurrentDate());

                DateFormat df = new SimpleDateFormat("EEE, MMM d, ''yy");
                String currentDate = df.format(Calendar.getInstance().getTime());
                // A city mismatch shows the "old data" notice with the stored row's date and
                // starts a fetch for the current city. The stale times stay visible until
                // UpdatePrayerScreenUi redraws the screen.
                if (!mCity.equals(prayerBean.getCity())) {
                    textOldData.setText(getResources().getString(R.string.text_old_data) + ":" + prayerBean.getDate());
                    textOldData.setVisibility(View.VISIBLE);
                    new getPrayerCurrentCityDetails(PrayerTimeFragment.this, true).execute();
                } else {
                    textOldData.setVisibility(View.GONE);
                }
                textDate.setText(currentDate);
                textFajrTime.setText(prayerBean.getFajr());
                textShurooqTime.setText(prayerBean.getShurooq());
                textDhuhrTime.setText(prayerBean.getDhuhr());
                textAsrTime.setText(prayerBean.getAsr());
                textMaghribTime.setText(prayerBean.getMaghrib());
                textIshaTime.setText(prayerBean.getIsha());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the countdown so its ticks and finish stop touching this fragment's views after it
     * leaves the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (timer != null) {
                timer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener callback for the prayer-details fetch. It stops the spinner, reloads the
     * next-prayer row, redraws the panel (which cancels and replaces the timer) and refills the
     * times for the stored city. Exceptions are caught and ignored, so a failed redraw leaves the
     * screen as it was.
     */
    @Override
    public void UpdatePrayerScreenUi() {
        try {
            swiperefreshLayout.setRefreshing(false);
            getNextPrayerDetailsCode();
            setNextprayerDetails();
            setData(sharedPref.getCurrentLocationName());
        } catch (Exception e) {

        }
    }
}
