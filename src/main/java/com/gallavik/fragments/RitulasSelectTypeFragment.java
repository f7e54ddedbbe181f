/*
 * Lists the ritual types from the shared RitulasAppBean instance, one button-labelled row each.
 * Tapping a type loads its rituals for the current language. If any are found, it records an
 * attended status, writes a log line, stores guide headings and rituals in the shared instance,
 * and opens RitulasViewRitualsFragment through HomeScreen. Otherwise it shows a "no data" alert.
 * The toolbar title is set to the type in onAttach and reset in onDetach. Both lifecycle methods
 * and the click path cast the activity to HomeScreen.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.beans.RitualsMadhhabsBean;
import com.gallavik.beans.RitulasAppBean;
import com.gallavik.beans.Ritulasbean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RitulasSelectTypeFragment extends Fragment {
	// ARGUMENTS PASSED THROUGH newInstance
	Activity activity;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;
	/**
	 * Type title for the toolbar; set by newInstance or read back from the Bundle in onAttach.
	 */
	String OpenRitualType;

	// CLASS LEVEL DECLARATIONS
	View view;
	ListView ritulas_list;
	Button button_conform;
	Spinner madhhabs;
	TextView txt_select_madhab;

	// CLASS LEVEL ARRAYLIST DECLARATIONS
	List<Ritulasbean> dbritulaslist;
	RitualSelectMadhhabFragment.RitulasPrayer _ritulasprayer;
	/**
	 * Shared instance whose type list backs the adapter and which receives the guide list and
	 * rituals before navigation.
	 */
	RitulasAppBean _ritulaslist;
	ArrayList<RitualsMadhhabsBean> getguidelist;

	// HELPERS INITIALIZATIONS
	MyDatabase myDatabase;
	HajjApplicationSharedPreferences sharedPreff;
	private ListViewAdapter listViewAdapter = null;
	private static final String ARG_OPEN_RITUAL_TYPE = "open_ritual_type";

	public static RitulasSelectTypeFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout,
			String OpenRitualType) {
		RitulasSelectTypeFragment ritulasSubMadhhabsFragment = new RitulasSelectTypeFragment();
		ritulasSubMadhhabsFragment.fragmentManager = fragmentManager;
		ritulasSubMadhhabsFragment.frameLayout = frameLayout;
		ritulasSubMadhhabsFragment.OpenRitualType = OpenRitualType;
		Bundle args = new Bundle();
		args.putString(ARG_OPEN_RITUAL_TYPE, OpenRitualType);
		ritulasSubMadhhabsFragment.setArguments(args);
		return ritulasSubMadhhabsFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After recreation the fields from newInstance are null, so the title must come from the
		// Bundle before it is shown.
		if (OpenRitualType == null && getArguments() != null) {
			OpenRitualType = getArguments().getString(ARG_OPEN_RITUAL_TYPE);
		}
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(OpenRitualType);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_ritulaslist = RitulasAppBean.getInstance();
		// Falls back to the fragment's own manager when newInstance did not supply one.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		view = null;
		// Falls back to the container when it is a FrameLayout, so the next fragment still
		// receives a layout after recreation.
		if (frameLayout == null && container instanceof FrameLayout) {
			frameLayout = (FrameLayout) container;
		}
		try {
			view = inflater.inflate(R.layout.fragment_madhhabs, container, false);

			// FIND THE ID
			madhhabs = (Spinner) view.findViewById(R.id.spinner_madhhabs);
			// The layout is shared with the madhhab screen; the spinner, confirm button and label
			// are hidden so only the list shows.
			madhhabs.setVisibility(View.GONE);
			button_conform = (Button) view.findViewById(R.id.button_conform);
			txt_select_madhab = (TextView) view.findViewById(R.id.txt_select_madhab);
			button_conform.setVisibility(View.GONE);
			txt_select_madhab.setVisibility(View.GONE);


			ritulas_list = (ListView) view.findViewById(R.id.ritulas_code);
			ritulas_list.setVisibility(View.VISIBLE);

			// ITIALIIZATIONS
			getguidelist = new ArrayList<>();
			sharedPreff = HajjApplicationSharedPreferences.getInstance();


			// The adapter is backed by the same type list that onItemClick indexes, so a position
			// maps straight to a type.
			listViewAdapter = new ListViewAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.ritulaslist,
					_ritulaslist.getTypelist());
			ritulas_list.setAdapter(listViewAdapter);

			ritulas_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// Rituals are looked up by the tapped type's ID in the stored language.
					dbritulaslist = myDatabase.getAllRitualsContacts(_ritulaslist.getTypelist().get(position).getType_id(),sharedPreff.getLanguageID());
					if (dbritulaslist != null && dbritulaslist.size()>0) {
						// The status text is the attended string, a space, then the type code.
						myDatabase.insertModuleStatus(1,getResources().getString(R.string.text_attended)+" "+_ritulaslist.getTypelist().get(position).getType_code());

						// Log the selected ritual type
						ConfigureLog4J.configure();
						Logger logger_locupdate = Logger.getLogger("Rituals");
						// Fields are joined with "^" into a single log line.
						logger_locupdate.info("User Id : " + sharedPreff.getUSERID_Sociallogin() +"^"+"Latitude : " + sharedPreff.getCurrentLatitude() + "^" + "Longitude : " +
								sharedPreff.getCurrentLongitude() + "^" + "Type : " + _ritulaslist.getTypelist().get(position).getType_code() + "^" + "Status : CLICKED");
						getguidelist = myDatabase.getGuideHeadingData(sharedPreff.getLanguageID());

						for (int i = 0; i < getguidelist.size(); i++) {
						}

						// The guide list is only replaced when non-empty, so an earlier non-empty
						// list stays in place.
						if (getguidelist != null && getguidelist.size() > 0) {
							_ritulaslist.setGuidelist(getguidelist);
						}
						// The cast requires getAllRitualsContacts to return an ArrayList.
						_ritulaslist.setRitulaslist((ArrayList<Ritulasbean>) (dbritulaslist));
						// The shared instance is filled before the next fragment is created, so
						// that fragment can read it.
						RitulasViewRitualsFragment ritulasView = RitulasViewRitualsFragment.newInstance(fragmentManager, frameLayout, _ritulaslist.getTypelist().get(position).getType_id(), _ritulaslist.getTypelist().get(position).getType_code());
						((HomeScreen) activity).launchNormalFragment(ritulasView, RitulasViewRitualsFragment.class.toString());
					}
					else {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
						builder1.setTitle(getString(R.string.No_data));
						builder1.setMessage(getString(R.string.Data_does_not_exists));
						// The dialog can be dismissed with Back, and the Ok button cancels it.
						builder1.setCancelable(true);
						builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				}
			});



		} catch (Exception ex) {
		}

		// Returns null if inflation throws, because view was reset to null at the start.
		return view;
	}

	/**
	 * RESTORE THE TOOLBAR TITLE
	 */

	@Override
	public void onDetach() {
		// Uses the activity saved in onAttach to reach the toolbar.
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(getString(R.string.text_rituals));
	}

	class ListViewAdapter extends ArrayAdapter<RitualsMadhhabsBean> {

		public ListViewAdapter(Context context, int resource, List<RitualsMadhhabsBean> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View rowView = view;

			RitualsMadhhabsBean ritualsireBean = getItem(position);

			if (rowView == null) {
				// Rows are inflated with the application context, not the activity.
				LayoutInflater inflater = LayoutInflater.from(HajjApplicationLevelConstraints.getAppContext());
				rowView = inflater.inflate(R.layout.ritulaslist, parent, false);
			}

			Button textuserId = (Button) rowView.findViewById(R.id.btn_umraha);

			// Each row is a button labelled with the type's code.
			textuserId.setText(ritualsireBean.getType_code());

			return rowView;
		}

	}

}
