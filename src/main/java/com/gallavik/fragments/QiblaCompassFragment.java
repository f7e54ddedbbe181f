/*
 * Turns a compass dial and a Qibla needle from orientation-sensor readings. onCreateView registers
 * for the orientation sensor and starts live location tracking, but only when such a sensor exists
 * and the connection check passes. It also shows today's prayer times and the stored place name,
 * and computes the Qibla bearing and the magnetic declination for the stored position. Each sensor
 * event recomputes the bearing and rotates the dial to the negated, declination-corrected heading.
 * When that dial animation ends, the needle moves if it has drifted more than 20 degrees. Location
 * fixes are written to shared preferences, where the next bearing calculation reads them.
 * onDestroyView and onDetach release the sensor listener, and onDetach also stops location
 * updates.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.PrayerBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.util.List;

public class QiblaCompassFragment extends Fragment implements SensorEventListener {
    private View view;
    private ImageView image;
    /**
     * The dial rotation at the end of the last animation, used as the start angle of the next one.
     * It begins at 0.
     */
    private float currentCompassDegree = 0f;
    /**
     * The needle rotation last animated to, used as the start angle of the next needle animation.
     */
    private float currentNeedleDegree = 0f;
    /**
     * The signed Qibla bearing in degrees from atan2, in the range -180 to 180.
     */
    private float currentLocationAngle = 0f;
    private float mainCompassDeflection = 0f;
    private TextView textDeviceSupport, textLocation, textPrayerDetails;
    ImageButton imageButtonHelp;
    private Activity activity;
    private ImageView imageNeedle;

    private GeomagneticField geoMagnecticField;
    private SensorManager mSensorManager;
    private HajjApplicationSharedPreferences hajjSharedPreff;
    private HajjApplicationLevelConstraints hajApp;
    private MyDatabase myDatabase;
    private PrayerBean prayerBean;
    private Util util;
    /**
     * Declination in degrees, computed once in onCreateView. It stays 0 if that computation
     * throws.
     */
    private float currentDeflection;
    /**
     * The latest corrected heading, written by onSensorChanged and read by the dial's animation
     * listener.
     */
    private float degree;
    private RotateAnimation rotationAnimationCompass, rotaionAnimationNeedle;
    private String currentCity = "";
    /**
     * True from the start to the end of a dial animation. Sensor events that arrive meanwhile
     * start no new dial turn.
     */
    private boolean isAnimationPlaying = false;
    double currentLatitudeLiveTracking = 0.0, currentLongitudeLiveTracking = 0.0;
    MyLocation myLocation;

    public static QiblaCompassFragment newInstance() {
        QiblaCompassFragment fragment = new QiblaCompassFragment();
        return fragment;
    }

    /**
     * The sensor manager is fetched here so that onCreateView, which runs later, finds it already
     * set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.module_quibla_compass);
        Util.showToast("   IN ON ATTACH COMPASS FRAGMENT");
        hajApp = HajjApplicationLevelConstraints.getInstance();
        hajApp.setQuiblaShowing(true);
        // initialize your android device sensor capabilities
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.showToast("   IN ON CREATE COMPASS FRAGMENT");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        view = null;
        try {
            view = inflater.inflate(R.layout.fragment_compass, container, false);

            hajjSharedPreff = HajjApplicationSharedPreferences.getInstance();
            myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
            prayerBean = new PrayerBean();
            util = new Util();
            textDeviceSupport = (TextView) view.findViewById(R.id.text_device_dont_support_compass);

            // With no sensor manager, registration is skipped, but the rest of the view is still
            // set up.
            if (mSensorManager != null) {
                boolean OrientationSensorFound = false;
                List<Sensor> mSensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);

                // Scans every sensor for the orientation type and stops at the first match.
                // getDefaultSensor is asked for that type only after a match is found.
                for (int i = 0; i < mSensorList.size(); i++) {
                    if (Sensor.TYPE_ORIENTATION == mSensorList.get(i).getType()) {
                        OrientationSensorFound = true;
                        break;
                    }
                }

                if (OrientationSensorFound) {
                    // Both sensor registration and live tracking depend on this connection check.
                    // When it fails, only a toast appears, no sensor events arrive and the dial
                    // never turns. The fastest delivery rate is held back by the
                    // isAnimationPlaying gate, which allows one 2-second dial turn at a time.
                    if (Util.checkInternetConnection()) {
                        mSensorManager.registerListener(
                                this,
                                mSensorManager
                                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                                SensorManager.SENSOR_DELAY_FASTEST);
                        initiateLiveTracking();
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    textDeviceSupport.setVisibility(View.VISIBLE);
                }
            }
            image = (ImageView) view.findViewById(R.id.imageViewCompass);
            image.setVisibility(View.VISIBLE);
            imageButtonHelp = (ImageButton) view.findViewById(R.id.button_help);
            imageNeedle = (ImageView) view.findViewById(R.id.imageViewNeedle);
            imageButtonHelp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment compassHelp = QiblaCompassHelpFragment.newInstance();
                    ((HomeScreen) activity).launchNormalFragment((compassHelp), QiblaCompassHelpFragment.class.toString());
                }
            });
            textDeviceSupport = (TextView) view.findViewById(R.id.text_device_dont_support_compass);
            textPrayerDetails = (TextView) view.findViewById(R.id.text_prayer_details);
            textLocation = (TextView) view.findViewById(R.id.text_location);

            // Prayer times are read for today's date only when a place name is stored. Otherwise
            // the fresh bean created above feeds the text.
            currentCity = hajjSharedPreff.getCurrentLocationName();

            if (currentCity != null) {
                prayerBean = myDatabase.returnPrayerInfo(util.returnCurrentDate());
            }

            // Joins the six labelled prayer times into one comma-separated line.
            textPrayerDetails.setText(
                    getString(R.string.text_fajr) + " "
                            + prayerBean.getFajr() + ", "
                            + getString(R.string.text_shurooq) + "  "
                            + prayerBean.getShurooq() + ","
                            + " " + getString(R.string.text_dhuhr) + "  "
                            + prayerBean.getDhuhr() + ","
                            + " " + getString(R.string.text_asr) + "  "
                            + prayerBean.getAsr() + ","
                            + getString(R.string.text_magrib) + "  "
                            + prayerBean.getMaghrib() + ","
                            + " " + getString(R.string.text_isha) + "  "
                            + prayerBean.getIsha());
            textLocation.setText(currentCity +
                    ", " + hajjSharedPreff.getCurrentLocationCountryName());

            // The bearing is computed here so the needle already has a target before the first
            // sensor event arrives.
            CalculateQiblaAngle();

            // Declination is taken for the stored position, at a fixed altitude in metres and the
            // current time. It is added to every heading.
            geoMagnecticField = new GeomagneticField(
                    Float.parseFloat(hajjSharedPreff.getCurrentLatitude()),
                    Float.parseFloat(hajjSharedPreff.getCurrentLongitude()),
                    Float.parseFloat("217"), System.currentTimeMillis());
            // If a stored coordinate is empty or cannot be parsed, parseFloat throws before this
            // point, the block's catch swallows the error and currentDeflection stays 0.
            currentDeflection = geoMagnecticField.getDeclination();
        } catch (Exception e) {

        }

        Util.showToast("   IN ON CERATE------VIEW COMPASS FRAGMENT");

        return view;
    }

    /**
     * Stops sensor events once the views they animate are gone.
     */
    @Override
    public void onDestroyView() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Stops location updates and the sensor listener, clears the Qibla-showing flag and sets
        // the toolbar title back to prayer time.
        super.onDetach();
        try {
            closeLocationListener();
            if (mSensorManager != null)
                mSensorManager.unregisterListener(this);
            hajApp.setQuiblaShowing(false);
            ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.text_prayer_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes updates only while a tracker exists and is running.
     */
    public void closeLocationListener() {
        if (myLocation != null && myLocation.isRunning) {
            myLocation.removeUpdates();
        }
    }

    /* Determine degree from where makkah kaba is located. */
    private void CalculateQiblaAngle() {
        // Leaves currentLocationAngle unchanged when either stored coordinate is an empty string.
        // A null coordinate throws, and the exception is caught and printed.
        try {
            String stringLatitude = hajjSharedPreff.getCurrentLatitude();
            String stringLongitude = hajjSharedPreff.getCurrentLongitude();
            if (!stringLatitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {
                double latitude = Double.parseDouble(hajjSharedPreff.getCurrentLatitude());
                // The current longitude and latitude are converted to radians here. The Kaaba
                // constants are used as Constants defines them.
                double longitude = Math.toRadians(Double.parseDouble(hajjSharedPreff.getCurrentLongitude()));
                double latitudeRad = Math.toRadians(latitude);

                // Kaaba latitude/longitude
                double longitudeKaba = Constants.QIBLA_LONGITUDE;
                double latitudeKaba = Constants.QIBLA_LATITUDE;
                double longitudeDifference = longitudeKaba - longitude;
                // These are the y and x terms of the initial great-circle bearing from the current
                // point toward the Kaaba, with longitudeDifference taken as Kaaba minus current.
                // atan2(y, x) gives the angle clockwise from north.
                double y = Math.sin(longitudeDifference) * Math.cos(latitudeKaba);
                double x = Math.cos(latitudeRad) * Math.sin(latitudeKaba) - Math.sin(latitudeRad) * Math.cos(latitudeKaba)
                        * Math.cos(longitudeDifference);
                double degree = Math.toDegrees(Math.atan2(y, x));
                double direction = ((360 + degree) % 360);
                double qibla = 360 - direction;
                // Keeps the signed atan2 result. For example, y = 1 and x = -1 give 135, while y =
                // -1 and x = -1 give -135.
                currentLocationAngle = (float) Math.toDegrees(Math.atan2(y, x));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bearing is recomputed on every event so that coordinates written by live tracking take
     * effect. event.values[0] is the azimuth in degrees for the orientation sensor.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            CalculateQiblaAngle();
            System.out.println("degree change : " + Math.round(event.values[0]));
            if (!isAnimationPlaying) {
                // The heading is rounded to whole degrees, then corrected by declination. Azimuth
                // 90.4 with declination 1.2 gives 90 + 1.2 = 91.2, and the dial turns to -91.2,
                // the opposite way from the device.
                degree = Math.round(event.values[0]);
                degree = degree + currentDeflection;

            /* create a rotation animation (reverse turn degree degrees) */
                rotationAnimationCompass = new RotateAnimation(currentCompassDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            /* how long the animation will take place */
                rotationAnimationCompass.setDuration(2000);
            /* set the animation after the end of the rotation */
                rotationAnimationCompass.setFillAfter(true);
                // Hardware layers are set on the dial before animating it, and on the needle below
                // in the same way.
                image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                image.startAnimation(rotationAnimationCompass);
            }
            // Each event attaches a new listener to the current dial animation, replacing any
            // earlier one. All of these listeners behave the same.
            rotationAnimationCompass.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationPlaying = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // Worked example: with degree 91.2, currentNeedleDegree 0 and currentLocationAngle
                // 135, the deflection is 0 - (135 - 91.2) = -43.8, which is past -20. The needle
                // then turns from 0 to -91.2 + 135 = 43.8. With the same inputs on the next pass,
                // the deflection is 43.8 - 43.8 = 0 and the needle stays still.
                @Override
                public void onAnimationEnd(Animation animation) {
                    // How far the needle is from the dial's new rotation plus the Qibla bearing.
                    // Only the threshold check below reads this. Its magnitude must exceed 20
                    // before the needle moves.
                    mainCompassDeflection = currentNeedleDegree - (currentLocationAngle - degree);
            /* set the current compass position */
                    currentCompassDegree = (-degree);
            /*
             * if location is changed get or deflection by 20 Degree's then
             * only update location needle
			 */
                    if (mainCompassDeflection > 20 || mainCompassDeflection < (-20)) {
                /* create and animate your location needle */
                        rotaionAnimationNeedle = new RotateAnimation(currentNeedleDegree, currentCompassDegree + currentLocationAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotaionAnimationNeedle.setDuration(2000);
                        rotaionAnimationNeedle.setFillAfter(true);
                        imageNeedle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        imageNeedle.startAnimation(rotaionAnimationNeedle);
                        // Records the needle target, so the next threshold check measures drift
                        // from this position.
                        currentNeedleDegree = currentCompassDegree + currentLocationAngle;
                    }
                    // Opens the gate so the next sensor event can start a new dial turn.
                    isAnimationPlaying = false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes in accuracy are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Stops any running tracker before creating a new one, so only one feeds this fragment. Fixes
     * that arrive after the tracker stops running are ignored by the callback's isRunning check.
     */
    public void initiateLiveTracking() {
        try {
            if (myLocation != null && myLocation.isRunning) {
                myLocation.removeUpdates();
            }
            myLocation = new MyLocation();
            myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() {
                @Override
                public void gotLocation(final Location location) {
                    Log.d("", "POI CALLED" + location.getLatitude());
                    if (myLocation != null && myLocation.isRunning) {
                        currentLatitudeLiveTracking = location.getLatitude();
                        currentLongitudeLiveTracking = location.getLongitude();
                        // Coordinates are stored as decimal strings made by concatenation, for
                        // example 12.5 becomes "12.5". The bearing and declination code parses
                        // these strings back into numbers.
                        hajjSharedPreff.setCurrentLatitude(currentLatitudeLiveTracking + "");
                        hajjSharedPreff.setCurrentLongitude(currentLongitudeLiveTracking + "");
                        CalculateQiblaAngle();
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
