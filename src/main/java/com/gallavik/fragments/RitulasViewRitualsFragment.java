/*
 * Shows one step at a time from the step list in the shared RitulasAppBean singleton.
 * initializeView is the one layout routine: it hides every optional view, shows the parts of the
 * step at displaytopic whose fields are set, treating an empty value or the text "null" as unset,
 * and rebinds the listeners. The arrow and Done handlers change displaytopic and call it again.
 * Round counts for steps coded "1" and "2" persist in HajjApplicationSharedPreferences, and
 * RoundView and RoundSaiView redraw the counter and replace its listener after each tap. onAttach
 * runs before onCreateView and fetches the preferences the layout reads.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.RitualsMadhhabsBean;
import com.gallavik.beans.RitulasAppBean;
import com.gallavik.beans.Ritulasbean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Fragment whose fields hold both the found views and the per-screen state. The listeners created
 * in initializeView read displaytopic, Rounddisplay and SaiRounddisplay when clicked rather than
 * capturing them, so they act on the step and counts current at click time.
 */
public class RitulasViewRitualsFragment extends Fragment {
    View view;
    FragmentManager fragmentManager;
    FrameLayout frameLayout;
    ListView ritulas_list;
    TextView txt_step, txt_stepdescripition,txt_instructions, txt_detail, txt_round_dot, txt_round, txt_prayer, txt_meaning,txt_Dayofhajj,txt_Title,button_instruction,txt_stepintru;
    private TextView txt_alert;
    ImageButton btn_previous, btn_next;
    private String ritualName;
    Button btn_Done,btn_boundary;
    HajjApplicationSharedPreferences sharedPreff;
    Activity activity;
    Typeface typeFace;
    /**
     * Index into the step list of the step on screen. The undone-step search sets it on the first
     * layout. After that the arrow and Done handlers change it, and every later layout and
     * listener reads it.
     */
    int displaytopic = 0;
    MyDatabase myDatabase;
    List<Ritulasbean> dbritulaslist;
    /**
     * Shared singleton holding the step list and the guide list; the Done handler replaces its
     * step list with fresh database rows.
     */
    RitulasAppBean _ritulaslist;
    /**
     * Last guide detail rows loaded; they are turned into TextViews in rel_text_prayer each time
     * the counter or guide text is drawn.
     */
    List<RitualsMadhhabsBean> dbguidelist,getguideheading;
    /**
     * Working copies of the saved Tawaf and Sai round counts. Layout loads them from preferences,
     * the counter listeners increment them up to the step's round end, and the new value is
     * written back as a decimal string, so a count survives leaving the screen.
     */
    int Rounddisplay, SaiRounddisplay;
    /**
     * Number of steps; re-read on every layout because the Done handler may swap in a new list.
     */
    private int NUM_PAGES;
    /**
     * Guards the undone-step search so only the first match is taken. Nothing in this class sets
     * it back to false, so after the first layout of this instance the search leaves displaytopic
     * as the user set it, even when onCreateView runs again.
     */
    boolean openprayer = false;
    /**
     * Ritual key passed to getAllRitualsContacts when the Done handler reloads the steps.
     */
    String OpenRitual;
    /**
     * Numeric form of the saved language id; the list adapter right-aligns description text for
     * ids 1 and 4.
     */
    int languageid;
    String topic,header,topicid,number;
    RelativeLayout rel_instruction, rel_steps,rel_prayer,relt_next,rel_previus,rel_intst,rel_step,rel_intstruction;
    RelativeLayout relative_bar;
    ScrollView scroll_list;
    LinearLayout rel_text_prayer;
    private ListViewAdapter listViewAdapter = null;
    boolean startsaiclick = false;

    /**
     * Arguments are kept in plain fields; the ritual id and name are also kept in the arguments
     * Bundle so they survive recreation.
     */
    public static RitulasViewRitualsFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout, String OpenRitual, String ritualName) {
        RitulasViewRitualsFragment fragment = new RitulasViewRitualsFragment();
        fragment.fragmentManager = fragmentManager;
        fragment.OpenRitual = OpenRitual;
        fragment.frameLayout = frameLayout;
        fragment.ritualName = ritualName;
        // Only the two strings go into the arguments. fragmentManager and frameLayout exist only
        // in fields and are handed on to the fragments this screen launches.
        Bundle args = new Bundle();
        args.putString("OpenRitual", OpenRitual);
        args.putString("ritualName", ritualName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the HomeScreen casts and as the context for the TextViews built for the guide
        // text.
        this.activity = activity;
        // A null ritualName means the fields were not set by newInstance, as when the system
        // recreates the fragment with its no-argument constructor. In that case both strings are
        // read back from the arguments.
        if (ritualName == null && getArguments() != null) {
            OpenRitual = getArguments().getString("OpenRitual");
            ritualName = getArguments().getString("ritualName");
        }

        // The HomeScreen cast runs first, so with a different host the two singletons below are
        // not fetched. The failure is only printed, and sharedPreff stays null.
        try {
            ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(ritualName);
            _ritulaslist = RitulasAppBean.getInstance();
            sharedPreff = HajjApplicationSharedPreferences.getInstance();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset so a failed inflate returns null. Any other failure during setup is logged, and
        // the partly built view is returned.
        view = null;
        try {
            view = inflater.inflate(R.layout.ritulasview, container, false);

            // The database is opened with the application context, not the activity, and before
            // initializeView, which uses it for the guide detail queries and in the Done handler.
            myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
            initializeView();
        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Lays out the step at displaytopic and rebinds every listener. It runs from onCreateView and
     * again from the arrow, Done and round-finish handlers, so each run first resets the optional
     * views and then turns on what this step needs. setOnClickListener replaces any earlier
     * listener, so repeated runs do not stack handlers. An exception in the first try ends the
     * layout at that point, leaving views as already set; the second try still binds the
     * instruction button.
     */
    @SuppressLint("ResourceAsColor")
    public void initializeView() {

        try {

            _ritulaslist = RitulasAppBean.getInstance();
            // Re-read here because the Done handler may have replaced the list. An empty list
            // makes get(displaytopic) below throw, and the catch leaves the screen with its views
            // reset.
            NUM_PAGES = _ritulaslist.getRitulaslist().size();

            rel_prayer  = (RelativeLayout) view.findViewById(R.id.rel_prayer);
            rel_steps = (RelativeLayout) view.findViewById(R.id.rel_steps);
            rel_intstruction = (RelativeLayout) view.findViewById(R.id.rel_intstruction);
            rel_intst = (RelativeLayout) view.findViewById(R.id.rel_intst);
            rel_step = (RelativeLayout) view.findViewById(R.id.rel_step);
            scroll_list = (ScrollView) view.findViewById(R.id.scroll_list);
            rel_text_prayer = (LinearLayout) view.findViewById(R.id.rel_text_prayer);
            txt_stepdescripition = (TextView) view.findViewById(R.id.txt_stepdescripition);
            txt_detail = (TextView) view.findViewById(R.id.txt_detail);
            txt_Dayofhajj = (TextView) view.findViewById(R.id.txt_Dayofhajj);
            txt_round_dot = (TextView) view.findViewById(R.id.txt_round_dot);
            txt_step = (TextView) view.findViewById(R.id.txt_step);
            txt_instructions = (TextView) view.findViewById(R.id.txt_instructions);
            txt_prayer = (TextView) view.findViewById(R.id.txt_prayer);
            txt_meaning = (TextView) view.findViewById(R.id.txt_meaning);
            txt_alert = (TextView) view.findViewById(R.id.txt_alert);
            btn_Done = (Button) view.findViewById(R.id.btn_done);
            btn_boundary = (Button) view.findViewById(R.id.btn_boundary);
            btn_previous = (ImageButton) view.findViewById(R.id.btn_previous);
            btn_next = (ImageButton) view.findViewById(R.id.btn_next);
            relt_next = (RelativeLayout) view.findViewById(R.id.relt_next);
            rel_previus = (RelativeLayout) view.findViewById(R.id.rel_previus);
            button_instruction = (TextView) view.findViewById(R.id.button_instruction);

            // Reset every optional view so nothing from the previously shown step stays visible.
            // rel_steps is the one container turned on by default; it is hidden later for a step
            // number of 0 or empty, and while a round is in progress. INVISIBLE on the arrows
            // keeps their space in the layout.
            txt_stepdescripition.setVisibility(View.GONE);
            txt_instructions.setVisibility(View.GONE);
            btn_boundary.setVisibility(View.GONE);
            txt_round_dot.setVisibility(View.GONE);
            txt_step.setVisibility(View.GONE);
            txt_meaning.setVisibility(View.GONE);
            txt_prayer.setVisibility(View.GONE);
            rel_prayer.setVisibility(View.GONE);
            btn_Done.setVisibility(View.GONE);
            relt_next.setVisibility(View.INVISIBLE);
            rel_previus.setVisibility(View.INVISIBLE);
            btn_previous.setVisibility(View.INVISIBLE);
            btn_next.setVisibility(View.INVISIBLE);
            rel_text_prayer.setVisibility(View.GONE);
            rel_intstruction.setVisibility(View.GONE);
            rel_intst.setVisibility(View.GONE);
            rel_step.setVisibility(View.GONE);
            txt_Dayofhajj.setVisibility(View.GONE);
            button_instruction.setVisibility(View.GONE);
            rel_steps.setVisibility(View.VISIBLE);

            // Parsed for the list adapter; a non-numeric id throws here and ends the layout
            // through the catch.
            languageid = Integer.parseInt(sharedPreff.getLanguageID());

            //open the first step that is not done yet
            for (int i = 0; i < NUM_PAGES; i++) {
                // The openprayer test keeps the first match only, so done flags true, true, false,
                // false pick index 2. If every step is done, or openprayer is already true,
                // displaytopic keeps its value.
                if (_ritulaslist.getRitulaslist().get(i).getDone().equals("false") && openprayer == false) {
                    displaytopic = i;
                    openprayer = true;
                }
            }


            // Step fields mark an absent value with the text "null", so each field is tested for
            // that text and for emptiness before its view is shown; here the day-of-hajj label
            // appears only for a real value.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getDayOfHajj().equals("null")) {

                if (_ritulaslist.getRitulaslist().get(displaytopic).getDayOfHajj() != null && _ritulaslist.getRitulaslist().get(displaytopic).getDayOfHajj().length() > 0) {

                    txt_Dayofhajj.setVisibility(View.VISIBLE);
                    txt_Dayofhajj.setText(_ritulaslist.getRitulaslist().get(displaytopic).getDayOfHajj());
                }
            }
            // Instruction layout, part one: when the step also has a step description and a
            // prayer, the instruction is reached through button_instruction; otherwise it is shown
            // inline in txt_instructions.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getInstruction().equals("null")) {

                if (_ritulaslist.getRitulaslist().get(displaytopic).getInstruction() != null && _ritulaslist.getRitulaslist().get(displaytopic).getInstruction().length() > 0) {
                    if (!_ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().equals("null") && !_ritulaslist.getRitulaslist().get(displaytopic).getPrayer().equals("null") && _ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().length()> 0) {
                        button_instruction.setVisibility(View.VISIBLE);
                        rel_intstruction.setVisibility(View.GONE);
                        txt_instructions.setVisibility(View.GONE);
                    } else {

                        rel_intstruction.setVisibility(View.VISIBLE);
                        txt_instructions.setVisibility(View.VISIBLE);
                        button_instruction.setVisibility(View.GONE);
                        txt_instructions.setText(_ritulaslist.getRitulaslist().get(displaytopic).getInstruction());
                    }
                }
            }
            // Part two repeats the test and also sets rel_intst, and its rel_intstruction setting
            // is the one that lasts. For example, a non-empty description with a prayer gives the
            // button, while a description of "null" or empty gives the inline text with both
            // containers visible.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getInstruction().equals("null")) {

                if (_ritulaslist.getRitulaslist().get(displaytopic).getInstruction() != null && _ritulaslist.getRitulaslist().get(displaytopic).getInstruction().length() > 0) {
                    if (!_ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().equals("null") && !_ritulaslist.getRitulaslist().get(displaytopic).getPrayer().equals("null") && _ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().length()> 0) {
                        button_instruction.setVisibility(View.VISIBLE);
                        rel_intst.setVisibility(View.GONE);
                        rel_intstruction.setVisibility(View.GONE);
                    } else {

                        rel_intst.setVisibility(View.VISIBLE);
                        rel_intstruction.setVisibility(View.VISIBLE);
                        button_instruction.setVisibility(View.GONE);
                        txt_instructions.setText(_ritulaslist.getRitulaslist().get(displaytopic).getInstruction());
                    }
                }
            }
            // Interactive type "2" labels the boundary button with the way-to-haram text and "1"
            // with the check-boundaries text; any other value leaves the button hidden from the
            // reset above.
            if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType() != null) {


                if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType().equals("2")) {

                    btn_boundary.setVisibility(View.VISIBLE);
                    btn_boundary.setText(R.string.way_to_haram);
                }
                if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType().equals("1")) {

                    btn_boundary.setVisibility(View.VISIBLE);
                    btn_boundary.setText(R.string.check_haram_boundaries);


                }
            }
            btn_boundary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType() != null) {
                        if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType().equals("2")) {
                            // ConfigureLog4J.configure() is called before every Rituals log line
                            // in this class. Each message is a caret-separated list of user id,
                            // position, language, ritual and step number, plus the action where
                            // there is one.
                            ConfigureLog4J.configure();
                            Logger ritual_logger = Logger.getLogger("Rituals");
                            ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" +sharedPreff.getLanguageName()+"^Rituals:"+ritualName+"^Step No:"+_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber()+"^Way to Haram :CLICKED");
                            // The offline screen opens when there is no connection or when offline
                            // maps are turned on. Only a connected device with offline maps off
                            // gets the online ShowMapFragment.
                            if (Util.checkInternetConnection()) {
                                if (sharedPreff.getOffilineMapsState()) {
                                    Fragment showMapFragment = ShowMapFragmentOffLine.newInstance("41",null,false);
                                    ((HomeScreen) activity).launchNormalFragment(showMapFragment, ShowMapFragmentOffLine.class.toString());
                                } else {
                                    Fragment showMapFragment = ShowMapFragment.newInstance("41",null,false);
                                    ((HomeScreen) activity).launchNormalFragment(showMapFragment, ShowMapFragment.class.toString());
                                }
                            } else {
                                Fragment showMapFragment = ShowMapFragmentOffLine.newInstance("41",null,false);
                                ((HomeScreen) activity).launchNormalFragment(showMapFragment, ShowMapFragmentOffLine.class.toString());
                            }
                        }
                        if (_ritulaslist.getRitulaslist().get(displaytopic).getInteractiveType().equals("1")) {
                            ConfigureLog4J.configure();
                            Logger ritual_logger = Logger.getLogger("Rituals");
                            ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" +sharedPreff.getLanguageName()+"^Rituals:"+ritualName+"^Step No:"+_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber()+"^Check Haram Boundary :CLICKED");
                            // Same choice for the boundary check: the online OutOfBoundaryFragment
                            // opens only when connected with offline maps off, otherwise the
                            // offline one.
                            if (Util.checkInternetConnection()) {
                                if (sharedPreff.getOffilineMapsState()) {
                                    Fragment frag = FragmentOutOFBoundaryOffline.getInstance(fragmentManager, frameLayout);
                                    ((HomeScreen) activity).launchNormalFragment(frag, FragmentOutOFBoundaryOffline.class.toString());
                                } else {
                                    Fragment frag = OutOfBoundaryFragment.getInstance(fragmentManager, frameLayout);
                                    ((HomeScreen) activity).launchNormalFragment(frag, OutOfBoundaryFragment.class.toString());
                                }
                            } else {
                                Fragment frag = FragmentOutOFBoundaryOffline.getInstance(fragmentManager, frameLayout);
                                ((HomeScreen) activity).launchNormalFragment(frag, FragmentOutOFBoundaryOffline.class.toString());
                            }

                        }
                    }
                }
            });
            // A step description shows its text and the rel_step container; topic keeps the last
            // text shown.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().equals("null")) {

                if (_ritulaslist.getRitulaslist().get(displaytopic).getStepDescription() != null && _ritulaslist.getRitulaslist().get(displaytopic).getStepDescription().length() > 0) {
                    topic = _ritulaslist.getRitulaslist().get(displaytopic).getStepDescription();
                    txt_stepdescripition.setVisibility(View.VISIBLE);
                    rel_step.setVisibility(View.VISIBLE);
                    txt_stepdescripition.setText(topic);
                }
            }
            // The step number decides the step label: "5" shows the step label followed by 5,
            // while "0" or an empty value hides the whole rel_steps container. The text "null"
            // skips both branches, so rel_steps stays visible with txt_step hidden.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().equals("null")) {
                if (_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() != null && _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().length() > 0 && !_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().equals("0")) {

                    txt_step.setVisibility(View.VISIBLE);
                    txt_step.setText(getString(R.string.text_step_) + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber());
                }else{
                    rel_steps.setVisibility(View.GONE);
                }
            }
            // Prayer text: "null" hides both prayer views. Otherwise txt_prayer gets the getArbic
            // text, and txt_meaning gets the prayer text only when the language id is not "1".
            // With id "1", txt_meaning is made visible without new text.
            if (_ritulaslist.getRitulaslist().get(displaytopic).getPrayer().equals("null")) {
                txt_prayer.setVisibility(View.GONE);
                txt_meaning.setVisibility(View.GONE);
            } else if (_ritulaslist.getRitulaslist().get(displaytopic).getPrayer() != null && _ritulaslist.getRitulaslist().get(displaytopic).getPrayer().length() > 0) {
                txt_prayer.setVisibility(View.VISIBLE);
                txt_meaning.setVisibility(View.VISIBLE);
                if(!sharedPreff.getLanguageID().equals("1")){

                    txt_meaning.setText(_ritulaslist.getRitulaslist().get(displaytopic).getPrayer());
                }
                txt_prayer.setText(_ritulaslist.getRitulaslist().get(displaytopic).getArbic());
            }
            // Done appears only for an undone step, and for a step coded "1" only once the saved
            // Tawaf round is "7". For example, steps "1" with round "3" keeps it hidden; RoundView
            // can show it later when a tap comes at a count of 7 or more.
            if (_ritulaslist.getRitulaslist().get(displaytopic).getDone().equals("false")) {
                System.out.println("BUTTON VISIBLE HO GAYA !!!!!!!!!!!!!!!!!!!!!!!!!!!11");
                if (!_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1") || sharedPreff.getTawafRound().equals("7")) {
                    btn_Done.setVisibility(View.VISIBLE);
                }

            }
            // Every layout logs the step shown, so each arrow tap or Done advance adds one line.
            ConfigureLog4J.configure();
            Logger ritual_logger = Logger.getLogger("Rituals");
            ritual_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^Language :"+sharedPreff.getLanguageName()+"^Rituals:"+ritualName+"^Step No:"+_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber());
            // Done handler. The done flags are written and the list is reloaded from the database
            // before the round and step are read for the status text, so that text and the log
            // line use the fresh rows; the index moves on last.
            btn_Done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden at once; on the last step no relayout follows, so it stays hidden
                    // there.
                    btn_Done.setVisibility(View.GONE);
                    // Marks this step done, then marks the following step with Update_Nextdone.
                    // From the last step the second mark wraps to the first step, index 0.
                    myDatabase.Update_done(_ritulaslist.getRitulaslist().get(displaytopic).getId());
                    if (displaytopic + 1 <= NUM_PAGES - 1) {
                        myDatabase.Update_Nextdone(_ritulaslist.getRitulaslist().get(displaytopic + 1).getId());
                    } else
                        myDatabase.Update_Nextdone(_ritulaslist.getRitulaslist().get(0).getId());

                    // Leaving a step coded "1" clears the saved Tawaf state, setting round "0" and
                    // not complete, so the next visit to such a step shows the start label.
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                        sharedPreff.setTawafRoundComplete(false);
                        sharedPreff.saveTawafRound("0");
                    }
                    // Reload for this ritual and language, replacing the singleton's list; the
                    // cast requires getAllRitualsContacts to return an ArrayList.
                    dbritulaslist = myDatabase.getAllRitualsContacts(OpenRitual, sharedPreff.getLanguageID());
                    _ritulaslist.setRitulaslist((ArrayList<Ritulasbean>) dbritulaslist);

                    // Status text built from the ritual name: with round "3" and step "5" it is
                    // the name, a comma, the round label and 3, then a comma, the step label and
                    // 5. Here only real null and empty values are left out.
                    String display = ritualName;
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getRound() != null && _ritulaslist.getRitulaslist().get(displaytopic).getRound().length() > 0) {
                        display += "," + getActivity().getString(R.string.text_round_) + _ritulaslist.getRitulaslist().get(displaytopic).getRound();
                    }
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() != null && _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().length() > 0) {
                        display += "," + getActivity().getString(R.string.text_step_) + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber();
                    }
                    myDatabase.getMadhabName(sharedPreff.getMadhabId());
                    ConfigureLog4J.configure();
                    Logger ritual_logger = Logger.getLogger("Rituals");
                    ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" + sharedPreff.getLanguageName() + "^Rituals:" + ritualName + "^Step No:" + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber());
                    myDatabase.insertModuleStatus(1, display);
                    // Advance and lay out the next step; the last step keeps its index.
                    if (displaytopic < NUM_PAGES - 1) {
                        displaytopic++;
                        initializeView();
                    }
                }
            });

            // Round counter section. Steps code "1" drives the Tawaf count and "2" the Sai count,
            // both kept in preferences. An empty code falls to the else-if below, which can still
            // show a Sai count in progress.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("null")) {
                if (_ritulaslist.getRitulaslist().get(displaytopic).getSteps() != null && _ritulaslist.getRitulaslist().get(displaytopic).getSteps().length() > 0) {
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                        // A finished Tawaf shows the start label on the unselected background; the
                        // tablet and phone branches use the same drawable. No counter listener is
                        // bound in this state, because the one below needs the round not complete.
                        if (sharedPreff.getTawafRoundComplete()) {


                            if (sharedPreff.getDeviceSet().equals("tablet")) {
                                txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                            } else {
                                txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                            }
                            txt_round_dot.setText(R.string.start_tawaf);
                        } else {
                            // A saved round from 1 to 7 means a Tawaf is under way: the counter
                            // shows the round and the step text gives way to the guide text. Round
                            // "0" or any other number shows the start label instead.
                            if (Integer.valueOf(sharedPreff.getTawafRound()) >= 1 && Integer.valueOf(sharedPreff.getTawafRound()) <= 7) {
                                if (sharedPreff.getDeviceSet().equals("tablet")) {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                } else {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                }
                                txt_round_dot.setText(getString(R.string.text_round_) + " " + Integer.valueOf(sharedPreff.getTawafRound()));
                                txt_stepdescripition.setVisibility(View.GONE);
                                rel_step.setVisibility(View.GONE);
                                txt_prayer.setVisibility(View.GONE);
                                rel_steps.setVisibility(View.GONE);
                                txt_meaning.setVisibility(View.GONE);
                                rel_text_prayer.setVisibility(View.VISIBLE);
                                rel_prayer.setVisibility(View.VISIBLE);
                                // Guide text here and in every other guide query of this class
                                // comes from the fourth entry of the guide list, get(3). With
                                // fewer than four entries this throws, and the outer catch ends
                                // the layout at this point.
                                dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(), sharedPreff.getLanguageID());
                                if (dbguidelist.size() > 0) {
                                    // Each guide row becomes two TextViews in rel_text_prayer: the
                                    // guide heading in green and bold, then the step description
                                    // in black. Text sizes are 25 and 24 on a tablet, else 19 and
                                    // 18. The old views are removed first so a redraw does not add
                                    // a second copy, but only when the query returned rows.
                                    List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                                    if (rel_text_prayer != null) {
                                        rel_text_prayer.removeAllViews();
                                    }
                                    if (textList != null) {
                                        textList.size();
                                    }
                                    for (int i = 0; i < dbguidelist.size(); i++) {


                                        TextView newTV = new TextView(activity);
                                        newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                                        newTV.setTextColor(getResources().getColor(R.color.green));
                                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                                            newTV.setTextSize(25);
                                        } else {
                                            newTV.setTextSize(19);
                                        }
                                        newTV.setPadding(20, 0, 20, 0);
                                        // Applied after setTextColor, so a text color in the
                                        // boldText style, if it has one, replaces the green.
                                        newTV.setTextAppearance(activity, R.style.boldText);

                                        rel_text_prayer.addView(newTV);
                                        textList.add(newTV);

                                        TextView prayerinlang = new TextView(activity);
                                        prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                                        prayerinlang.setTextColor(Color.BLACK);
                                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                                            prayerinlang.setTextSize(24);
                                        } else {
                                            prayerinlang.setTextSize(18);
                                        }
                                        prayerinlang.setPadding(20, 0, 20, 0);


                                        rel_text_prayer.addView(prayerinlang);
                                        textList.add(prayerinlang);

                                    }
                                }
                            } else {
                                if (sharedPreff.getDeviceSet().equals("tablet")) {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                } else {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                }
                                // Count not started: start label on the selected background. The
                                // listener bound below then counts the first tap as round 1.
                                txt_round_dot.setText(R.string.start_tawaf);
                            }
                            // Loaded whenever the Tawaf is not complete, so the listener counts on
                            // from the saved value: saved "2" makes the next counted tap save "3".
                            Rounddisplay = Integer.valueOf(sharedPreff.getTawafRound());
                        }
                    }
                    // Sai follows the same pattern: complete shows the start label, a saved round
                    // from 1 to 7 shows the round with the guide text, and anything else shows the
                    // start label.
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("2")) {
                        if (sharedPreff.getSaiRoundComplete()) {

                            if (sharedPreff.getDeviceSet().equals("tablet")) {
                                txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                            } else {
                                txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                            }
                            txt_round_dot.setText(R.string.start_sai);
                        } else {
                            if (Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) <= 7) {
                                txt_round_dot.setText(getString(R.string.text_round_) + " " + Integer.valueOf(sharedPreff.getSaiRound()));
                                txt_stepdescripition.setVisibility(View.GONE);
                                rel_step.setVisibility(View.GONE);
                                txt_prayer.setVisibility(View.GONE);
                                rel_steps.setVisibility(View.GONE);
                                txt_meaning.setVisibility(View.GONE);
                                rel_text_prayer.setVisibility(View.VISIBLE);
                                rel_prayer.setVisibility(View.VISIBLE);
                                dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(), sharedPreff.getLanguageID());
                                if (dbguidelist.size() > 0) {
                                    List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                                    if (rel_text_prayer != null) {
                                        rel_text_prayer.removeAllViews();
                                    }
                                    for (int i = 0; i < dbguidelist.size(); i++) {

                                        TextView newTV = new TextView(activity);
                                        newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                                        newTV.setTextColor(getResources().getColor(R.color.green));
                                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                                            newTV.setTextSize(25);
                                        } else {
                                            newTV.setTextSize(19);
                                        }
                                        newTV.setPadding(20, 0, 20, 0);
                                        newTV.setTextAppearance(activity, R.style.boldText);

                                        rel_text_prayer.addView(newTV);
                                        textList.add(newTV);


                                        TextView prayerinlang = new TextView(activity);
                                        prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                                        prayerinlang.setTextColor(Color.BLACK);
                                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                                            prayerinlang.setTextSize(24);
                                        } else {
                                            prayerinlang.setTextSize(18);
                                        }
                                        prayerinlang.setPadding(20, 0, 20, 0);


                                        rel_text_prayer.addView(prayerinlang);
                                        textList.add(prayerinlang);
                                    }
                                }
                            } else {
                                if (sharedPreff.getDeviceSet().equals("tablet")) {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                } else {
                                    txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                                }
                                txt_round_dot.setText(R.string.start_sai);
                            }
                            // Sai count loaded for the listener; saved "4" makes the next counted
                            // tap save "5".
                            SaiRounddisplay = Integer.valueOf(sharedPreff.getSaiRound());
                        }
                    }
                    // The counter is shown for any non-empty steps code, even one that is neither
                    // "1" nor "2".
                    txt_round_dot.setVisibility(View.VISIBLE);

                    // Tawaf listener, bound only while the round is not complete on a step coded
                    // "1"; it checks both again at click time. A tap below the round end adds one
                    // and saves it, and RoundView then redraws and binds its own listener, which
                    // takes over later taps. With round end "7" and count 0, the first tap saves
                    // "1".
                    if (!sharedPreff.getTawafRoundComplete()&&_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                        txt_round_dot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!sharedPreff.getTawafRoundComplete()&&_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                                    if (Rounddisplay < Integer.valueOf(_ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd()) && _ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1") && !sharedPreff.getTawafRoundComplete()) {
                                        Rounddisplay++;
                                        sharedPreff.saveTawafRound("" + Rounddisplay);
                                        ConfigureLog4J.configure();
                                        Logger ritual_logger = Logger.getLogger("Rituals");
                                        ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :"+sharedPreff.getLanguageName()+"^Rituals:" + ritualName + "^Step No:" + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() + "^Counter :" + sharedPreff.getTawafRound());
                                    }
                                    RoundView();
                                }
                            }

                        });
                    }
                    // && binds tighter than ||, so this reads: Sai not complete, steps not "1" and
                    // (steps is "2" or the saved Sai round is 1 to 7). A steps "1" item keeps the
                    // Tawaf listener set just above.
                    if (!sharedPreff.getSaiRoundComplete() && !_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1") && (_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("2") || Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) <= 7)) {
                        // No completion check at click time here. A tap below the round end adds
                        // one and saves it; RoundSaiView then redraws and binds its own listener
                        // for later taps. At the round end the tap only redraws.
                        txt_round_dot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SaiRounddisplay < Integer.valueOf(_ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd())) {
                                    SaiRounddisplay++;
                                    sharedPreff.saveSaiRound("" + SaiRounddisplay);
                                    ConfigureLog4J.configure();
                                    Logger ritual_logger = Logger.getLogger("Rituals");
                                    ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" +sharedPreff.getLanguageName()+"^Rituals:"+ritualName+"^Step No:"+_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() +"^Scounter :"+ sharedPreff.getSaiRound());
                                }
                                RoundSaiView();
                            }
                        });
                    }

                } else if (_ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd() != null && _ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd().length() > 0 && !_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1") && Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) <= 7) {

                    txt_round_dot.setVisibility(View.VISIBLE);

                    // Selected background while that Sai is not complete, unselected once
                    // complete; both show the round label and number, such as round 3.
                    if (Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) <= 7 && !sharedPreff.getSaiRoundComplete()) {
                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                            txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                        } else {
                            txt_round_dot.setBackgroundResource(R.drawable.rituals_selected);
                        }
                        txt_round_dot.setText(getString(R.string.text_round_) + " " + Integer.valueOf(sharedPreff.getSaiRound()));
                    } else {
                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                            txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                        } else {
                            txt_round_dot.setBackgroundResource(R.drawable.rituals_unselected);
                        }
                        txt_round_dot.setText(getString(R.string.text_round_) + " " + Integer.valueOf(sharedPreff.getSaiRound()));
                    }
                    // Keeps the working Sai count in step with the saved one for RoundSaiView.
                    SaiRounddisplay = Integer.valueOf(sharedPreff.getSaiRound());
                    // Within this branch the saved round is already 1 to 7, so this test reduces
                    // to the Sai not being complete.
                    if (!sharedPreff.getSaiRoundComplete() && (_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("2") || Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) <= 7)) {
                        rel_text_prayer.setVisibility(View.VISIBLE);
                        rel_prayer.setVisibility(View.VISIBLE);
                        dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(), sharedPreff.getLanguageID());
                        if (dbguidelist.size() >0){
                            List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                            if (rel_text_prayer != null) {
                                rel_text_prayer.removeAllViews();
                            }
                            for (int i = 0; i < dbguidelist.size(); i++) {


                                TextView newTV = new TextView(activity);
                                newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                                newTV.setTextColor(getResources().getColor(R.color.green));
                                if (sharedPreff.getDeviceSet().equals("tablet")) {
                                    newTV.setTextSize(25);
                                } else {
                                    newTV.setTextSize(19);
                                }
                                newTV.setPadding(20, 0, 20, 0);
                                newTV.setTextAppearance(activity, R.style.boldText);

                                rel_text_prayer.addView(newTV);
                                textList.add(newTV);

                                TextView prayerinlang = new TextView(activity);
                                prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                                prayerinlang.setTextColor(Color.BLACK);
                                if (sharedPreff.getDeviceSet().equals("tablet")) {
                                    prayerinlang.setTextSize(24);
                                } else {
                                    prayerinlang.setTextSize(18);
                                }
                                rel_text_prayer.addView(prayerinlang);
                                textList.add(prayerinlang);
                                prayerinlang.setPadding(20, 0, 20, 0);
                            }
                        }
                        // Bound only for rounds 1 to 6, since the test is below 7. A tap redraws
                        // through RoundSaiView without counting, and RoundSaiView's own listener
                        // does the counting from then on. A saved "7" gets no listener here.
                        if (!sharedPreff.getSaiRoundComplete()&&Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) < 7) {
                            txt_round_dot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!sharedPreff.getSaiRoundComplete()&&Integer.valueOf(sharedPreff.getSaiRound()) >= 1 && Integer.valueOf(sharedPreff.getSaiRound()) < 7) {
                                        RoundSaiView();
                                    }
                                }

                            });
                        }
                    }


                }


            }
            // A step with a guide id also shows guide text, again built from the fourth guide list
            // entry. This runs after the counter section, so it may rebuild the same text, and
            // removeAllViews keeps a single copy.
            if (!_ritulaslist.getRitulaslist().get(displaytopic).getGuideId().equals("null")) {

                if ( _ritulaslist.getRitulaslist().get(displaytopic).getGuideId() != null && _ritulaslist.getRitulaslist().get(displaytopic).getGuideId().length() > 0)
                {

                    rel_text_prayer.setVisibility(View.VISIBLE);
                    rel_prayer.setVisibility(View.VISIBLE);
                    dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(),sharedPreff.getLanguageID());
                    if (dbguidelist.size() >0){
                        List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                        if (rel_text_prayer != null) {
                            rel_text_prayer.removeAllViews();
                        }
                        for (int i = 0; i < dbguidelist.size(); i++) {

                            TextView newTV = new TextView(activity);
                            newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                            newTV.setTextColor(getResources().getColor(R.color.green));
                            if (sharedPreff.getDeviceSet().equals("tablet")) {
                                newTV.setTextSize(25);
                            } else {
                                newTV.setTextSize(19);
                            }
                            newTV.setPadding(20, 0, 20, 0);
                            newTV.setTextAppearance(activity, R.style.boldText);
                            rel_text_prayer.addView(newTV);
                            textList.add(newTV);



                            TextView prayerinlang = new TextView(activity);
                            prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                            prayerinlang.setTextColor(Color.BLACK);
                            if (sharedPreff.getDeviceSet().equals("tablet")) {
                                prayerinlang.setTextSize(24);
                            } else {
                                prayerinlang.setTextSize(18);
                            }
                            rel_text_prayer.addView(prayerinlang);
                            textList.add(prayerinlang);
                            prayerinlang.setPadding(20, 0, 20, 0);
                        }
                    }
                }
            }
            // Arrows show only where there is a step to move to: previous from index 1, next up to
            // the second-to-last index. With 4 steps at index 3, only previous shows.
            if (displaytopic > 0) {
                btn_previous.setVisibility(View.VISIBLE);
                rel_previus.setVisibility(View.VISIBLE);
            } else {
                btn_previous.setVisibility(View.INVISIBLE);
                rel_previus.setVisibility(View.INVISIBLE);
            }
            if (displaytopic < NUM_PAGES - 1) {
                btn_next.setVisibility(View.VISIBLE);
                relt_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.INVISIBLE);
                relt_next.setVisibility(View.INVISIBLE);
            }
            // The arrow handlers move the index without a bounds check of their own. The ends are
            // kept by the visibility above, because invisible views receive no touch events. Both
            // the container and the image button move it, and the undone-step search does not run
            // again, so the user's choice stands.
            rel_previus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displaytopic--;
                    initializeView();
                }
            });

            relt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displaytopic++;
                    initializeView();
                }
            });

            btn_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displaytopic--;
                    initializeView();
                }
            });


            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displaytopic++;
                    initializeView();
                }
            });
            // Guide popup: one menu item per guide heading, followed by the items inflated from
            // guide_popup_menu. A chosen item opens RitualsGuideFragment for each guide whose
            // heading equals its title, so two guides with the same heading open two screens. A
            // null or empty guide list shows a toast instead.
            txt_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popupMenu = new PopupMenu(activity, v);
                    if (_ritulaslist.getGuidelist() != null && _ritulaslist.getGuidelist().size() > 0) {
                        for (int i = 0; i < _ritulaslist.getGuidelist().size(); i++) {
                            popupMenu.getMenu().add(_ritulaslist.getGuidelist().get(i).getHeading());
                        }
                        popupMenu.inflate(R.menu.guide_popup_menu);

                        //registering popup with OnMenuItemClickListener
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                for (int i = 0; i < _ritulaslist.getGuidelist().size(); i++) {
                                    if (item.getTitle().equals(_ritulaslist.getGuidelist().get(i).getHeading())) {
                                        ConfigureLog4J.configure();
                                        Logger ritual_logger = Logger.getLogger("Rituals");
                                        ritual_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^Language :"+sharedPreff.getLanguageName()+"^Rituals:"+ritualName+"^Step No:"+_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber()+"^Guide :"+_ritulaslist.getGuidelist().get(i).getHeading());
                                        // Passes the guide id and heading, along with the
                                        // fragmentManager and frameLayout received in newInstance.
                                        Fragment frag = RitualsGuideFragment.newInstance(fragmentManager, frameLayout, _ritulaslist.getGuidelist().get(i).getGuides_id(), _ritulaslist.getGuidelist().get(i).getHeading());
                                        ((HomeScreen) activity).launchNormalFragment(frag, RitualsGuideFragment.class.toString());
                                    }
                                }
                                // The click is reported as handled even when no heading matched,
                                // as for an item from the menu resource.
                                return true;
                            }
                        });

                        popupMenu.show();
                    } else {
                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.Data_does_not_exists), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try, so the instruction button gets its listener even when the layout above
        // stopped on an exception.
        try {

            button_instruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The instruction is read again at click time: the text "null" shows a toast,
                    // and other non-empty text opens RitualInstrutions with it.
                    if (_ritulaslist.getRitulaslist().get(displaytopic).getInstruction().equals("null")) {

                        Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.Data_does_not_exists), Toast.LENGTH_SHORT).show();
                    }else if (_ritulaslist.getRitulaslist().get(displaytopic).getInstruction() != null && _ritulaslist.getRitulaslist().get(displaytopic).getInstruction().length() > 0) {
                        Fragment frag = RitualInstrutions.newInstance(fragmentManager, frameLayout, _ritulaslist.getRitulaslist().get(displaytopic).getInstruction());
                        ((HomeScreen) activity).launchNormalFragment(frag, RitualInstrutions.class.toString());
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Redraws the screen for a Tawaf in progress: it hides the step text and shows the counter and
     * guide area. While the Tawaf is not complete on a step coded "1", it also sets the round
     * text, rebuilds the guide text and binds the counting listener. Each counted tap calls this
     * method again, which binds a fresh listener in place of the last.
     */
    public void RoundView() {
        try {
            txt_stepdescripition.setVisibility(View.GONE);
            rel_step.setVisibility(View.GONE);
            txt_prayer.setVisibility(View.GONE);
            rel_steps.setVisibility(View.GONE);
            txt_meaning.setVisibility(View.GONE);
            txt_round_dot.setVisibility(View.VISIBLE);
            rel_text_prayer.setVisibility(View.VISIBLE);
            rel_prayer.setVisibility(View.VISIBLE);

            // With the Tawaf complete or a step not coded "1", only the visibility changes above
            // apply and the earlier listener stays bound.
            if (!sharedPreff.getTawafRoundComplete()&&_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                    txt_round_dot.setText(getString(R.string.text_round_) + " " + Rounddisplay);
                    dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(), sharedPreff.getLanguageID());
                if (dbguidelist.size() > 0) {
                    List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                    if (rel_text_prayer != null) {
                        rel_text_prayer.removeAllViews();
                    }
                    for (int i = 0; i < dbguidelist.size(); i++) {
                        TextView newTV = new TextView(activity);
                        newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                        if (sharedPreff.getDeviceSet().equals("tablet")) {
                            newTV.setTextSize(25);
                        } else {
                            newTV.setTextSize(19);
                        }
                        newTV.setTextColor(getResources().getColor(R.color.green));
                        newTV.setPadding(20, 0, 20, 0);
                        newTV.setTextAppearance(activity, R.style.boldText);

                        rel_text_prayer.addView(newTV);
                        textList.add(newTV);

                        TextView prayerinlang = new TextView(activity);
                        prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                        prayerinlang.setTextColor(Color.BLACK);
                        if (sharedPreff.getDeviceSet().equals("tablet")) {

                            prayerinlang.setTextSize(24);
                        } else {
                            prayerinlang.setTextSize(18);
                        }
                        prayerinlang.setPadding(20, 0, 20, 0);
                        rel_text_prayer.addView(prayerinlang);
                        textList.add(prayerinlang);
                    }
                }
                txt_round_dot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!sharedPreff.getTawafRoundComplete()&&_ritulaslist.getRitulaslist().get(displaytopic).getSteps().equals("1")) {
                        // Below the round end, a tap counts, saves, logs and redraws. At or past
                        // the end, a count of 7 or more finishes the Tawaf: an already done step
                        // clears the saved state and lays the screen out again, otherwise the Done
                        // button appears. With round end "5" and count 5, neither branch runs and
                        // the tap does nothing.
                        if (Rounddisplay < Integer.valueOf(_ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd())) {
                            Rounddisplay++;
                            sharedPreff.saveTawafRound("" + Rounddisplay);
                            ConfigureLog4J.configure();
                            Logger ritual_logger = Logger.getLogger("Rituals");
                            ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" +sharedPreff.getLanguageName()+"^Rituals:" + ritualName + "^Step No:" + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() + "^Counter :" + sharedPreff.getTawafRound());
                            RoundView();

                        } else if (Rounddisplay >= 7) {
                            if (_ritulaslist.getRitulaslist().get(displaytopic).getDone().equals("true")) {
                                sharedPreff.setTawafRoundComplete(false);
                                sharedPreff.saveTawafRound("" + 0);
                                initializeView();
                            } else {
                                btn_Done.setVisibility(View.VISIBLE);
                            }
                        }
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Redraws the screen for a Sai in progress and binds the counting listener. Only step numbers
     * "20" and "17" hide the step text; other steps keep it above the counter. It draws without
     * checking the completion flag.
     */
    public void RoundSaiView(){
        try {
            if(_ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().equals("20") || _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber().equals("17")){
                txt_stepdescripition.setVisibility(View.GONE);
                rel_step.setVisibility(View.GONE);
                txt_prayer.setVisibility(View.GONE);
                rel_steps.setVisibility(View.GONE);
                txt_meaning.setVisibility(View.GONE);
            }
            txt_round_dot.setVisibility(View.VISIBLE);
            rel_text_prayer.setVisibility(View.VISIBLE);
            rel_prayer.setVisibility(View.VISIBLE);
            dbguidelist = myDatabase.getGuideDetail(_ritulaslist.getGuidelist().get(3).getGuides_id(), sharedPreff.getLanguageID());
            // Shows the working count SaiRounddisplay, which the listener below has just
            // incremented and saved.
            txt_round_dot.setText(getString(R.string.text_round_) + " " + SaiRounddisplay);
            if (dbguidelist.size() > 0){
                List<TextView> textList = new ArrayList<TextView>(dbguidelist.size());
                if (rel_text_prayer != null) {
                    rel_text_prayer.removeAllViews();
                }
                for (int i = 0; i < dbguidelist.size(); i++) {
                    TextView newTV = new TextView(activity);
                    newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
                    newTV.setTextColor(getResources().getColor(R.color.green));
                    if (sharedPreff.getDeviceSet().equals("tablet")) {
                        newTV.setTextSize(25);
                    } else {
                        newTV.setTextSize(19);
                    }
                    newTV.setPadding(20, 0, 20, 0);
                    newTV.setTextAppearance(activity, R.style.boldText);

                    rel_text_prayer.addView(newTV);
                    textList.add(newTV);

                    TextView prayerinlang = new TextView(activity);
                    prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n" + "\n");
                    prayerinlang.setTextColor(Color.BLACK);
                    if (sharedPreff.getDeviceSet().equals("tablet")) {
                        prayerinlang.setTextSize(24);
                    } else {
                        prayerinlang.setTextSize(18);
                    }
                    rel_text_prayer.addView(prayerinlang);
                    textList.add(prayerinlang);
                    prayerinlang.setPadding(20, 0, 20, 0);
                }
            }
            txt_round_dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sharedPreff.getSaiRoundComplete()) {
                        // While the Sai is not complete, a tap below the round end counts, saves,
                        // logs and redraws. At the end, a count of 7 or more resets the saved Sai
                        // round to "0" with the flag false and lays the screen out again; for a
                        // step coded "2" that shows the start label. No done flag is checked here.
                        if (SaiRounddisplay < Integer.valueOf(_ritulaslist.getRitulaslist().get(displaytopic).getRoundEnd())) {
                            SaiRounddisplay++;
                            sharedPreff.saveSaiRound("" + SaiRounddisplay);
                            ConfigureLog4J.configure();
                            Logger ritual_logger = Logger.getLogger("Rituals");
                            ritual_logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : " + sharedPreff.getCurrentLatitude() + "^Longitude : " + sharedPreff.getCurrentLongitude() + "^Language :" + sharedPreff.getLanguageName() + "^Rituals:" + ritualName + "^Step No:" + _ritulaslist.getRitulaslist().get(displaytopic).getStepNumber() + "^Scounter :" + sharedPreff.getSaiRound());
                            RoundSaiView();
                        }else if(SaiRounddisplay >= 7){
                            sharedPreff.setSaiRoundComplete(false);
                            sharedPreff.saveSaiRound("" + 0);
                            initializeView();

                        }
                    }
                }

            });
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Puts back the rituals toolbar title that onAttach replaced with the ritual name; a host that
     * is not HomeScreen only prints the error.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(getString(R.string.text_rituals));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets a ListView's height to the sum of its rows plus dividers. Each row is measured at most
     * as wide as the list, with free height. It returns with the height unchanged when there is no
     * adapter or at most one row. Before layout getWidth is 0, so rows would be measured at width
     * 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() <= 1) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row goes back in as the convert view, so the adapter can reuse one row
            // view; each height is added before it is reused.
            view = listAdapter.getView(i, view, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: rows of 40, 50 and 60 px with a 2
        // px divider give 150 plus 4, so 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Row adapter for guide detail beans that inflates rituals_guide_popuplist rows or reuses
     * recycled ones. The guide text is right-aligned for every row. The description is
     * right-aligned for language ids 1 and 4 and left-aligned otherwise, using the languageid
     * field set during layout. An empty or null field hides its TextView, so recycled rows show no
     * stale text.
     */
    class ListViewAdapter extends ArrayAdapter<RitualsMadhhabsBean> {

        public ListViewAdapter(Context context, int resource, List<RitualsMadhhabsBean> fileDetailsList) {
            super(context, resource, fileDetailsList);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = view;

            final RitualsMadhhabsBean bean = getItem(position);
            if (rowView == null) {
                rowView = LayoutInflater.from(activity).inflate(R.layout.rituals_guide_popuplist, parent, false);
            }
            TextView textuserId = (TextView) rowView.findViewById(R.id.txt_stepdescription);
            TextView textguide = (TextView) rowView.findViewById(R.id.txt_guide);
            if (languageid == 1 || languageid == 4) {
                textguide.setGravity(Gravity.RIGHT);
            } else {
                textguide.setGravity(Gravity.LEFT);
            }
            textuserId.setGravity(Gravity.RIGHT);
            if (bean.getGuide_guide() != null && bean.getGuide_guide().length() > 0) {
                textuserId.setVisibility(View.VISIBLE);
                textuserId.setText(bean.getGuide_guide());
            } else {
                textuserId.setVisibility(View.GONE);
            }
            if (bean.getGuide_stepDescription() != null && bean.getGuide_stepDescription().length() > 0) {
                textguide.setVisibility(View.VISIBLE);
                textguide.setText(bean.getGuide_stepDescription());
            } else {
                textguide.setVisibility(View.GONE);
            }
            return rowView;
        }
    }
}
