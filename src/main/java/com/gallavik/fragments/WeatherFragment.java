/*
 * Shows the current weather and a four-day forecast for one of three cities, read from a local
 * database, with controls to switch city and temperature unit. onCreateView wires the views, draws
 * placeholder icons, picks the starting city from the stored location name, and tints the
 * current-weather panel by comparing the clock with that day's Shurooq and Maghrib prayer times.
 * Choosing a city highlights its button, writes a log entry, and calls
 * getWeatherContentFromDatabase, which copies the database rows into string fields and puts "-"
 * where a value is missing. Those string fields are the state shared by the render methods:
 * setInFahrenheit shows them as stored, setInCelsius converts temperature and wind, and the unit
 * labels re-render from them without a new query.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.PrayerBean;
import com.gallavik.beans.WeatherCurrentBean;
import com.gallavik.beans.WeatherForcasteBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Fragment that keeps every view reference and every cached weather value in fields. The three
 * city buttons and the two unit labels all send their clicks to onClick on this instance. The lint
 * suppression covers the SimpleDateFormat objects built with the default locale in onCreateView
 * and checkDayOrNight.
 */
@SuppressLint("SimpleDateFormat")
public class WeatherFragment extends Fragment implements View.OnClickListener {
    /**
     * Frame animation built by startFrameAnimation. It is a field so that the delayed Runnable
     * there starts whichever drawable is stored here when the Runnable fires.
     */
    private AnimationDrawable Anim;
    private Button buttonMecca;
    private Button buttonMadina;
    private Button buttonJeddah;
    /**
     * Backgrounds behind the three city buttons. Each of showMecca, showMadina and showJeddah
     * gives one of them shape_layout_selected and the other two shape_layout_empty, so exactly one
     * is highlighted after any selection.
     */
    private RelativeLayout layoutMeccaButton;
    private RelativeLayout layoutMadinaButton;
    private RelativeLayout layoutJeddahButton;
    private ImageView imageCurrentWeather;
    private ImageView imageDayOne;
    private ImageView imageDayTwo;
    private ImageView imageDayThree;
    private ImageView imageDayFour;
    private TextView textDate;
    private TextView textDayOne;
    private TextView textDayTwo;
    private TextView textDayThree;
    private TextView textDayFour;
    private TextView textCurrentWeatherCondition;
    private TextView textDayOneCondition;
    private TextView textDayTwoCondition;
    private TextView textDayThreeCondition;
    private TextView textDayFourCondition;
    private TextView textCurrentHumidity;
    private TextView textCurrentWindSpeed;
    /**
     * Clickable unit labels. The active unit has its letter underlined, set by setInFahrenheit or
     * setInCelsius.
     */
    private TextView textF;
    private TextView textC;
    Activity activity;
    HajjApplicationLevelConstraints hajApp;
    /**
     * Assigned in onCreateView and read by setDefaultCity, the city selectors, checkDayOrNight's
     * caller chain and onDetach, so all of those paths depend on the view having been created
     * first.
     */
    HajjApplicationSharedPreferences sharedPref;
    private TextView textCurrentDegree;
    private TextView textMaxMin;
    private TextView textDayOneMaxMin;
    private TextView textDayTwoMaxMin;
    private TextView textDayThreeMaxMin;
    private TextView textDayFourMaxMin;
    /**
     * Panel whose background colour checkDayOrNight switches between transparent and light grey.
     */
    private LinearLayout layoutCurrentWeather;
    /**
     * Raw display values cached by the last database load, or "-" when a value was missing. The
     * render methods treat temperatures as Fahrenheit and wind as mph, and the unit toggles render
     * from these fields without reading the database again.
     */
    private String currentTemp;
    private String currentWindSpeed;
    private String currentHumidity;
    private String dayOneTemp;
    private String dayTwoTemp;
    private String dayThreeTemp;
    private String dayFourTemp;
    private String currentMaxTemp;
    private String currentMinTemp;
    private String dayOneMaxTemp;
    private String dayOneMinTemp;
    private String dayTwoMaxTemp;
    private String dayTwoMinTemp;
    private String dayThreeMaxTemp;
    private String dayThreeMinTemp;
    private String dayFourMaxTemp;
    private String dayFourMinTemp;
    private String dayOneConditionType;
    private String dayTwoConditionType;
    private String dayThreeConditionType;
    private String dayFourConditionType;
    /**
     * Condition codes kept as strings: "0" to "47", "3200", or "-" when missing. setConditionText
     * and setImageAnimation both key on these values, so any other value leaves the previous text
     * and icon on screen.
     */
    private String currentWeatherCode;
    private String dayOneWeatherCode;
    private String dayTwoWeatherCode;
    private String dayThreeWeatherCode;
    private String dayFourWeatherCode;
    private String currentConditionType;
    private View view;
    /**
     * Unit currently shown. It starts false, so the first render is in Celsius. onClick updates it
     * before rendering, and the city loaders pass it on, so a chosen unit stays in effect after
     * switching cities.
     */
    private boolean isFahrenheit = false;
    /**
     * Results of the last query. getWeatherContentFromDatabase copies them into the string fields
     * above.
     */
    private WeatherCurrentBean currentBean;
    ArrayList<WeatherForcasteBean> forcasteBeans;
    /**
     * Icon edge lengths in pixels, set in onCreateView from the screen width. size_big is a
     * quarter of the width and is used for the current-weather image. size_normal is a fourteenth
     * and is used for forecast icons and the blank icon.
     */
    int size_big;
    int size_normal;
    /**
     * Created in onCreate. checkDayOrNight replaces prayerBean with today's record from myDatabase
     * and uses util for the current date and time.
     */
    private PrayerBean prayerBean;
    private MyDatabase myDatabase;
    private Util util;
    /**
     * Decoder used by setImageAnimation. It is created in onCreateView, so coded icons can be
     * drawn only after the view exists.
     */
    ImageScaling imageScaling;
    /**
     * Builds the fragment with no argument bundle. All of its state comes from shared preferences
     * and the database once the view is created.
     */
    public static WeatherFragment newInstance() {
        WeatherFragment fragment = new WeatherFragment();
        return fragment;
    }

    /**
     * Public no-argument constructor, which the platform uses to recreate a fragment, for example
     * after a configuration change.
     */
    public WeatherFragment() {
    }

    /**
     * Sets the host's toolbar title to the weather label and keeps the activity so onDetach can
     * reset the title. The host must be a HomeScreen, because the cast throws otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ((HomeScreen) activity).txt_TOOLBAR_TITLE
                .setText(R.string.weather);
    }

    /**
     * Prepares helpers that do not depend on views. They are ready before onCreateView, whose
     * final step, checkDayOrNight, queries this database instance for prayer times.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prayerBean = new PrayerBean();
        myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
        util = Util.getInstance();
    }

    /**
     * Inflates the layout, wires every view and listener, then draws the first screen in this
     * order: date line, placeholder icons, then the stored city's weather and the panel tint. All
     * of this sits in one try block, so an exception stops the sequence where it happens.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset first, so that a failure during inflation returns null rather than a view from an
        // earlier creation.
        view = null;
        try {
            view = inflater.inflate(R.layout.fragment_weather, container,
                    false);
            hajApp = HajjApplicationLevelConstraints.getInstance();
            sharedPref = HajjApplicationSharedPreferences.getInstance();
            imageScaling=new ImageScaling();
            // Example: a screen width of 1080 px gives size_big 270 and size_normal 77, because
            // integer division drops the remainder of 1080 / 14.
            size_big = sharedPref.getScreenWidth() / 4;
            size_normal = sharedPref.getScreenWidth() / 14;
            // Every lookup below must run before any rendering, because the render methods reached
            // from setDefaultCity write to all of these views.
            imageCurrentWeather = (ImageView) view.findViewById(R.id.image_weather);
            imageDayOne = (ImageView) view.findViewById(R.id.image_weather_dayfirst);
            imageDayTwo = (ImageView) view.findViewById(R.id.image_weather_daytwo);
            imageDayThree = (ImageView) view.findViewById(R.id.image_weather_daythree);
            imageDayFour = (ImageView) view.findViewById(R.id.image_weather_dayfour);
            this.layoutCurrentWeather = (LinearLayout) view.findViewById(R.id.layout_current_day);
            this.textDate = (TextView) view.findViewById(R.id.text_weather_date);
            this.textCurrentDegree = (TextView) view.findViewById(R.id.text_current_temp);
            this.textMaxMin = (TextView) view.findViewById(R.id.text_temp_maxmin);
            this.textF = (TextView) view.findViewById(R.id.text_fahrenheit);
            this.textC = (TextView) view.findViewById(R.id.text_celsius);
            this.textCurrentWeatherCondition = (TextView) view.findViewById(R.id.text_current_weather_condition);
            this.textCurrentHumidity = (TextView) view.findViewById(R.id.text_current_humidity);
            this.textCurrentWindSpeed = (TextView) view.findViewById(R.id.text_current_wind_speed);
            this.textDayOne = (TextView) view.findViewById(R.id.text_dayfirst);
            this.textDayOneMaxMin = (TextView) view.findViewById(R.id.text_temp_dayfirst);
            this.textDayTwo = (TextView) view.findViewById(R.id.text_daytwo);
            this.textDayTwoMaxMin = (TextView) view.findViewById(R.id.text_temp_daytwo);
            this.textDayThree = (TextView) view.findViewById(R.id.text_daythree);
            this.textDayThreeMaxMin = (TextView) view.findViewById(R.id.text_temp_daythree);
            this.textDayFour = (TextView) view.findViewById(R.id.text_dayfour);
            this.textDayFourMaxMin = (TextView) view.findViewById(R.id.text_temp_dayfour);
            this.textDayOneCondition = (TextView) view.findViewById(R.id.text_condition_dayfirst);
            this.textDayTwoCondition = (TextView) view.findViewById(R.id.text_condition_daytwo);
            this.textDayThreeCondition = (TextView) view.findViewById(R.id.text_condition_daythree);
            this.textDayFourCondition = (TextView) view.findViewById(R.id.text_condition_dayfour);
            this.buttonMecca = (Button) view.findViewById(R.id.button_Mecca);
            this.buttonMadina = (Button) view.findViewById(R.id.button_Madina);
            this.buttonJeddah = (Button) view.findViewById(R.id.button_Jeddah);
            this.layoutMeccaButton = (RelativeLayout) view.findViewById(R.id.layout_Mecca);
            this.layoutMadinaButton = (RelativeLayout) view.findViewById(R.id.layout_Madina);
            this.layoutJeddahButton = (RelativeLayout) view.findViewById(R.id.layout_Jeddah);


            // The buttons and the unit labels share this fragment as their listener, and onClick
            // tells them apart by view id.
            this.buttonMecca.setOnClickListener(this);
            this.buttonMadina.setOnClickListener(this);
            this.buttonJeddah.setOnClickListener(this);
            // Today's date as an abbreviated weekday, day of month, short month name and
            // four-digit year, in the device's default locale.
            DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy");
            textDate.setText(df.format(Calendar.getInstance().getTime()));
            // When offline, the date line is instead set to the label followed by the stored
            // time of the last weather update.
            if (!Util.checkInternetConnection()) {
                textDate.setText(getString(R.string.text_last_updated_on_) + sharedPref.getlastUpdatedWeatherTime());
            }
            textF.setOnClickListener(this);
            textC.setOnClickListener(this);
            // Placeholder sun icons are drawn first. setDefaultCity then replaces them with coded
            // icons when a city loads. They stay on screen when no location name is stored.
            setImages();
            setDefaultCity();


        } catch (Exception e) {
        }

        // Returned even if setup threw partway through, in which case the views after the failing
        // step keep their layout defaults.
        return view;
    }

    /**
     * Picks the first city from the stored location name. "Madina", "Madinah" or "Medina" select
     * Madinah, an exact "Jeddah" selects Jeddah, and any other non-null name, including an empty
     * one, falls back to Makkah. A null name loads nothing. The matching is case-sensitive, so
     * "jeddah" lands on Makkah.
     */
    private void setDefaultCity() {
        try {
            String mCity = sharedPref.getCurrentLocationName();
            if(mCity!=null) {
                if (mCity.equals("Madina") || mCity.equals("Madinah") || mCity.equals("Medina")) {
                    // The direct load is followed by showMadina, which highlights the button and
                    // runs the same load again, so the rows are read and rendered twice.
                    // checkDayOrNight runs last and tints the panel.
                    getWeatherContentFromDatabase("Madinah", isFahrenheit);
                    showMadina();
                    checkDayOrNight();
                }
                else if(mCity.equals("Jeddah"))
                {
                    // Same pattern for Jeddah. The lower-case key still matches because the loader
                    // compares names while ignoring case.
                    getWeatherContentFromDatabase("jeddah", isFahrenheit);
                    showJeddah();
                    checkDayOrNight();
                }
                else{
                    // Fallback branch: any unrecognised non-null name shows Makkah with its button
                    // highlighted.
                    getWeatherContentFromDatabase("Makkah", isFahrenheit);
                    showMecca();
                    checkDayOrNight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Gives the toolbar back to the user name from preferences. It reads sharedPref, which is
     * assigned in onCreateView, so it relies on the view having been created at least once.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((HomeScreen) activity).txt_TOOLBAR_TITLE
                .setText(sharedPref.getUSERNAME());
    }

    @Override
    public void onClick(View v) {
        // City buttons reload their city from the database in the current unit. The unit labels
        // set isFahrenheit first and then re-render only the cached fields, so no query runs and a
        // later city switch keeps the chosen unit.
        switch (v.getId()) {
            case R.id.button_Mecca:
                try {
                    showMecca();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button_Madina:
                showMadina();

                break;
            case R.id.button_Jeddah:
                showJeddah();
                break;
            // The flag is set before rendering so later calls to getWeatherContentFromDatabase
            // keep Fahrenheit.
            case R.id.text_fahrenheit:
                isFahrenheit = true;
                setInFahrenheit();
                break;
            case R.id.text_celsius:
                // Switching back to Celsius converts the same cached values again; nothing is
                // reloaded.
                isFahrenheit = false;
                setInCelsius();
                break;
            default:
                break;
        }
    }

    /**
     * Selects Jeddah. It highlights Jeddah's layout with white text, resets the other two to deep
     * blue text, loads and renders the Jeddah rows in the current unit, and then logs the
     * selection. An exception at any step is caught and skips the remaining steps.
     */
    private void showJeddah() {
        try {
            this.layoutMeccaButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);
            this.layoutMadinaButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);
            this.layoutJeddahButton
                    .setBackgroundResource(R.drawable.shape_layout_selected);

            this.buttonMecca.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            this.buttonMadina.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            this.buttonJeddah.setTextColor(Color.WHITE);
            // Lower-case key. getWeatherContentFromDatabase compares it while ignoring case, so it
            // still reaches the Jeddah tables.
            getWeatherContentFromDatabase("jeddah", isFahrenheit);
            // Log4j is configured again on every selection, before the logger is fetched.
            ConfigureLog4J.configure();

            Logger logger_jeddah = Logger.getLogger("Weather");
            // Log entry fields are separated by "^": the social-login user id, then latitude and
            // longitude from preferences, then the city name.
            logger_jeddah.info("User Id : "
                    + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
                    + sharedPref.getCurrentLatitude() + "^Longitude : "
                    + sharedPref.getCurrentLongitude() + "^City :Jeddah");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showJeddah, with Madinah highlighted and loaded. The log line records the city
     * as Madinah.
     */
    private void showMadina() {
        try {
            this.layoutMeccaButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);
            this.layoutMadinaButton
                    .setBackgroundResource(R.drawable.shape_layout_selected);
            this.layoutJeddahButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);


            this.buttonMecca.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            this.buttonMadina.setTextColor(Color.WHITE);
            this.buttonJeddah.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            // Key "Madinah" matches the Madinah branch of the loader's table selection.
            getWeatherContentFromDatabase("Madinah", isFahrenheit);
            ConfigureLog4J.configure();

            Logger logger_madina = Logger.getLogger("Weather");
            logger_madina.info("User Id : "
                    + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
                    + sharedPref.getCurrentLatitude() + "^Longitude : "
                    + sharedPref.getCurrentLongitude() + "^City :Madinah");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as showJeddah, with Makkah highlighted and loaded. The database key is "Makkah",
     * while the log line records the city as Mecca.
     */
    private void showMecca() {
        try {
            this.layoutMeccaButton
                    .setBackgroundResource(R.drawable.shape_layout_selected);
            this.layoutMadinaButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);
            this.layoutJeddahButton
                    .setBackgroundResource(R.drawable.shape_layout_empty);


            this.buttonMecca.setTextColor(Color.WHITE);
            this.buttonMadina.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            this.buttonJeddah.setTextColor(getResources().getColor(
                    R.color.deepBlue));
            getWeatherContentFromDatabase("Makkah", isFahrenheit);
            ConfigureLog4J.configure();

            Logger logger_mecca = Logger.getLogger("Weather");
            logger_mecca.info("User Id : "
                    + sharedPref.getUSERID_Sociallogin() + "^Latitude : "
                    + sharedPref.getCurrentLatitude() + "^Longitude : "
                    + sharedPref.getCurrentLongitude() + "^City :Mecca");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the cached values without conversion, because they are held in Fahrenheit and mph.
     * The degree sign is a superscript "o", and the underline marks F as the active unit.
     */
    public void setInFahrenheit() {
        // The whole render is one try block, so an exception stops it at that point and every
        // later view keeps its previous content.
        try {
            this.textF.setText(Html
                    .fromHtml("<p><sup>" + "o" + "</sup><u>F</u></p>"));
            this.textC.setText(Html.fromHtml("<p><sup>" + "o" + "</sup>C</p>"));
            // Temperature shown exactly as stored. setInCelsius converts this same field.
            this.textCurrentDegree.setText(currentTemp);

            setConditionText(currentWeatherCode, this.textCurrentWeatherCondition);

            // Humidity is shown unchanged in both units, after a localized label and a space.
            this.textCurrentHumidity.setText((getString(R.string.text_humidity) + " " + currentHumidity));
            this.textCurrentWindSpeed.setText(getString(R.string.text_wind) + " " + currentWindSpeed+" mph");
            // Shows the maximum in the default text colour, then two spaces, then the minimum
            // inside a font tag. The tag's colour is the grey resource value inserted as an
            // integer.
            this.textMaxMin.setText(
                    Html.fromHtml(currentMaxTemp + "  " +
                            "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                            currentMinTemp
                            + "</font>"));
            // Weekday labels come from the cached day codes. A "-" or any unrecognised code leaves
            // the label as it was.
            setDaysText(dayOneTemp, this.textDayOne);
            setDaysText(dayTwoTemp, this.textDayTwo);
            setDaysText(dayThreeTemp, this.textDayThree);
            setDaysText(dayFourTemp, this.textDayFour);
            this.textDayOneMaxMin.setText(
                    Html.fromHtml(dayOneMaxTemp + "  " +
                            "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" + dayOneMinTemp
                            + "</font>"));
            this.textDayTwoMaxMin.setText(
                    Html.fromHtml(dayTwoMaxTemp + "  " +
                            "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" + dayTwoMinTemp
                            + "</font>"));
            this.textDayThreeMaxMin.setText(
                    Html.fromHtml(dayThreeMaxTemp + "  " +
                            "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" + dayThreeMinTemp
                            + "</font>"));
            this.textDayFourMaxMin.setText(
                    Html.fromHtml(dayFourMaxTemp + "  " +
                            "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" + dayFourMinTemp
                            + "</font>"));
            // Condition text is looked up from the numeric codes, not from the cached
            // condition-type strings.
            setConditionText(dayOneWeatherCode, this.textDayOneCondition);
            setConditionText(dayTwoWeatherCode, this.textDayTwoCondition);
            setConditionText(dayThreeWeatherCode, this.textDayThreeCondition);
            setConditionText(dayFourWeatherCode, this.textDayFourCondition);

            // Only the current-weather image uses the big icon variant. The four forecast rows use
            // the small one.
            this.setImageAnimation(currentWeatherCode,imageCurrentWeather,true);

            this.setImageAnimation(dayOneWeatherCode,imageDayOne,false);

            this.setImageAnimation(dayTwoWeatherCode,imageDayTwo,false);

            this.setImageAnimation(dayThreeWeatherCode,imageDayThree,false);

            this.setImageAnimation(dayFourWeatherCode,imageDayFour,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the same cached fields converted: temperatures through returnCelsiusValue and wind
     * through returnKmphValue. Humidity, day names and condition codes are used as they are. The
     * underline moves to C.
     */
    public void setInCelsius() {
        try {
            this.textC.setText(Html.fromHtml("<p><sup>" + "o"
                    + "</sup><u>C</u></p>"));
            this.textF.setText(Html
                    .fromHtml("<p><sup>" + "o" + "</sup>F</p>"));
            // Example: a stored "95" becomes (5/9)·(95−32) = 35.0 and is shown as 35.
            this.textCurrentDegree.setText(returnCelsiusValue(currentTemp));
            this.textCurrentHumidity.setText((getString(R.string.text_humidity) + " " + currentHumidity));
            // Example: "12" mph times 1.6 is 19.2, shown as 19 kmph because the cast truncates.
            this.textCurrentWindSpeed.setText(getString(R.string.text_wind) + " " + returnKmphValue(currentWindSpeed)+" kmph");
            this.textMaxMin.setText(Html.fromHtml(returnCelsiusValue(currentMaxTemp) + "  " +
                    "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                    returnCelsiusValue(currentMinTemp)
                    + "</font>"));
            setDaysText(dayOneTemp, this.textDayOne);
            setDaysText(dayTwoTemp, this.textDayTwo);
            setDaysText(dayThreeTemp, this.textDayThree);
            setDaysText(dayFourTemp, this.textDayFour);

            // Each forecast day converts its high and low separately. A "-" passes through
            // unchanged, so a missing day still shows "-  -".
            this.textDayOneMaxMin.setText(Html.fromHtml(returnCelsiusValue(dayOneMaxTemp) + "  " +
                    "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                    returnCelsiusValue(dayOneMinTemp)
                    + "</font>"));
            this.textDayTwoMaxMin.setText(Html.fromHtml(returnCelsiusValue(dayTwoMaxTemp) + "  " +
                    "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                    returnCelsiusValue(dayTwoMinTemp)
                    + "</font>"));
            this.textDayThreeMaxMin.setText(Html.fromHtml(returnCelsiusValue(dayThreeMaxTemp) + "  " +
                    "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                    returnCelsiusValue(dayThreeMinTemp)
                    + "</font>"));
            this.textDayFourMaxMin.setText(Html.fromHtml(returnCelsiusValue(dayFourMaxTemp) + "  " +
                    "<font color='" + getResources().getColor(R.color.weathertextgrey) + "'>" +
                    returnCelsiusValue(dayFourMinTemp)
                    + "</font>"));
            // Condition text and icons depend only on the codes, so they come out the same in both
            // units.
            setConditionText(currentWeatherCode, this.textCurrentWeatherCondition);
            setConditionText(dayOneWeatherCode, this.textDayOneCondition);
            setConditionText(dayTwoWeatherCode, this.textDayTwoCondition);
            setConditionText(dayThreeWeatherCode, this.textDayThreeCondition);
            setConditionText(dayFourWeatherCode, this.textDayFourCondition);

            this.setImageAnimation(currentWeatherCode,imageCurrentWeather,true);

            this.setImageAnimation(dayOneWeatherCode,imageDayOne,false);

            this.setImageAnimation(dayTwoWeatherCode,imageDayTwo,false);

            this.setImageAnimation(dayThreeWeatherCode,imageDayThree,false);

            this.setImageAnimation(dayFourWeatherCode,imageDayFour,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one city's current and forecast rows, copies them into the cached string fields with
     * "-" for gaps, and then renders them in the requested unit. The city is matched, ignoring
     * case, against Makkah, Madinah and jeddah. Any other name skips the query, so the previous
     * city's cached values are rendered again.
     */
    public void getWeatherContentFromDatabase(String mCurrentCity, boolean isFahrenheit) {
        try {
            MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
            // Each city has its own pair of tables. The forecast query receives both table names.
            MyDatabase database = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
            String currentTable = "";
            String forcastTable = "";
            if (mCurrentCity.equalsIgnoreCase("Makkah")) {
                currentTable = "tableWeatherMakkah";
                forcastTable = "tableWeatherMakkahForcast";
            } else if (mCurrentCity.equalsIgnoreCase("Madinah")) {
                currentTable = "tableWeatherMadinah";
                forcastTable = "tableWeatherMadinahForcast";
            } else if (mCurrentCity.equalsIgnoreCase("jeddah")) {
                currentTable = "tableWeatherJeddah";
                forcastTable = "tableWeatherJeddahForcast";
            }
            // True exactly when one of the three city keys matched, because only then is the
            // forecast table name non-empty.
            if ((!currentTable.equalsIgnoreCase("") || !forcastTable.equals("")) && forcastTable.length() > 0) {
                currentBean = database.getCurrentWeather(currentTable);
                forcasteBeans = database.getWeatherForcat(currentTable, forcastTable);
                // A missing temperature on its own becomes "-". The other current fields are
                // checked together below.
                if (currentBean.getTemp() != null && !currentBean.getTemp().equals("")) {
                    currentTemp = currentBean.getTemp();
                } else {
                    currentTemp = "-";
                }
                // All four values must be present. If any one is null or empty, all four become
                // "-", so a missing humidity also blanks the condition code and the wind speed.
                if (currentBean.getCondition_type() != null && !currentBean.getCondition_type().equals("")
                        && currentBean.getCode() != null && !currentBean.getCode().equals("")
                        && currentBean.getHumidity() != null && !currentBean.getHumidity().equals("")
                        && currentBean.getWind_speed() != null && !currentBean.getWind_speed().equals("")) {
                    currentWeatherCode = currentBean.getCode();
                    currentConditionType = currentBean.getCondition_type();
                    currentHumidity = currentBean.getHumidity();
                    currentWindSpeed = currentBean.getWind_speed();
                } else {
                    currentWeatherCode = "-";
                    currentConditionType = "-";
                    currentHumidity = "-";
                    currentWindSpeed = "-";
                }
                // Index 0 holds today's high and low for the current panel, and indexes 1 to 4
                // hold the four forecast days. The list needs at least five entries. A shorter
                // list makes get throw, the catch below handles it, the remaining fields keep
                // their old values, and the final render is skipped.
                if (forcasteBeans != null && forcasteBeans.size() > 0) {
                    // The pair becomes "-" only when both values are empty. If just one is empty,
                    // the other is kept and the empty one shows as blank text. These getters are
                    // used without null checks, so a null value throws and ends the load in the
                    // same way as a short list.
                    if (forcasteBeans.get(0).getForcast_high_temp().equals("") && forcasteBeans.get(0).getForcast_low_temp().equals("")) {
                        currentMaxTemp = "-";
                        currentMinTemp = "-";
                    } else {
                        currentMaxTemp = forcasteBeans.get(0).getForcast_high_temp();
                        currentMinTemp = forcasteBeans.get(0).getForcast_low_temp();
                    }
                    // dayOneTemp receives the forecast day code, such as "Mon", which setDaysText
                    // later turns into a localized weekday label.
                    if (!forcasteBeans.get(1).getForcast_day().equals("")) {
                        dayOneTemp = forcasteBeans.get(1).getForcast_day();
                    } else {
                        dayOneTemp = "-";
                    }
                    if (!forcasteBeans.get(2).getForcast_day().equals("")) {
                        dayTwoTemp = forcasteBeans.get(2).getForcast_day();
                    } else {
                        dayTwoTemp = "-";
                    }
                    if (!forcasteBeans.get(3).getForcast_day().equals("")) {
                        dayThreeTemp = forcasteBeans.get(3).getForcast_day();
                    } else {
                        dayThreeTemp = "-";
                    }
                    if (!forcasteBeans.get(4).getForcast_day().equals("")) {
                        dayFourTemp = forcasteBeans.get(4).getForcast_day();
                    } else {
                        dayFourTemp = "-";
                    }
                    // Condition types get the same "-" fallback. The condition text on screen
                    // comes from the codes that follow, through setConditionText.
                    if (!forcasteBeans.get(1).getForcast_condition_type().equals("")) {
                        dayOneConditionType = forcasteBeans.get(1).getForcast_condition_type();
                    } else {
                        dayOneConditionType = "-";
                    }
                    if (!forcasteBeans.get(2).getForcast_condition_type().equals("")) {
                        dayTwoConditionType = forcasteBeans.get(2).getForcast_condition_type();
                    } else {
                        dayTwoConditionType = "-";
                    }
                    if (!forcasteBeans.get(3).getForcast_condition_type().equals("")) {
                        dayThreeConditionType = forcasteBeans.get(3).getForcast_condition_type();
                    } else {
                        dayThreeConditionType = "-";
                    }
                    if (!forcasteBeans.get(4).getForcast_condition_type().equals("")) {
                        dayFourConditionType = forcasteBeans.get(4).getForcast_condition_type();
                    } else {
                        dayFourConditionType = "-";
                    }
                    // Per-day codes drive both the condition text and the icon. A "-" makes both
                    // show their blank variant.
                    if (!forcasteBeans.get(1).getForcast_code().equals("")) {
                        dayOneWeatherCode = forcasteBeans.get(1).getForcast_code();
                    } else {
                        dayOneWeatherCode = "-";
                    }
                    if (!forcasteBeans.get(2).getForcast_code().equals("")) {
                        dayTwoWeatherCode = forcasteBeans.get(2).getForcast_code();
                    } else {
                        dayTwoWeatherCode = "-";
                    }
                    if (!forcasteBeans.get(3).getForcast_code().equals("")) {
                        dayThreeWeatherCode = forcasteBeans.get(3).getForcast_code();
                    } else {
                        dayThreeWeatherCode = "-";
                    }
                    if (!forcasteBeans.get(4).getForcast_code().equals("")) {
                        dayFourWeatherCode = forcasteBeans.get(4).getForcast_code();
                    } else {
                        dayFourWeatherCode = "-";
                    }
                    // Each day's high and low follow the same rule as index 0: both are replaced
                    // only when both are empty.
                    if (forcasteBeans.get(1).getForcast_high_temp().equals("") && forcasteBeans.get(1).getForcast_low_temp().equals("")) {
                        dayOneMaxTemp = "-";
                        dayOneMinTemp = "-";
                    } else {

                        dayOneMaxTemp = forcasteBeans.get(1).getForcast_high_temp();
                        dayOneMinTemp = forcasteBeans.get(1).getForcast_low_temp();
                    }
                    if (forcasteBeans.get(2).getForcast_high_temp().equals("") && forcasteBeans.get(2).getForcast_low_temp().equals("")) {
                        dayTwoMaxTemp = "-";
                        dayTwoMinTemp = "-";
                    } else {
                        dayTwoMaxTemp = forcasteBeans.get(2).getForcast_high_temp();
                        dayTwoMinTemp = forcasteBeans.get(2).getForcast_low_temp();
                    }
                    if (forcasteBeans.get(3).getForcast_high_temp().equals("") && forcasteBeans.get(3).getForcast_low_temp().equals("")) {
                        dayThreeMaxTemp = "-";
                        dayThreeMinTemp = "-";
                    } else {
                        dayThreeMaxTemp = forcasteBeans.get(3).getForcast_high_temp();
                        dayThreeMinTemp = forcasteBeans.get(3).getForcast_low_temp();
                    }
                    if (forcasteBeans.get(4).getForcast_high_temp().equals("") && forcasteBeans.get(4).getForcast_low_temp().equals("")) {
                        dayFourMaxTemp = "-";
                        dayFourMinTemp = "-";
                    } else {
                        dayFourMaxTemp = forcasteBeans.get(4).getForcast_high_temp();
                        dayFourMinTemp = forcasteBeans.get(4).getForcast_low_temp();
                    }
                } else {

                    // With no forecast rows, every forecast value becomes "-". The current weather
                    // code does too, even if the current row supplied one. The current
                    // temperature, humidity and wind from that row are kept.
                    dayOneTemp = "-";
                    dayTwoTemp = "-";
                    dayThreeTemp = "-";
                    dayFourTemp = "-";
                    currentMaxTemp = "-";
                    currentMinTemp = "-";
                    dayOneMaxTemp = "-";
                    dayOneMinTemp = "-";
                    dayTwoMaxTemp = "-";
                    dayTwoMinTemp = "-";
                    dayThreeMaxTemp = "-";
                    dayThreeMinTemp = "-";
                    dayFourMaxTemp = "-";
                    dayFourMinTemp = "-";
                    dayOneConditionType = "-";
                    dayTwoConditionType = "-";
                    dayThreeConditionType = "-";
                    dayFourConditionType = "-";
                    currentWeatherCode = "-";
                    dayOneWeatherCode = "-";
                    dayTwoWeatherCode = "-";
                    dayThreeWeatherCode = "-";
                    dayFourWeatherCode = "-";
                }
            }
            // Uses the parameter, not the field. Every caller in this class passes the field, so
            // the two agree.
            if (isFahrenheit) {
                setInFahrenheit();
            } else {
                setInCelsius();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a Fahrenheit string to a rounded whole-number Celsius string. Example: "100" gives
     * (5/9)·68 ≈ 37.78, rounded to 38 and returned as "38". A "-" passes through unchanged.
     * Non-numeric or null input throws inside the try, and the empty string is returned.
     */
    private String returnCelsiusValue(String FahrenheitValue) {
        String value = "";
        try {
            if (!FahrenheitValue.equals("-")) {
                float Celsius = (5f / 9f) * (Float.parseFloat(FahrenheitValue) - 32f);
                // Math.round yields a whole number, which is stored back in the float, so the int
                // cast below loses nothing.
                Celsius = Math.round(Celsius);
                value = ((int) Celsius + "");
            } else {
                value = "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Converts an mph string to whole km/h by multiplying by 1.6 and truncating toward zero.
     * Example: "7" gives 11.2, returned as "11". A "-" passes through unchanged. Bad or null input
     * is caught, and the empty string is returned.
     */
    private String returnKmphValue(String mph) {
        String kmph="";
        try {
            if(!mph.equals("-")){
                float milesPerHour=Float.parseFloat(mph);
                float kmPerhour=milesPerHour*1.6f;
                kmph=(int)kmPerhour+"";
            }
            else{
                kmph="-";
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return kmph;
    }

        /**
         * Builds a looping animation that shows each given drawable for 1000 ms in list order,
         * then starts it after a 5000 ms delay. The Handler binds to the calling thread's looper,
         * so this must run on a thread that has one, such as the main thread. An empty list yields
         * an animation with no frames.
         */
        private void startFrameAnimation(ImageView imageTarget, ArrayList<BitmapDrawable> listOfImages) {
        try {
            Anim = new AnimationDrawable();
            for (BitmapDrawable i : listOfImages) {
                Anim.addFrame(i, 1000);
            }
            // Not one-shot, so after the last frame the animation returns to the first frame and
            // repeats.
            Anim.setOneShot(false);
            imageCurrentWeather.setBackgroundDrawable(Anim);


            // start the animation after a delay
            Handler handler = new Handler();
            // The Runnable reads the Anim field when it fires. If this method is called again
            // within the 5 s delay, every pending Runnable starts the newer drawable.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Anim.start();
                }
            }, 5000);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the bitmap as the image's background and plays the scalechageonpoint view animation
     * from resources on it. The animation is loaded through the application context, so loading
     * does not depend on this fragment's activity.
     */
    private void startWobbleAnimation(ImageView imageTarget, BitmapDrawable bitmap) {
        try {
            imageTarget.setBackgroundDrawable(bitmap);
            Animation animation = null;
            animation = AnimationUtils.loadAnimation(
                    HajjApplicationLevelConstraints.getAppContext(),
                    R.anim.scalechageonpoint);
            imageTarget.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as startWobbleAnimation, but it takes a drawable resource id for the background
     * and plays the rotate animation.
     */
    private void startRotationAnimation(ImageView imageTarget, int bitmap) {
        try {
            imageTarget.setBackgroundResource(bitmap);
            Animation animation = null;
            animation = AnimationUtils.loadAnimation(
                    HajjApplicationLevelConstraints.getAppContext(),
                    R.anim.rotate);
            imageTarget.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the icon for a weather code. Each code from "0" to "47" maps to a drawable: the big
     * variant at size_big for the current-weather image, and the small one at size_normal for the
     * forecast rows. Several codes share one picture. "3200" and "-" give the blank image at
     * size_normal, even for the current image. Any other code leaves the previous bitmap in place.
     */
    private void setImageAnimation(String weatherCode, ImageView imageTarget,boolean isCurrentWeatherImage) {
        try {
            // A null code throws here and is caught at the end, leaving the image unchanged. Each
            // matching branch decodes a new bitmap through imageScaling at the requested square
            // size.
            if (weatherCode.equals("0")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado, size_normal, size_normal));
                }
            } else if (weatherCode.equals("1")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado, size_normal, size_normal));
                }

            } else if (weatherCode.equals("2")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.tornado, size_normal, size_normal));
                }
            } else if (weatherCode.equals("3")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.severe_thunderstorm_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.severe_thunderstorm, size_normal, size_normal));
                }
            } else if (weatherCode.equals("4")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm, size_normal, size_normal));
                }
            } else if (weatherCode.equals("5")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("6")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("7")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.ice_snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.ice_snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("8")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.freezing_drizzle_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.freezing_drizzle, size_normal, size_normal));
                }
            } else if (weatherCode.equals("9")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_big_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain, size_normal, size_normal));
                }
            } else if (weatherCode.equals("10")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("11")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_big_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain, size_normal, size_normal));
                }
            } else if (weatherCode.equals("12")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_big_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain, size_normal, size_normal));
                }
            } else if (weatherCode.equals("13")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("14")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("15")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.blowingsnow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.blowingsnow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("16")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("17")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.hail_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.hail, size_normal, size_normal));
                }
            } else if (weatherCode.equals("18")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.ice_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.ice, size_normal, size_normal));
                }
            } else if (weatherCode.equals("19")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.dust_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.dust, size_normal, size_normal));
                }
            } else if (weatherCode.equals("20")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.foggy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.foggy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("21")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.foggy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.foggy, size_normal, size_normal));
                }

            } else if (weatherCode.equals("22")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.dust_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.dust, size_normal, size_normal));
                }
            } else if (weatherCode.equals("23")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.windy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.windy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("24")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.windy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.windy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("25")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cold_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cold, size_normal, size_normal));
                }
            } else if (weatherCode.equals("26")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("27")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_night_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_night, size_normal, size_normal));
                }

            } else if (weatherCode.equals("28")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("29")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_night_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.cloudy_night, size_normal, size_normal));
                }
            } else if (weatherCode.equals("30")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.partly_cloudy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.partly_cloudy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("31")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.clear_night_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.clear_night, size_normal, size_normal));
                }
            } else if (weatherCode.equals("32")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.sunny_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.sunny, size_normal, size_normal));
                }
            } else if (weatherCode.equals("33")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.clear_night_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.clear_night, size_normal, size_normal));
                }
            } else if (weatherCode.equals("34")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.sunny_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.sunny, size_normal, size_normal));
                }
            } else if (weatherCode.equals("35")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.hail_rain_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.hail_rain, size_normal, size_normal));
                }
            } else if (weatherCode.equals("36")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heat_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heat, size_normal, size_normal));
                }
            } else if (weatherCode.equals("37")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.isolated_thunderstorm_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.isolated_thunderstorm, size_normal, size_normal));
                }
            } else if (weatherCode.equals("38")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm, size_normal, size_normal));
                }
            } else if (weatherCode.equals("39")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.thunderstorm, size_normal, size_normal));
                }
            } else if (weatherCode.equals("40")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_big_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain, size_normal, size_normal));
                }
            } else if (weatherCode.equals("41")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heavysnow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heavysnow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("42")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("43")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heavysnow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.heavysnow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("44")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.partly_cloudy_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.partly_cloudy, size_normal, size_normal));
                }
            } else if (weatherCode.equals("45")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_thunder_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_thunder, size_normal, size_normal));
                }
            } else if (weatherCode.equals("46")) {
                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.snow, size_normal, size_normal));
                }
            } else if (weatherCode.equals("47")) {

                if(isCurrentWeatherImage){
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_thunder_big, size_big, size_big));
                }
                else {
                    imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.rain_thunder, size_normal, size_normal));
                }

            } else if (weatherCode.equals("3200")) {
                imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.white, size_normal, size_normal));
            } else if (weatherCode.equals("-")) {
                imageTarget.setImageBitmap(imageScaling.decodeFile(getResources(), R.drawable.white, size_normal, size_normal));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a three-letter English weekday code, matched case-sensitively, to its string resource.
     * Any other value, including "-" or a lower-case "mon", leaves the TextView as it was. A null
     * code throws, is caught, and also leaves it unchanged.
     */
    private void setDaysText(String daycode, TextView textView) {
        try {
            if (daycode.equals("Mon")) {
                textView.setText(getResources().getString(R.string.day_mon));
            } else if (daycode.equals("Tue")) {
                textView.setText(getResources().getString(R.string.day_tus));
            } else if (daycode.equals("Wed")) {
                textView.setText(getResources().getString(R.string.day_wed));
            } else if (daycode.equals("Thu")) {
                textView.setText(getResources().getString(R.string.day_thu));
            } else if (daycode.equals("Fri")) {
                textView.setText(getResources().getString(R.string.day_fri));
            } else if (daycode.equals("Sat")) {
                textView.setText(getResources().getString(R.string.day_sat));
            } else if (daycode.equals("Sun")) {
                textView.setText(getResources().getString(R.string.day_sun));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each code "0" to "47" to the string resource with the same number. "3200" and "-" share
     * the 3200 text. Any other value leaves the text unchanged, and a null code is caught after
     * throwing, with the same result.
     */
    private void setConditionText(String weatherCode, TextView textView) {
        try {
            if (weatherCode.equals("0")) {
                textView.setText(getResources().getString(R.string.weather_condition_0));
            } else if (weatherCode.equals("1")) {
                textView.setText(getResources().getString(R.string.weather_condition_1));
            } else if (weatherCode.equals("2")) {
                textView.setText(getResources().getString(R.string.weather_condition_2));
            } else if (weatherCode.equals("3")) {
                textView.setText(getResources().getString(R.string.weather_condition_3));
            } else if (weatherCode.equals("4")) {
                textView.setText(getResources().getString(R.string.weather_condition_4));
            } else if (weatherCode.equals("5")) {
                textView.setText(getResources().getString(R.string.weather_condition_5));
            } else if (weatherCode.equals("6")) {
                textView.setText(getResources().getString(R.string.weather_condition_6));
            } else if (weatherCode.equals("7")) {
                textView.setText(getResources().getString(R.string.weather_condition_7));
            } else if (weatherCode.equals("8")) {
                textView.setText(getResources().getString(R.string.weather_condition_8));
            } else if (weatherCode.equals("9")) {
                textView.setText(getResources().getString(R.string.weather_condition_9));
            } else if (weatherCode.equals("10")) {
                textView.setText(getResources().getString(R.string.weather_condition_10));
            } else if (weatherCode.equals("11")) {
                textView.setText(getResources().getString(R.string.weather_condition_11));
            } else if (weatherCode.equals("12")) {
                textView.setText(getResources().getString(R.string.weather_condition_12));
            } else if (weatherCode.equals("13")) {
                textView.setText(getResources().getString(R.string.weather_condition_13));
            } else if (weatherCode.equals("14")) {
                textView.setText(getResources().getString(R.string.weather_condition_14));
            } else if (weatherCode.equals("15")) {
                textView.setText(getResources().getString(R.string.weather_condition_15));
            } else if (weatherCode.equals("16")) {
                textView.setText(getResources().getString(R.string.weather_condition_16));
            } else if (weatherCode.equals("17")) {
                textView.setText(getResources().getString(R.string.weather_condition_17));
            } else if (weatherCode.equals("18")) {
                textView.setText(getResources().getString(R.string.weather_condition_18));
            } else if (weatherCode.equals("19")) {
                textView.setText(getResources().getString(R.string.weather_condition_19));
            } else if (weatherCode.equals("20")) {
                textView.setText(getResources().getString(R.string.weather_condition_20));
            } else if (weatherCode.equals("21")) {
                textView.setText(getResources().getString(R.string.weather_condition_21));
            } else if (weatherCode.equals("22")) {
                textView.setText(getResources().getString(R.string.weather_condition_22));
            } else if (weatherCode.equals("23")) {
                textView.setText(getResources().getString(R.string.weather_condition_23));
            } else if (weatherCode.equals("24")) {
                textView.setText(getResources().getString(R.string.weather_condition_24));
            } else if (weatherCode.equals("25")) {
                textView.setText(getResources().getString(R.string.weather_condition_25));
            } else if (weatherCode.equals("26")) {
                textView.setText(getResources().getString(R.string.weather_condition_26));
            } else if (weatherCode.equals("27")) {
                textView.setText(getResources().getString(R.string.weather_condition_27));
            } else if (weatherCode.equals("28")) {
                textView.setText(getResources().getString(R.string.weather_condition_28));
            } else if (weatherCode.equals("29")) {
                textView.setText(getResources().getString(R.string.weather_condition_29));
            } else if (weatherCode.equals("30")) {
                textView.setText(getResources().getString(R.string.weather_condition_30));
            } else if (weatherCode.equals("31")) {
                textView.setText(getResources().getString(R.string.weather_condition_31));
            } else if (weatherCode.equals("32")) {
                textView.setText(getResources().getString(R.string.weather_condition_32));
            } else if (weatherCode.equals("33")) {
                textView.setText(getResources().getString(R.string.weather_condition_33));
            } else if (weatherCode.equals("34")) {
                textView.setText(getResources().getString(R.string.weather_condition_34));
            } else if (weatherCode.equals("35")) {
                textView.setText(getResources().getString(R.string.weather_condition_35));
            } else if (weatherCode.equals("36")) {
                textView.setText(getResources().getString(R.string.weather_condition_36));
            } else if (weatherCode.equals("37")) {
                textView.setText(getResources().getString(R.string.weather_condition_37));
            } else if (weatherCode.equals("38")) {
                textView.setText(getResources().getString(R.string.weather_condition_38));
            } else if (weatherCode.equals("39")) {
                textView.setText(getResources().getString(R.string.weather_condition_39));
            } else if (weatherCode.equals("40")) {
                textView.setText(getResources().getString(R.string.weather_condition_40));
            } else if (weatherCode.equals("41")) {
                textView.setText(getResources().getString(R.string.weather_condition_41));
            } else if (weatherCode.equals("42")) {
                textView.setText(getResources().getString(R.string.weather_condition_42));
            } else if (weatherCode.equals("43")) {
                textView.setText(getResources().getString(R.string.weather_condition_43));
            } else if (weatherCode.equals("44")) {
                textView.setText(getResources().getString(R.string.weather_condition_44));
            } else if (weatherCode.equals("45")) {
                textView.setText(getResources().getString(R.string.weather_condition_45));
            } else if (weatherCode.equals("46")) {
                textView.setText(getResources().getString(R.string.weather_condition_46));
            } else if (weatherCode.equals("47")) {
                textView.setText(getResources().getString(R.string.weather_condition_47));
            } else if (weatherCode.equals("3200")) {
                textView.setText(getResources().getString(R.string.weather_condition_3200));
            } else if (weatherCode.equals("-")) {
                textView.setText(getResources().getString(R.string.weather_condition_3200));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the current-weather panel by time of day. The clock is read as minutes since midnight
     * and compared with today's Shurooq and Maghrib times from the prayer table. Within the
     * half-open range from Shurooq up to Maghrib the panel is transparent; otherwise it is light
     * grey. Nothing changes when the stored location name is empty.
     */
    private void checkDayOrNight() {
        try{
            DateFormat df = new SimpleDateFormat("HH:mm:ss");
            String currentDate = df.format(Calendar.getInstance().getTime());
            // Example: a formatted time of "14:05:09" gives 14·60 + 5 = 845 minutes. Seconds are
            // ignored.
            int currentTime=(Integer.parseInt(currentDate.split(":")[0])*60)+(Integer.parseInt(currentDate.split(":")[1]));
            // Shows a toast that pairs util's current time text with the computed minute count.
            Util.showToast(util.returnCurrentTime()+"  : "+currentTime);
            HajjApplicationSharedPreferences sharedPreff=HajjApplicationSharedPreferences.getInstance();
            // A null location name throws here and is caught, leaving the panel background
            // unchanged.
            if(!sharedPreff.getCurrentLocationName().equalsIgnoreCase("")) {
                prayerBean=myDatabase.returnPrayerInfo(util.returnCurrentDate());
                // Both prayer times are parsed by returnTime as "h:mm am/pm" text and turned into
                // minutes since midnight, so they can be compared with the clock.
                int startingHour = returnTime(prayerBean.getShurooq());
                int endingHour = returnTime(prayerBean.getMaghrib());
                // Example: Shurooq "5:45 am" gives 345 and Maghrib "6:30 pm" gives 1110. A clock
                // value of 845 falls inside that range, so the panel becomes transparent.
                if (currentTime >= startingHour && currentTime < endingHour) {
                    layoutCurrentWeather.setBackgroundColor(getResources().getColor(R.color.trasparent));
                } else {
                    layoutCurrentWeather.setBackgroundColor(getResources().getColor(R.color.layoutlightgrey));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    // Converts an "hh:mm am/pm" time into minutes since midnight
    private int returnTime(String mTime){
        // Stays 0 if parsing fails, so a malformed time counts as midnight in checkDayOrNight.
        int mMins=0;
        try{
            String currentHour="";
            currentHour=mTime.split(":")[0];
            // The text after the first space decides the half of the day. Any suffix other than
            // "am", ignoring case, adds 720 minutes. Example: "6:30 pm" gives 6·60 + 30 + 720 =
            // 1110, and "5:45 AM" gives 345.
            if(mTime.split(" ")[1].equalsIgnoreCase("am")){
                // The minutes are the text between the colon and the space, parsed as an integer.
                mMins=(Integer.parseInt(currentHour)*60)+Integer.parseInt(mTime.split(":")[1].split(" ")[0]);
            }
            else{
                mMins=(Integer.parseInt(currentHour)*60)+Integer.parseInt(mTime.split(":")[1].split(" ")[0])+720;
            }
            // Shows a toast with the input text and its minute value.
            Util.showToast(mTime+"  : "+mMins);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return  mMins;
    }
    /**
     * Fills the four forecast icons with the sun drawable at a twentieth of the screen width,
     * which is 54 px on a 1080 px screen. These act as placeholders until setImageAnimation
     * replaces them. The current-weather image is not touched here.
     */
    private void setImages(){
        try{
            int size = sharedPref.getScreenWidth() / 20;
            imageDayOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),
                    R.drawable.sun, size, size));
            imageDayTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),
                    R.drawable.sun, size, size));
            imageDayThree.setImageBitmap(new ImageScaling().decodeFile(getResources(),
                    R.drawable.sun, size, size));
            imageDayFour.setImageBitmap(new ImageScaling().decodeFile(getResources(),
                    R.drawable.sun, size, size));
        }

        catch (Exception e){
            e.printStackTrace();
        }


    }

}
