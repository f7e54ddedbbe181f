/*
 * Shows the rituals menu for the user's chosen madhab, or first lets the user choose one.
 * onCreateView reads the local database. If ritual codes are stored, it lists them. Otherwise it
 * fills a spinner with madhabs taken from the database, or fetched by the MadhhabsSelect task when
 * none are stored. Confirming a madhab saves its id in shared preferences and runs RitulasPrayer,
 * which downloads guides, prayers, ritual codes and types into the database and then shows the
 * code list. The RitulasAppBean singleton, the madhab-downloaded preference flag, and the
 * searchPosition and madhhadsid fields carry state between the listeners, the tasks and the child
 * fragments.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class RitualSelectMadhhabFragment extends Fragment{
	/**
	 * Set in onAttach. Cast to HomeScreen to change the toolbar title and launch child fragments,
	 * and used as the inflation context for list rows and the adapter built after a download.
	 */
	Activity activity;

	/**
	 * Ritual rows for the tapped code, read from the database in the list click handler and passed
	 * to the view fragment through the shared bean.
	 */
	List<Ritulasbean> dbritulaslist;

	/**
	 * Ritual types under the tapped code. When this is non-empty, the click opens the type
	 * fragment instead of the rituals view.
	 */
	List<RitualsMadhhabsBean> dbritulastypelist;
	ListView ritulas_list;

	/**
	 * getguidelist holds guide headings read for a click, guidelist collects guide rows parsed by
	 * RitulasPrayer, and typelist collects parsed ritual types.
	 */
	ArrayList<RitualsMadhhabsBean> getguidelist,guidelist, typelist;

	ArrayList<Ritulasbean> ritulaslist;
	/**
	 * Backs the ritual list. A click position indexes straight into it, so it must be the same
	 * list the adapter was built with. RitulasPrayer replaces it while parsing and again after
	 * reading the database.
	 */
	ArrayList<RitualsMadhhabsBean> codelist;

 	/**
 	 * Passed to child fragments and used to pop the back stack. onCreate takes the fragment's own
 	 * manager when newInstance did not supply one.
 	 */
 	FragmentManager fragmentManager;
 	/**
 	 * Process-wide RitulasAppBean instance set in onCreate. The madhab list, guide list, type list
 	 * and ritual list are handed to other fragments through it.
 	 */
 	RitulasAppBean _ritulaslist;

 	FrameLayout frameLayout;
 	Spinner madhhabs;

	MadhhabsSelect _madhhabsselect;
 	TextView txt_select_madhab;
    RitulasPrayer _ritulasprayer;

 	Button button_conform;

	MyDatabase myDatabase;

	private ListViewAdapter listViewAdapter = null;
	boolean madhabcompleted = false;
	/**
	 * Madhabs stored in the database for the current language id. Whether it is empty decides
	 * between showing stored data and calling the madhab API.
	 */
	private ArrayList<RitualsMadhhabsBean> madhablist;
	/**
	 * Spinner labels. The index matches the madhab list held in the shared bean, except in
	 * AddSingleValue, where it holds only the saved madhab's name.
	 */
	String madhhabsarray[];
	String[] countarray;

	/**
	 * Filled by MadhhabsSelect on its background thread. onPostExecute checks that it is non-empty
	 * before rebuilding the spinner.
	 */
	ArrayList<RitualsMadhhabsBean> madhhabslist;
	View view;
 	/**
 	 * Holds each madhab name while Initializeview copies it into madhhabsarray.
 	 */
 	String devicearray;

 	/**
 	 * Shared preferences wrapper assigned in onAttach. onCreateView and every listener read the
 	 * language id, madhab id and download flag through it.
 	 */
 	HajjApplicationSharedPreferences sharedPreff;
	public RitualSelectMadhhabFragment() {
	}

	/**
	 * Builds the fragment and sets the manager and container it later hands to
	 * RitulasSelectTypeFragment and RitulasViewRitualsFragment. These values are held in plain
	 * fields only.
	 */
	public static RitualSelectMadhhabFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout){
		RitualSelectMadhhabFragment fragment = new RitualSelectMadhhabFragment();
		fragment.fragmentManager= fragmentManager;
		fragment.frameLayout = frameLayout;
		return fragment;
	}

	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = activity;
 		try{
  			sharedPreff =HajjApplicationSharedPreferences.getInstance();

			if(activity != null){
				((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(getString(R.string.text_rituals));
			}
 			// Uses the application context, so the database instance does not depend on this
 			// activity's lifetime.
 			this.myDatabase =  MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

		}catch (Exception e){
  			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = null;
		try{
			view = inflater.inflate(R.layout.fragment_madhhabs, container, false);

 			madhhabs = (Spinner)view.findViewById(R.id.spinner_madhhabs);
			ritulas_list = (ListView)view.findViewById(R.id.ritulas_code);
			button_conform = (Button)view.findViewById(R.id.button_conform);
			txt_select_madhab = (TextView)view.findViewById(R.id.txt_select_madhab);
 			// Gives the click handler a non-null list before the first database read replaces it.
 			getguidelist = new ArrayList<RitualsMadhhabsBean>();
            // Opens the next level for the tapped code. If types exist under its id, the type
            // fragment opens. Otherwise it loads that code's rituals and the guide headings, and
            // then either opens the rituals view or shows a no-data dialog.
            ritulas_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Looks up types by the tapped row's code id in the current language. codelist
                    // must already hold the rows the adapter shows.
                    dbritulastypelist = myDatabase.getRitulasTypes(codelist.get(position).getCode_id(), sharedPreff.getLanguageID());
                    if (dbritulastypelist != null && dbritulastypelist.size() > 0) {
                        // Stores the types in the shared bean so that the type fragment can read
                        // them.
                        _ritulaslist.setTypelist(dbritulastypelist);
                        // Logging is configured before each use of the "Rituals" logger.
                        ConfigureLog4J.configure();
                        Logger logger_locupdate = Logger.getLogger("Rituals");
                        // Writes user id, location and code as "^"-separated fields with the
                        // status CLICKED.
                        logger_locupdate.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : "
                                + sharedPreff.getCurrentLatitude() + "^" + "Longitude : "
                                + sharedPreff.getCurrentLongitude() + "^" + "Type :" + codelist.get(position).getCode_code()
                                + "^Status :CLICKED");
                        Fragment ritualsTypeFragment = RitulasSelectTypeFragment.newInstance(fragmentManager, frameLayout, codelist.get(position).getCode_code());
                        ((HomeScreen) activity).launchNormalFragment(ritualsTypeFragment, RitulasSelectTypeFragment.class.toString());
                    } else {
                        dbritulaslist = myDatabase.getAllRitualsContacts(codelist.get(position).getCode_id(), sharedPreff.getLanguageID());
                        // Guide headings are loaded on every click and only replace the shared
                        // bean's list when non-empty, so an empty result keeps the previous list.
                        getguidelist = myDatabase.getGuideHeadingData(sharedPreff.getLanguageID());
                        if (getguidelist != null && getguidelist.size() > 0) {
                            _ritulaslist.setGuidelist(getguidelist);
                        }
                        if (dbritulaslist != null && dbritulaslist.size() > 0) {
                            // The cast requires getAllRitualsContacts to return an ArrayList;
                            // another List type would throw ClassCastException.
                            _ritulaslist.setRitulaslist((ArrayList<Ritulasbean>) dbritulaslist);
                            // Records a module status entry holding the attended text and the code
                            // name, before navigating.
                            myDatabase.insertModuleStatus(1, getResources().getString(R.string.text_attended) + " " + codelist.get(position).getCode_code());
                            ConfigureLog4J.configure();
                            Logger logger_locupdate = Logger.getLogger("Rituals");
                            logger_locupdate.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^Latitude : "
                                    + sharedPreff.getCurrentLatitude() + "^" + "Longitude : "
                                    + sharedPreff.getCurrentLongitude() + "^" + "Type :" + codelist.get(position).getCode_code()
                                    + "^Status :CLICKED");
                            // The view fragment receives both the code id and its display name.
                            Fragment ritualsViewFragment = RitulasViewRitualsFragment.newInstance(fragmentManager, frameLayout, codelist.get(position).getCode_id(), codelist.get(position).getCode_code());
                            ((HomeScreen) activity).launchNormalFragment(ritualsViewFragment, RitulasViewRitualsFragment.class.toString());
                        } else {
                            // Shown when the code has neither types nor rituals stored for the
                            // current language.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setTitle(getString(R.string.No_data));
                            builder1.setMessage(getString(R.string.Data_does_not_exists));
                            builder1.setCancelable(true);

                            builder1.setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });


                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                }
            });
			// Queries the stored codes twice for the test and a third time to fill codelist. Any
			// non-empty result skips madhab selection entirely.
			if(myDatabase.getRitulasCode("1",sharedPreff.getLanguageID()) != null && myDatabase.getRitulasCode("1",sharedPreff.getLanguageID()).size()>0){

				codelist = (ArrayList<RitualsMadhhabsBean>) myDatabase.getRitulasCode("1",sharedPreff.getLanguageID());
				// Hides the spinner, confirm button and prompt, so only the ritual list is
				// visible.
				madhhabs.setVisibility(View.GONE);
				button_conform.setVisibility(View.GONE);
				txt_select_madhab.setVisibility(View.GONE);
				ritulas_list.setVisibility(View.VISIBLE);
				listViewAdapter = new ListViewAdapter(getActivity(), R.layout.ritulaslist,codelist);
				ritulas_list.setAdapter(listViewAdapter);
			}else {
				madhablist = new ArrayList<RitualsMadhhabsBean>();
				// Replaces the empty list created on the line above with the database result. A
				// null result would throw here and end up in the outer catch.
				madhablist = myDatabase.getMadhabslist(sharedPreff.getLanguageID());

				if (madhablist.size() > 0) {
					// Madhabs are stored but no ritual download is flagged. Leftover ritual tables
					// are cleared before the full madhab spinner is offered.
					if (!sharedPreff.isMadhabdownloaded()) {
						myDatabase.deleteAllRitualsTable();
						_ritulaslist.setRitualsMadhhabsBeanlist(madhablist);
						Initializeview();
					} else {
						// A download is flagged, so the spinner is given only the saved madhab's
						// name.
						madhhabsarray = new String[1];
						madhhabsarray[0] = myDatabase.getMadhabName(sharedPreff.getMadhabId());
						AddSingleValue();
					}
				} else {
					/**
					 * Checking Internet Connectivity
					 */
					if (Util.checkInternetConnection()) {
						/**
						 * Madhab Select Api is called
						 */
						_madhhabsselect = new MadhhabsSelect();
						// Runs the madhab request off the main thread. Its onPostExecute fills the
						// spinner when rows come back.
						_madhhabsselect.execute(sharedPreff.getLanguageID());
					} else {
						// The application context is used so that the toast does not depend on the
						// fragment's activity.
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_ritulaslist = RitulasAppBean.getInstance();
		if (fragmentManager == null) {
			// Falls back to this fragment's own manager when the fragment was created without
			// newInstance.
			fragmentManager = getFragmentManager();
		}

    }

	/**
	 * Copies madhab names from the shared bean into madhhabsarray in the same order and binds the
	 * spinner. Nothing happens when the bean's list is null or empty. An entry whose name is null
	 * stays null in the array.
	 */
	public void Initializeview(){
		try {
	 		if (_ritulaslist.getRitualsMadhhabsBeanlist() != null && _ritulaslist.getRitualsMadhhabsBeanlist().size() > 0) {
				// Sized to the bean's list, so spinner position i maps to list index i in
				// AddValueInSpinner.
				madhhabsarray = new String[_ritulaslist.getRitualsMadhhabsBeanlist().size()];
					for(int i =0; i<_ritulaslist.getRitualsMadhhabsBeanlist().size(); i++){
    					if(_ritulaslist.getRitualsMadhhabsBeanlist().get(i).getMadhhabs_Name() != null){
    						devicearray = _ritulaslist.getRitualsMadhhabsBeanlist().get(i).getMadhhabs_Name();
    						madhhabsarray[i] = devicearray;
    					}
					}
				// Binding happens only after every name is copied, so the adapter sees the full
				// array.
				AddValueInSpinner();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
            if (fragmentManager != null && fragmentManager.findFragmentByTag(LandingFragment.class.toString()) != null) {
                fragmentManager.findFragmentByTag(LandingFragment.class.toString()).onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Binds the madhab spinner. Each selection while no download is flagged sets the confirm
	 * button's listener, which asks for confirmation and then starts RitulasPrayer. When a
	 * download is flagged, a selection hides the button and shows a dialog whose OK pops the back
	 * stack.
	 */
	public void AddValueInSpinner(){
		try{
		// Both overrides inflate a new row on every call instead of reusing convertView.
		ArrayAdapter<String> type1 = new ArrayAdapter<String>(getActivity(), R.layout.rituals_spinnertext_language, madhhabsarray) {

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {

               // The closed spinner uses rituals_spinnertext_language with the spinner_Text view.
               View mySpinner = getActivity().getLayoutInflater().inflate(R.layout.rituals_spinnertext_language, parent, false);
               TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_Text);
               main_text.setText(madhhabsarray[position].toString());


             return mySpinner;
           }

           @Override
           public View getDropDownView(int position, View convertView, ViewGroup parent) {

               // Drop-down rows use a separate layout, rituals_spinnertext, and its spinnerText
               // view.
               View mySpinner = getActivity().getLayoutInflater().inflate(R.layout.rituals_spinnertext, parent, false);
               TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerText);
               main_text.setText(madhhabsarray[position].toString());

               return mySpinner;
           }
		};
		// Setting the adapter lets the spinner report its first item as selected, which runs
		// onItemSelected without any tap.
		madhhabs.setAdapter(type1);
			/**
			 * Spinner item select listener.
			 */
		madhhabs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				/**
				 * Check whether the Madhhabs are downloaded previously or not.
				 */
				if(!sharedPreff.isMadhabdownloaded()){

					// Spinner position is used directly as the index into the bean's madhab list.
					// For example, position 2 selects the third madhab's id.
					searchPosition = madhhabs.getSelectedItemPosition();
					madhhadsid = _ritulaslist.getRitualsMadhhabsBeanlist().get(searchPosition).getMadhhabs_id();

					// Registered again on each selection, replacing the old listener. The dialog
					// reads searchPosition and madhhadsid when Yes is pressed, so the latest
					// selection wins.
					button_conform.setOnClickListener(new View.OnClickListener() {

													/**
													 * Confirm Button click listener.
													 */
								public void onClick(View v) {

									AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
									builder1.setTitle(R.string.selectmadhhabs);
									builder1.setMessage(R.string.is_this_the_madhab_you_follow_);
									builder1.setCancelable(true);

									builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											/**
											 * Checking Internet Connectivity
											 */
											if (Util.checkInternetConnection()) {
												ConfigureLog4J.configure();
												Logger logger_locupdate = Logger.getLogger("Rituals");
												// The log line records the selected madhab's name
												// with the user id and location, before anything is
												// saved.
												logger_locupdate.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^"+"Latitude : "
														+ sharedPreff.getCurrentLatitude() + "^"
														+ "Longitude : " + sharedPreff.getCurrentLongitude()+ "^Madhab :"+_ritulaslist.getRitualsMadhhabsBeanlist().get(searchPosition).getMadhhabs_Name() );
												// The madhab id is saved and the tawaf and sai round
												// counters are reset to "0" before the download
												// starts. The task reads its id from the execute
												// argument.
												sharedPreff.saveMadhabId(madhhadsid);
												button_conform.setVisibility(View.GONE);
												sharedPreff.saveTawafRound("0");
												sharedPreff.saveSaiRound("0");

												_ritulasprayer = new RitulasPrayer();
												// RitulasPrayer sets the download flag itself before
												// sending its request.
												_ritulasprayer.execute(madhhadsid);

											} else {

												Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
											}
											// Without a connection, nothing is saved and the user
											// can confirm again.
											dialog.cancel();
										}
									});

									builder1.setNegativeButton(
											R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
												}
											});
									AlertDialog alert11 = builder1.create();
									alert11.show();
								}
							});
				}
				else{
 					// The button is hidden so no second download can be confirmed.
 					button_conform.setVisibility(View.GONE);
					/**
					 * Madhab is already downloaded message.
					 */
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle("Downloading...");
					builder1.setMessage(getString(R.string.madab_is_downloading));
					builder1.setCancelable(true);

					builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// OK leaves this screen by popping the back stack at once.
							fragmentManager.popBackStackImmediate();

							dialog.cancel();
						}
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
 				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}catch(Exception e){
		e.printStackTrace();
	}
	}

	/**
	 * Binds the spinner with the single saved madhab name and hides the confirm button.
	 * Confirmation is offered only for positions above 0, and position p maps to madab list index
	 * p - 1. For example, position 2 selects index 1, while position 0 does nothing. onCreateView
	 * calls it only when the download flag is set, so the initial selection normally takes the
	 * else branch.
	 */
	public void AddSingleValue(){

		try{
		// Hidden first, because selections here are confirmed through the dialog rather than the
		// button.
		button_conform.setVisibility(View.GONE);
		ArrayAdapter<String> type1 = new ArrayAdapter<String>(getActivity(), R.layout.rituals_spinnertext_language, madhhabsarray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View mySpinner = getActivity().getLayoutInflater().inflate(R.layout.rituals_spinnertext_language, parent, false);
				TextView main_text = (TextView) mySpinner.findViewById(R.id.spinner_Text);
				main_text.setText(madhhabsarray[position].toString());
				return mySpinner;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				View mySpinner = getActivity().getLayoutInflater().inflate(R.layout.rituals_spinnertext, parent, false);
				TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerText);
				main_text.setText(madhhabsarray[position].toString());
				return mySpinner;

			}
		};
		madhhabs.setAdapter(type1);
		/**
		 * Spinner item select listener.
		 */
		madhhabs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				/**
				 * Check whether the Madhhabs are downloaded previously or not.
				 */
				if(!sharedPreff.isMadhabdownloaded()) {
					 // Position 0 is skipped by the next test, so the automatic first selection on
					 // a one-item array never opens the dialog.
					 searchPosition = madhhabs.getSelectedItemPosition();
					if (searchPosition > 0) {
						madhhadsid = _ritulaslist.getRitualsMadhhabsBeanlist().get(searchPosition - 1).getMadhhabs_id();
						AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
						builder1.setTitle(R.string.selectmadhhabs);
						builder1.setMessage(R.string.is_this_the_madhab_you_follow_);
						builder1.setCancelable(true);

						builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								/**
								 * Checking Internet Connectivity
								 */
								if (Util.checkInternetConnection()) {
									// Same saving order as AddValueInSpinner: madhab id, then both
									// round counters reset to "0", then the download.
									sharedPreff.saveMadhabId(madhhadsid);
									sharedPreff.saveTawafRound("0");
									sharedPreff.saveSaiRound("0");
									button_conform.setVisibility(View.GONE);
									_ritulasprayer = new RitulasPrayer();
									_ritulasprayer.execute(madhhadsid);

								} else {

									Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
								}
								dialog.cancel();
							}
						});

						builder1.setNegativeButton(
								R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				}
				else{
					/**
					 * Madhab is already downloaded message.
					 */
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle("Downloading...");
					builder1.setMessage(getString(R.string.madab_is_downloading));
					builder1.setCancelable(true);

					builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Pops immediately, so the dialog's OK returns to the previous screen.
							fragmentManager.popBackStackImmediate();
							dialog.cancel();
						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}catch(Exception e){
		e.printStackTrace();
	}


	}

	/**
	 * Posts an empty JSON object to the madhab endpoint and writes each madhab in the response's
	 * "body" array to the database. On success it rebuilds the spinner from the database rows for
	 * the current language.
	 */
	class MadhhabsSelect extends AsyncTask<String, Void, Void> {
		ProgressDialog pDialog;
		/**
		 * Held across loop iterations. When an entry lacks a key, the value from the previous
		 * entry is reused.
		 */
		String code,id,languageNo;

 		@Override
		protected void onPreExecute() {

 			// The dialog can be cancelled with back but not by touching outside. Cancelling undoes
 			// the screen.
 			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
             pDialog.setCancelable(true);
     		pDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
 		    {
 		        @Override
 		        public void onCancel(DialogInterface dialog) {
 		        	
 		        	if(pDialog !=null && pDialog.isShowing()){
 		        	   		pDialog.dismiss();
 		        	}
 		        	// Requests cancellation of the running task through the fragment's field,
 		        	// which onCreateView set to this task.
 		        	RitualSelectMadhhabFragment.this._madhhabsselect.cancel(true);
 		        	try{
 		                // Pauses the thread that delivers the cancel callback for one second
 		                // before deleting madhab rows.
 		                Thread.sleep(1000);
 		            }
 		            catch (InterruptedException e){
 		            	e.printStackTrace();
 		            }
 		        	// Deletes madhab rows stored by the request so far and leaves the screen, so
 		        	// the next visit fetches the list again.
 		        	RitualSelectMadhhabFragment.this.myDatabase.deleteMadhhabsTable();
 		        	getActivity().getSupportFragmentManager().popBackStack();
 		        }           
 		    });
 			pDialog.show();
 			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
 			try{
 				ApiUtils json = ApiUtils.getInstance();
 		        // A null or empty response skips parsing, so madhhabslist stays empty and
 		        // onPostExecute changes nothing.
 		        String response = json.postData(null, ApiConstants.getMadhhabs, "{}", "POST");
 		        madhhabslist = new ArrayList<RitualsMadhhabsBean>();
 		        RitualsMadhhabsBean learnbean;
        	    if(response != null && response.length() >0){
 	 		        JSONObject resObj = new JSONObject(response);
 	 		        // Requires a "body" array. A missing or differently typed key throws and the
 	 		        // catch below ends the parse.
 	 		        JSONArray jarray = resObj.getJSONArray("body");
 	 		       madhablist = myDatabase.getMadhabslist(sharedPreff.getLanguageID());
 	 		        if(madhablist.size() >0){
 	 		        	// Existing rows are cleared only when the current language has some,
 	 		        	// before the new rows are added.
 	 		        	myDatabase.deleteMadhhabsTable();
 	 		        }

 	 		        for (int i = 0; i < jarray.length(); i++) {
 	 		        	JSONObject jsonObject = jarray.getJSONObject(i);
 	 		        	if(jsonObject.has("languageNo")){
 	 		        		languageNo =jsonObject.getString("languageNo");
 	 		        	}
 	 		        	if(jsonObject.has("id")){
 	 		        		id =jsonObject.getString("id");
 	 		        	}
 	 		        	if(jsonObject.has("code")){
 	 		        		code =jsonObject.getString("code");
 	 		        	}
 	 		        	learnbean = new RitualsMadhhabsBean();
 	 		        	learnbean.setMadhhabs_id(id);
 	 		        	learnbean.setMadhhabs_Name(code);
 	 		        	learnbean.setMadhhabs_Language(languageNo);

 	 		        	madhhabslist.add(learnbean);
 	 		        	myDatabase.addMadhhabs(learnbean);
 	 		        	// Sets the same growing list on each iteration, so the bean ends up
 	 		        	// holding every parsed madhab.
 	 		        	_ritulaslist.setRitualsMadhhabsBeanlist(madhhabslist);
 	 		        }

 	 		  } 
 		}catch (Exception e) {
 			e.printStackTrace();
		} 		
		return null;
	  }

	@Override
	protected void onPostExecute(Void result) {
		try{
			if(pDialog !=null && pDialog.isShowing())
				pDialog.dismiss();


			if(madhhabslist != null && madhhabslist.size() >0){
				madhablist = myDatabase.getMadhabslist(sharedPreff.getLanguageID());
				_ritulaslist.setRitualsMadhhabsBeanlist(madhablist);
				Initializeview();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
 }
	 /**
	  * Spinner position of the last selection. It is shared between the selection listener and the
	  * confirm dialog.
	  */
	 int  searchPosition;
	 /**
	  * Madhab id chosen on selection. The confirm dialog saves it and passes it to RitulasPrayer.
	  */
	 String madhhadsid;
	 /**
	  * Downloads all ritual data for the madhab id given to execute. Guides, prayers, codes and
	  * types from the response body are written to the database in that order. Afterwards the
	  * ritual code list is shown from the database, or a no-data dialog.
	  */
	 class RitulasPrayer extends AsyncTask<String ,Void,Void>{
			ProgressDialog pDialog;
			/**
			 * Parse fields kept across loop iterations. An item missing a key keeps the previous
			 * item's value for it.
			 */
			String stepNumber,heading,ritualNo,steps,stepDescription,type_language,languageNo,instruction;
			String guide,guideid,roundNo,done,prayers,prayer,languageNoGuide,
			guideId,madhhabIdPrayers,languageNoPrayers,idPrayers,stepsPrayers,
			 stepDescriptionPrayers, stepNumberPrayers,instructionPrayers,roundStart,parentIdRitual,
			interactiveType,interactiveTypePrayers,dayOfHajjPrayers,madhhabIdprayerPrayers,code_language,parentIdRitualType,
			prayersPrayers,madhhabId,prayerPrayers,ritualNoPrayers,id;
			String roundEnd,idritualCodes,code,idritualTypes,coderitualTypes;
			/**
			 * ritualget holds the last ritual number whose rows were marked done "false". Starting
			 * at -1 lets the first ritual number always be marked.
			 */
			int ritualget=-1,idtosavedone;
	 		@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setMessage(getString(R.string.madab_is_downloading));
				pDialog.setCanceledOnTouchOutside(false);
	 			pDialog.setCancelable(true);
	 			pDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
	        		    {
	        		        @Override
	        		        public void onCancel(DialogInterface dialog) {
	        		        	if(pDialog !=null && pDialog.isShowing()){
	        		        	   		pDialog.dismiss();
	        		        	}
	        		        	fragmentManager.popBackStackImmediate();
	        		        	
	        		        }           
	        		    });
	 			pDialog.show();
	 			super.onPreExecute();
			}
			@Override
			protected Void doInBackground(String... params) {
	 			try{
	 				ApiUtils json = ApiUtils.getInstance();
	 				JSONObject obj3 = new JSONObject();
	 		        obj3.put("madhhabId", params[0]);
	 		        // The flag is set before the request is sent and stays true once ritual codes
	 		        // are stored. On the next visit onCreateView then shows only the saved madhab.
	 		        sharedPreff.setMadhabdownloaded(true);
	 		        // The request body carries only madhabId, built from the first execute
	 		        // argument.
	 		        String response = json.postData(null, ApiConstants.getRituals, obj3.toString(), "POST");
	 		        ritulaslist = new ArrayList<Ritulasbean>();
	 		        guidelist = new ArrayList<RitualsMadhhabsBean>();
	 		       Ritulasbean learnbean;
	 		      RitualsMadhhabsBean learnbeanguide;
	 	 		       RitualsMadhhabsBean  learnbeancode;
	 			  RitualsMadhhabsBean  learnbeantype;
	 			   
	        	       if(response != null && response.length() >0){
	        		        JSONObject resObj = new JSONObject(response);
	        		        // The body must be an object holding the ritualGuides, ritualPrayers,
	        		        // ritualCodes and ritualTypes arrays. A missing guides array throws
	        		        // before anything is stored.
	        		        JSONObject value = resObj.getJSONObject("body");
	        		        if(value != null && value.length() >0){
	        		        	
	        		        	////////ritual guides////////
	        		        	 JSONArray jarray = value.getJSONArray("ritualGuides");
	        		        	 // Each guide becomes one database row per sub-guide. A guide with
	        		        	 // an empty subGuides array becomes one row with empty guide text.
	        		        	 // The subGuides key must be present, because getJSONArray throws
	        		        	 // otherwise and the outer catch stops all later parsing.
	        		        	 for (int i = 0; i < jarray.length(); i++) {
	        		        		JSONObject jsonObject = jarray.getJSONObject(i);
	        		        		if(jsonObject.has("id")){
	        		        			id =jsonObject.getString("id");
	        		        		}
	        		        		if(jsonObject.has("ritualNo")){
	        		        			ritualNo=jsonObject.getString("ritualNo");
	        		        		}
	        		        		if(jsonObject.has("languageNo")){
	        		        			languageNoGuide=jsonObject.getString("languageNo");
	        		        		}
	        		        		if(jsonObject.has("madhhabId")){
	        		        			madhhabId=jsonObject.getString("madhhabId");
	        		        		}
	        		        		if(jsonObject.has("heading")){
	        		        			heading=jsonObject.getString("heading");
	        		        		}
	        		        		//subguide
	        		        		JSONArray jarrayguide = jsonObject.getJSONArray("subGuides");
	        		        		
	        		        		if(jarrayguide != null && jarrayguide.length()>0) {
	        		        			for (int j = 0; j < jarrayguide.length(); j++) {

	        		        				JSONObject jsonObjectguide = jarrayguide.getJSONObject(j);
	        		        				if (jsonObjectguide.has("description")) {
	        		        					stepDescription = jsonObjectguide.getString("description");
	        		        				}

	        		        				if (jsonObjectguide.has("guide")) {
	        		        					guide = jsonObjectguide.getString("guide");
	        		        				}
	        		        				if (jsonObjectguide.has("id")) {
	        		        					guideid = jsonObjectguide.getString("id");

	        		        				}

	        		        				if (jsonObjectguide.has("languageNo")) {
	        		        					languageNo = jsonObjectguide.getString("languageNo");
	        		        				}
	        		        				// Each sub-guide row repeats its parent's id, ritual
	        		        				// number, madhab, language and heading, so rows can be
	        		        				// grouped by guide.
	        		        				learnbeanguide = new RitualsMadhhabsBean();
	        		        				learnbeanguide.setGuides_id(id);
	        		        				learnbeanguide.setGuide_languagenoguide(languageNoGuide);
	        		        				learnbeanguide.setGuides_madhhabId(madhhabId);
	        		        				learnbeanguide.setGuides_ritualNo(ritualNo);
	        		        				learnbeanguide.setHeading(heading);
	        		        				learnbeanguide.setGuide_stepDescription(stepDescription);
	        		        				learnbeanguide.setGuide_guide(guide);
	        		        				learnbeanguide.setGuide_guideid(guideid);
	        		        				learnbeanguide.setGuides_languageNo(languageNo);
	        		        				guidelist.add(learnbeanguide);
	        		        				myDatabase.addRITULAS_GUIDES(learnbeanguide);
	        		        			}
	        		        		}else {
	        		        			// The placeholder row keeps the guide's heading, so guides
	        		        			// without sub-guides still appear by heading.
	        		        			learnbeanguide = new RitualsMadhhabsBean();
	        		        			learnbeanguide.setGuides_id(id);
	        		        			learnbeanguide.setGuide_languagenoguide(languageNoGuide);
	        		        			learnbeanguide.setGuides_languageNo(languageNo);
	        		        			learnbeanguide.setGuides_madhhabId(madhhabId);
	        		        			learnbeanguide.setGuides_ritualNo(ritualNo);
	        		        			learnbeanguide.setHeading(heading);
	        		        			learnbeanguide.setGuide_stepDescription("");
	        		        			learnbeanguide.setGuide_guide("");
	        		        			learnbeanguide.setGuide_guideid("");
	        		        			learnbeanguide.setGuides_languageNo("");
	        		        			guidelist.add(learnbeanguide);
	        		        			myDatabase.addRITULAS_GUIDES(learnbeanguide);
	        		        		}
	        		        	}
	        		        	
	        		        	////////ritual Prayers////////
	        		        	JSONArray jarrayritualPrayers = value.getJSONArray("ritualPrayers");
	        		        	 ritulaslist = new ArrayList<Ritulasbean>();
	        		        	 try{
	        		        	 // Each ritual prayer item becomes one row per entry in its
	        		        	 // prayers array, or one row with empty fields when the array is
	        		        	 // empty.
	        		        	 for (int i = 0; i < jarrayritualPrayers.length(); i++) { 
	        		        		 
	        		        		JSONObject jsonObjectPrayers = jarrayritualPrayers.getJSONObject(i);
	        		        		if(jsonObjectPrayers.has("id")){
	        		        			idPrayers =jsonObjectPrayers.getString("id");
	        		        		}
	        		        		if(jsonObjectPrayers.has("ritualNo")){
	        		        		 ritualNoPrayers=jsonObjectPrayers.getString("ritualNo");
	        		        		}
	        		        		if(jsonObjectPrayers.has("stepNumber")){
	        		        			stepNumberPrayers=jsonObjectPrayers.getString("stepNumber");
	        		        		}
	        		        		if(jsonObjectPrayers.has("steps")){
	        		        			stepsPrayers=jsonObjectPrayers.getString("steps");
	        		        		}
	        		        		if(jsonObjectPrayers.has("roundStart")){
	        		        			roundStart=jsonObjectPrayers.getString("roundStart");
	        		        		}
	        		        		if(jsonObjectPrayers.has("roundEnd")){
	        		        			roundEnd=jsonObjectPrayers.getString("roundEnd");
	        		        		}
	        		        		if(jsonObjectPrayers.has("guideId")){
	        		        			guideId=jsonObjectPrayers.getString("guideId");
	        		        		}
	        		        		if(jsonObjectPrayers.has("interactiveType")){
	        		        			interactiveTypePrayers=jsonObjectPrayers.getString("interactiveType");
	        		        		}
	        		        		
	        		        		
	        		        		///////prayers///////
	        		        		JSONArray jarrayprayers = jsonObjectPrayers.getJSONArray("prayers");
	        		        		
	        		        		// Rows carry the item's id, step number, steps, rounds, guide
	        		        		// id and interactive type, with each prayer's text,
	        		        		// instruction, day, madhab and language.
	        		        		if(jarrayprayers != null && jarrayprayers.length()>0) {
	        		        			for (int j = 0; j < jarrayprayers.length(); j++) {
	        		        			  	
	        		        			 	JSONObject jsonObjectprayers = jarrayprayers.getJSONObject(j);
	        		        			 	if(jsonObjectprayers.has("dayOfHajj")){
	        		        			 	dayOfHajjPrayers =jsonObjectprayers.getString("dayOfHajj");
	        		        			 	}
	        		        			 	if(jsonObjectprayers.has("stepDescription")){
	        		        			 		stepDescriptionPrayers=jsonObjectprayers.getString("stepDescription");
	        		        			 	}
	        		        			 	if(jsonObjectprayers.has("instruction")){
	        		        			 		instructionPrayers=jsonObjectprayers.getString("instruction");
	        		        			 	}
	        		        			 	if(jsonObjectprayers.has("prayer")){
	        		        			 		prayerPrayers=jsonObjectprayers.getString("prayer");
	        		        			 	}
	        		        			 	if(jsonObjectprayers.has("madhhabId")){
	        		        			 		madhhabIdprayerPrayers=jsonObjectprayers.getString("madhhabId");
	        		        			 	}
	        		        			 	if(jsonObjectprayers.has("languageNo")){
	        		        			 		languageNoPrayers=jsonObjectprayers.getString("languageNo");
	        		        			 	}

					        			 	//////insert ritual prayers/////
					        			 	 learnbean = new Ritulasbean();
					        				 // Every new row starts with empty round text and
					        				 // prayerstart and roundcomplete set to "false".
					        				 learnbean.setStepDescription(stepDescriptionPrayers);
					        				 learnbean.setInstruction(instructionPrayers);
					        				 learnbean.setMadhhabId(madhhabIdprayerPrayers);
					        				 learnbean.setLanguageNo(languageNoPrayers);
					        				 learnbean.setId(idPrayers);
					        				 learnbean.setStepNumber(stepNumberPrayers);
					        				 learnbean.setSteps(stepsPrayers);
					        				 learnbean.setRoundStart(roundStart);
					        				 learnbean.setRoundEnd(roundEnd);
					        				 learnbean.setGuideId(guideId);
											 learnbean.setDayOfHajj(dayOfHajjPrayers);
											 learnbean.setInteractiveType(interactiveTypePrayers);
											 learnbean.setPrayer(prayerPrayers);
											 learnbean.setRound("");
											 learnbean.setPrayerstart("false");
											 learnbean.setRoundcomplete("false");
											 learnbean.setRitualNo(ritualNoPrayers);
				        				 // Rows of a ritual number that differs from ritualget are
				        				 // marked "false", and ritualget changes only after the
				        				 // item's last prayer. For example, with ritualget -1, an
				        				 // item of ritual 3 with three prayers marks all three
				        				 // "false" and sets ritualget to 3. A following item of
				        				 // ritual 3 gets " ". A ritual number that is not numeric
				        				 // throws and ends prayer parsing.
				        				 if(Integer.parseInt(ritualNoPrayers) !=ritualget){
				        					 learnbean.setDone("false");
											 if(j==(jarrayprayers.length()-1)){
												 ritualget=Integer.parseInt(ritualNoPrayers);
											 }
				        				 }else{
				        					 learnbean.setDone(" ");
				        				 }
					        			 	
										 ritulaslist.add(learnbean);
					        			 myDatabase.addRitulas(learnbean);
	        		        			 		 		
	        		        		}
	        		        			 	
	        		        		}else{
	        		  					// With no prayers, the row keeps the step data, and prayer
	        		  					// and round fields are empty strings.
	        		  					learnbean = new Ritulasbean();
	        		  					learnbean.setId(idPrayers);
	        		  					learnbean.setRitualNo(ritualNoPrayers);
	        		  					learnbean.setStepNumber(stepNumberPrayers);
	        		  					learnbean.setSteps(stepsPrayers);
	        		  					learnbean.setStepDescription("");
	        		  					learnbean.setInstruction("");
	        		  					learnbean.setMadhhabId("");
	        		  					learnbean.setLanguageNo("");
	        		  					learnbean.setRound("");
	        		  					learnbean.setRoundStart("");
	        		  					learnbean.setRoundEnd("");
	        		  					learnbean.setGuideId("");
	         		  				// Here ritualget is updated at once, so only the first item of
	         		  				// a run of equal ritual numbers is marked "false".
	         		  				if(Integer.parseInt(ritualNoPrayers) !=ritualget){
				  					 learnbean.setDone("false");
							 		 ritualget=Integer.parseInt(ritualNoPrayers);
				  					}else{
				  						learnbean.setDone(" ");
				  					}
	        		  					learnbean.setDayOfHajj("");
	        		  					learnbean.setInteractiveType(interactiveTypePrayers);
									 learnbean.setPrayerstart("false");
									 learnbean.setRoundcomplete("false");
									 learnbean.setRitualNo(ritualNoPrayers);
	        		  					
	        		  					ritulaslist.add(learnbean);
	        		  					myDatabase.addRitulas(learnbean);
	        		        		}
	        		        		 
	        		        		}
	        		        	 }catch(Exception e){
	        		        		 e.printStackTrace();
	        		        	 }
	        		        	  
	        		        	////////ritual Codes///////
	        		        	 
	        		        	  JSONArray jarrayritualCodes = value.getJSONArray("ritualCodes");
	        		        	  // Replaced with a new list, filled with one code per entry, each
	        		        	  // stored in the database with its id, code text, parent id and
	        		        	  // language.
	        		        	  codelist = new ArrayList<RitualsMadhhabsBean>();
	        		        	 for (int i = 0; i < jarrayritualCodes.length(); i++) { 
	        		        		 
	        		        		JSONObject jsonObjectritualCodes = jarrayritualCodes.getJSONObject(i);
	        		        		if(jsonObjectritualCodes.has("id")){
	        		        			idritualCodes =jsonObjectritualCodes.getString("id");
	        		        		}
	        		        		if(jsonObjectritualCodes.has("code")){
	        		        		 code=jsonObjectritualCodes.getString("code");
	        		        		}
	        		        		if(jsonObjectritualCodes.has("parentId")){
	        		        			parentIdRitual=jsonObjectritualCodes.getString("parentId");
	        		        		}
	        		        	
	        		        		if(jsonObjectritualCodes.has("languageNo")){
	        		        			code_language=jsonObjectritualCodes.getString("languageNo");
	        		        		}

	        		        		learnbeancode = new RitualsMadhhabsBean();
	        		        		learnbeancode.setCode_id(idritualCodes);
	        		        		learnbeancode.setCode_code(code);
	        		        		learnbeancode.setCode_parentId(parentIdRitual);
	        		        		learnbeancode.setCode_Language(code_language);
	          		                codelist.add(learnbeancode);
									myDatabase.addRitulasCode(learnbeancode);
	        		        	 }
	        		        	////////ritual Types///////
	        		        	  JSONArray jarrayritualTypes = value.getJSONArray("ritualTypes");
	        		        	  // Ritual types are parsed like codes and stored. A failure here
	        		        	  // keeps everything stored before it.
	        		        	  typelist = new ArrayList<RitualsMadhhabsBean>();
	        		        	 for (int i = 0; i < jarrayritualTypes.length(); i++) { 
	        		        		 
	        		        		JSONObject jsonObjectritualTypes = jarrayritualTypes.getJSONObject(i);
	        		        		if(jsonObjectritualTypes.has("id")){
	        		        			idritualTypes =jsonObjectritualTypes.getString("id");
	        		        		}
	        		        		if(jsonObjectritualTypes.has("code")){
	        		        			coderitualTypes =jsonObjectritualTypes.getString("code");
	        		        		}
	        		        		if(jsonObjectritualTypes.has("parentId")){
	        		        			parentIdRitualType =jsonObjectritualTypes.getString("parentId");
	        		        		}
	        		        		if(jsonObjectritualTypes.has("languageNo")){
	        		        			type_language =jsonObjectritualTypes.getString("languageNo");
	        		        		}
	        		        		learnbeantype = new RitualsMadhhabsBean();
		        		        		learnbeantype.setType_id(idritualTypes);
		        		        		learnbeantype.setType_code(coderitualTypes);
		        		        		learnbeantype.setType_parentId(parentIdRitualType);
		        		        		learnbeantype.setType_Language(type_language);
		          		                typelist.add(learnbeantype);
		        		        		myDatabase.addRitulasType(learnbeantype);


	        		        	 }
	        		           
	        	       		    }
	        		     
	        		       }
	 		        
	 		    } catch (Exception e) {
	 		      e.printStackTrace();
	 		       } 		
	            	 		
	            return null;
	        }
				
			@Override
			protected void onPostExecute(Void result) {
		         super.onPostExecute(result);
				try{
					// Without stored codes the madhab can be downloaded again later.
					List<RitualsMadhhabsBean> storedCodes = myDatabase.getRitulasCode("1", sharedPreff.getLanguageID());
					if (storedCodes == null || storedCodes.size() == 0) {
						sharedPreff.setMadhabdownloaded(false);
					}
					if(pDialog !=null && pDialog.isShowing()){
		                 	pDialog.dismiss();

						codelist = (ArrayList<RitualsMadhhabsBean>) myDatabase.getRitulasCode("1", sharedPreff.getLanguageID());

						if(codelist != null && codelist.size() >0) {
							// The tawaf and sai round counters are reset again once codes are
							// confirmed stored.
							sharedPreff.saveTawafRound("0");
							sharedPreff.saveSaiRound("0");
							madhhabs.setVisibility(View.GONE);
							button_conform.setVisibility(View.GONE);
							txt_select_madhab.setVisibility(View.GONE);
							ritulas_list.setVisibility(View.VISIBLE);


							// The adapter is built on the stored activity, and the madhab controls
							// are hidden so only the list shows.
							listViewAdapter = new ListViewAdapter(activity, R.layout.ritulaslist, codelist);
							ritulas_list.setAdapter(listViewAdapter);
						}else {
							// Shown when the download stored no codes for the current language.
							AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
							builder1.setTitle("No Data");
							builder1.setMessage(getString(R.string.Data_does_not_exists));
							builder1.setCancelable(true);

							builder1.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											dialog.cancel();
										}
									});


							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
	                 }
					
	 			}catch(Exception e){
	 				e.printStackTrace();
	 			}
	 	}		
	 	
	 }
		

		
		/**
		 * Shows each ritual code as a button labelled with its code text, reusing rows the list
		 * passes back in.
		 */
		class ListViewAdapter extends ArrayAdapter<RitualsMadhhabsBean> {
			 
		        public ListViewAdapter(Context context, int resource,
						List<RitualsMadhhabsBean> objects) {
		            super(context, resource, objects);
		        }
		        
		         /**
		          * Inflates ritulaslist only when there is no row to reuse, then sets the
		          * btn_umraha label from the item's code. Errors are printed and the row is
		          * returned as it is.
		          */
		         public View getView(int position, View view, ViewGroup parent) {
		             View rowView = view;
		             try{
		            	 RitualsMadhhabsBean userstatusbeans = getItem(position);
		            	 
		            	 if (rowView == null) {
		                     LayoutInflater inflater = LayoutInflater.from(activity);
		                     rowView = inflater.inflate(R.layout.ritulaslist, parent, false);
		                 }
		            	 
		            	 Button textuserId = (Button)rowView.findViewById(R.id.btn_umraha);
		                 textuserId.setText(userstatusbeans.getCode_code());
		
		                 
		             }catch (Exception e){
		            	 e.printStackTrace();
		             }
		            
		            return rowView;
		         
		        }
		        
		    }
		}
