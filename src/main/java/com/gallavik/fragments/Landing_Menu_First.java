/*
 * Builds a landing menu of six image buttons and sends each tap to a feature screen or to an
 * external messenger app. onAttach gathers the shared singletons (preferences, database,
 * application constants) that the other methods read, so it must run before onCreateView.
 * setButtonDefaultImages picks each button's picture from the device type and from whether that
 * feature's module is switched on. onClick checks the same module flags, plus network state, local
 * data or verification as each feature needs, before asking the host HomeScreen to show the next
 * fragment. Failures inside these steps are caught and printed, so a tap or layout step that
 * throws simply does nothing further.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.LanguageBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment manager and frame layout are plain fields set only by newInstance, not saved in
 * arguments, so they hold values only on an instance built through that factory; they are passed
 * on unchanged to the POI and settings fragments.
 */
public class Landing_Menu_First extends Fragment implements View.OnClickListener  {

    /**
     * Inflated layout returned by onCreateView; stays null if inflation throws, and null is then
     * returned.
     */
    View view;
    FragmentManager fragmentManager;
    FrameLayout frameLayout;
    /**
     * Each button is looked up in onCreateView, and its id selects the branch taken in onClick.
     */
    private ImageButton buttonConvertor, buttonTraffic, buttonPOI, buttonMessenger, buttonSettings, buttonTranslate;
    HajjApplicationSharedPreferences sharedPreff ;
    MyDatabase myDatabase;
    ImageScaling imageSacling;
    HajjApplicationLevelConstraints hajApp;
    Util util;
    /**
     * Host activity kept from onAttach; onClick casts it to HomeScreen to launch fragments, so a
     * different host makes that cast throw, and the exception is caught and printed.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        sharedPreff = HajjApplicationSharedPreferences.getInstance();
        hajApp = HajjApplicationLevelConstraints.getInstance();
        myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
        imageSacling = new ImageScaling();
        util = new Util();
    }

    /**
     * Sets the two fields directly on the new instance; they are not put into a Bundle.
     */
    public static Landing_Menu_First newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
        Landing_Menu_First fragment = new Landing_Menu_First();
        fragment.fragmentManager = fragmentManager;
        fragment.frameLayout = frameLayout;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure here, such as a missing view id leaving a button null, is caught, so the
        // method may return a view with only some buttons wired.
        try {
            view = inflater.inflate(R.layout.fragment_landing_menu_one, container, false);

            buttonConvertor = (ImageButton) view.findViewById(R.id.button_convertor);
            buttonTranslate = (ImageButton) view.findViewById(R.id.button_translate);
            buttonTraffic = (ImageButton) view.findViewById(R.id.button_update_traffic);
            buttonPOI = (ImageButton) view.findViewById(R.id.button_poi);
            buttonSettings = (ImageButton) view.findViewById(R.id.button_settings);
            buttonMessenger = (ImageButton) view.findViewById(R.id.button_chat);

            // Images are applied before listeners, but neither step depends on the other; both
            // need the button fields found above.
            setButtonDefaultImages();

            buttonConvertor.setOnClickListener(this);
            buttonTranslate.setOnClickListener(this);
            buttonTraffic.setOnClickListener(this);
            buttonPOI.setOnClickListener(this);
            buttonMessenger.setOnClickListener(this);
            buttonSettings.setOnClickListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Every button first gets its default picture, then a button whose module flag is on is given
     * its selected picture instead; the settings button always uses a selected picture. Each
     * bitmap is requested at a square of screen width divided by three with integer division, e.g.
     * width 1080 gives 360 by 360, width 1000 gives 333 by 333.
     */
    public void setButtonDefaultImages() {
        try {
            // Only the exact string "tablet" selects the large drawables; any other value uses the
            // normal set. If getDeviceSet returns null, toString throws, the catch below runs and
            // no images are set.
            if (sharedPreff.getDeviceSet().toString().equals("tablet")) {
                buttonConvertor.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_currency_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonTraffic.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_trafic_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonPOI.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_poi_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonMessenger.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_msg_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonSettings.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_settings_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonTranslate.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_translate_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                // Overrides the default translate image set just above; the order matters, since
                // swapping it would let the default overwrite the selected one.
                if (sharedPreff.getModuleTranslateState()) {
                    buttonTranslate.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_translate_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleConvertorState()) {
                    buttonConvertor.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_currency_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleTrafficUpdateState()) {
                    buttonTraffic.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_trafic_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModulePoiState()) {
                    buttonPOI.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_poi_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleChatMessengerState()) {
                    buttonMessenger.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_msg_selected_large, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
            } else {
                // Same steps as the tablet branch, using the normal-sized drawables.
                buttonConvertor.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_currency, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonTraffic.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_trafic, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonPOI.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_poi, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonMessenger.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_msg, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonSettings.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_settings_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                buttonTranslate.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_translate, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                if (sharedPreff.getModuleTranslateState()) {
                    buttonTranslate.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_translate_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleConvertorState()) {
                    buttonConvertor.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_currency_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleTrafficUpdateState()) {
                    buttonTraffic.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_trafic_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModulePoiState()) {
                    buttonPOI.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_poi_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
                if (sharedPreff.getModuleChatMessengerState()) {
                    buttonMessenger.setImageBitmap(imageSacling.decodeFile(getResources(), R.drawable.landing_msg_selected, sharedPreff.getScreenWidth()/3, sharedPreff.getScreenWidth()/3));
                }
            }
        } catch (Exception e){
            // Images set before the failure stay on their buttons; later ones keep whatever the
            // layout defined.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.button_poi:
                    if (sharedPreff.getModulePoiState()) {
                        ArrayList<PoiTypeBean> poiTpyeAllData = new ArrayList<PoiTypeBean>();
                        MyDatabase myDataBase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
                        // Obtained the same way as the field set in onAttach; an empty or null
                        // list means POI data has not been loaded yet.
                        List<PoiTypeBean> poiTypeBeanArrayList = myDataBase.getAllContacts();

                        // With no local POI rows, the else branch only starts a data download
                        // through UpdateDatabaseModule and opens no screen on this tap, so the
                        // user has to tap again once data exists.
                        if (poiTypeBeanArrayList != null && poiTypeBeanArrayList.size() > 0) {
                            // Online, the location is sent first and the offline preference picks
                            // the offline or online POI screen; offline, the offline screen is
                            // always used and no location is sent.
                            if (Util.checkInternetConnection()) {
                                util.sendCurrentLocationToServer();
                                if (sharedPreff.getOffilineMapsState()) {
                                    Fragment PlaceOfInterest = PlacesOfInterestFragmentOffline.newInstance(fragmentManager, frameLayout);
                                    ((HomeScreen)activity).launchNormalFragment(PlaceOfInterest,PlacesOfInterestFragmentOffline.class.toString());
                                } else {
                                    Fragment PlaceOfInterest = PlacesOfInterestFragment.newInstance(fragmentManager, frameLayout);
                                    ((HomeScreen)activity).launchNormalFragment(PlaceOfInterest, PlacesOfInterestFragment.class.toString());
                                }
                            } else {
                                Fragment PlaceOfInterest = PlacesOfInterestFragmentOffline.newInstance(fragmentManager, frameLayout);
                                ((HomeScreen)activity).launchNormalFragment(PlaceOfInterest,PlacesOfInterestFragmentOffline.class.toString());
                            }
                        } else {
                            UpdateDatabaseModule updateDatabaseModule = new UpdateDatabaseModule();
                            updateDatabaseModule.getPoiData();
                        }

                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_chat:
                    if (sharedPreff.getModuleChatMessengerState()) {
                        // Location is sent before the verification check, so it happens even when
                        // the user then only sees the verify-number toast.
                        util.sendCurrentLocationToServer();
                        if (sharedPreff.getauthentication()) {
                            // The messenger is opened only when its package is installed;
                            // otherwise a dialog offers to fetch it from the store.
                            if (util.getInstallPackageInfo("com.hajjmessenger")) {
                                // Launches by action string; the user id and mobile number are
                                // turned into strings by concatenation with an empty string, so a
                                // null value arrives as the text "null".
                                Intent intentChat = new Intent("com.hajjmessenger.chat.Chat_ACTIVITY");
                                intentChat.putExtra("coming_from", "smart_hajj");
                                intentChat.putExtra("user_id", "" + sharedPreff.getUSERID());
                                intentChat.putExtra("user_mobile", "" + sharedPreff.getMobile_Number());
                                startActivity(intentChat);
                            } else {
                                // Cancelable dialog; Yes tries the store app and then a browser
                                // link, No just cancels.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setTitle(getString(R.string.text_chat));
                                builder1.setMessage(getString(R.string.You_need_to_download_the_messenger));
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.hajjmessenger"));
                                        // MyStartActivity returns false when startActivity throws,
                                        // for example when no app handles the URI, which triggers
                                        // the web fallback and then the toast.
                                        if (!MyStartActivity(intent)) {
                                            //if market app is not installed, open details page in browser
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.hajjmessenger"));
                                            if (!MyStartActivity(intent)) {
                                                //if both market and browser are not installed show a message
                                                Toast.makeText(getActivity(),"Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the dialog without further action.
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        } else {
                            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_verify_your_number_from_edit_profile_options_in_settings, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_update_traffic:
                    // Unlike translate and converter, traffic does not check the network before
                    // opening its screen.
                    if (sharedPreff.getModuleTrafficUpdateState()) {
                        util.sendCurrentLocationToServer();
                        Fragment trafficFragment = TrafficUpdateFragment.newInstance();
                        ((HomeScreen)activity).launchNormalFragment(trafficFragment,TrafficUpdateFragment.class.toString());
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_translate:
                    if (sharedPreff.getModuleTranslateState()) {
                        // Without a connection a toast is shown; with one, the screen opens only
                        // if the database holds at least one language.
                        if (Util.checkInternetConnection()) {
                            ArrayList<LanguageBean> languageNames = myDatabase.getLanguageName();

                            // An empty or null language list leaves the tap with no screen and no
                            // message.
                            if (languageNames!=null && languageNames.size()>0){
                                util.sendCurrentLocationToServer();
                                Fragment traslateFragment = TranslateFragment.newInstance();
                                ((HomeScreen)activity).launchNormalFragment(traslateFragment, TranslateFragment.class.toString());
                            }
                        } else {
                            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.button_convertor:
                    if (sharedPreff.getModuleConvertorState()) {
                        // Needs a connection; the location is sent only after that check passes.
                        if (Util.checkInternetConnection()) {
                            util.sendCurrentLocationToServer();
                            Fragment currencyFragment = CurrencyConverterFragment.newInstance();
                            ((HomeScreen)activity).launchNormalFragment(currencyFragment, CurrencyConverterFragment.class.toString());
                        } else {
                            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_switch_on_the_module_from_settings, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_settings:
                    // Settings has no module flag gate, so it always opens, which keeps a way back
                    // to switch modules on.
                    util.sendCurrentLocationToServer();
                    Fragment settingsFragment = SettingsFragment.newInstance(fragmentManager, frameLayout);
                    ((HomeScreen)activity).launchNormalFragment(settingsFragment, SettingsFragment.class.toString());
                    break;

                default:
                    break;
            }
        } catch (Exception e){
            // Catches any failure in the branches above, including a failed HomeScreen cast, so a
            // tap that throws leaves the menu showing.
            e.printStackTrace();
        }
    }

    /**
     * Wraps startActivity so that callers get true on a successful launch and false on any
     * exception, instead of the exception itself.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
