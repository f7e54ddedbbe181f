/*
 * Shows the steps of one guide. onCreateView reads the guide's detail rows for the guide ID and
 * the current language from the database. For each row it adds two TextViews to a LinearLayout: a
 * bold green heading and a black description. The guide ID and name reach the fragment through
 * newInstance, and onCreate reads them again from the arguments Bundle. Text sizes depend on
 * whether the stored device set is "tablet". The inner adapter and the static height helper are
 * not called from this fragment's own methods.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.beans.RitualsMadhhabsBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RitualsGuideFragment extends Fragment {

	// ARGUMENTS PASSED THROUGH newInstance
	private Activity activity;
	private FragmentManager fragmentManager;
	private FrameLayout frameLayout;
	/**
	 * newInstance sets these fields, and onCreate sets them again from the arguments Bundle, so
	 * after recreation they come only from the Bundle.
	 */
	private String guideID, guideName;

	// CLASS LEVEL DECLERATIONS
	View view;
	ListView ritulas_list;
	Spinner madhhabs;
	TextView guideheader;
	LinearLayout rel_text_prayer;

	// CLASS LEVEL ARRAYLIST DECLERATIONS
	List<RitualsMadhhabsBean> dbguidelist;

	// HELPERS INITIALIZATIONS
	MyDatabase myDatabase;
	HajjApplicationSharedPreferences sharedPreff;
	private ListViewAdapter listViewAdapter = null;

	/**
	 * Holds the stored language ID parsed as an int; the adapter reads it to pick text alignment.
	 */
	int languageid;

	/**
	 * Arguments are stored straight into fields on the new instance; the guide ID and name are also
	 * kept in the arguments Bundle so they survive recreation.
	 */
	public static RitualsGuideFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout,
			String guideID, String guideName) {
		RitualsGuideFragment ritualsGuideFragment = new RitualsGuideFragment();
		ritualsGuideFragment.fragmentManager = fragmentManager;
		ritualsGuideFragment.guideID = guideID;
		ritualsGuideFragment.frameLayout = frameLayout;
		ritualsGuideFragment.guideName = guideName;
		Bundle args = new Bundle();
		args.putString("guideID", guideID);
		args.putString("guideName", guideName);
		ritualsGuideFragment.setArguments(args);

		return ritualsGuideFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onCreateView can build TextViews and the adapter can inflate rows with the
		// activity as context.
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = null;
		// Bundle values overwrite the fields that newInstance set; with no arguments, the fields
		// keep whatever newInstance gave them.
		if (getArguments() != null) {
			guideID = getArguments().getString("guideID");
			guideName = getArguments().getString("guideName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		try {
			view = inflater.inflate(R.layout.fragment_rituals_guide_screen_popup, container, false);

			// The database and preferences are fetched in onCreateView, so any code that runs
			// before the view is created must not use them.
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
			sharedPreff = HajjApplicationSharedPreferences.getInstance();

			// FIND THE ID
			guideheader = (TextView) view.findViewById(R.id.txt_stepintru);
			rel_text_prayer = (LinearLayout) view.findViewById(R.id.rel_text_prayer);

			guideheader.setText(guideName);
			// Guide details
			dbguidelist = myDatabase.getGuideDetail(guideID, sharedPreff.getLanguageID());
			// A non-numeric language ID throws NumberFormatException here; the catch below
			// swallows it and the view is returned with only its header filled in.
			languageid = Integer.parseInt(sharedPreff.getLanguageID());

			// An empty result leaves the layout as inflated, with just the header text.
			if (dbguidelist.size() > 0) {

				List<TextView> textList = new ArrayList<>(dbguidelist.size());

				if (rel_text_prayer != null) {
					// Clears any earlier children so rows are not added twice to the same layout.
					rel_text_prayer.removeAllViews();
				}

				for (int i = 0; i < dbguidelist.size(); i++) {
					// GUIDE
					TextView newTV = new TextView(activity);

					// The text is only set when non-empty, but the TextView is still added, so
					// each row always adds exactly two views; the trailing "\n" leaves a blank
					// line under the heading.
					if (dbguidelist.get(i).getGuide_guide() != null && dbguidelist.get(i).getGuide_guide().length() > 0)
						newTV.setText(dbguidelist.get(i).getGuide_guide() + "\n");
					newTV.setTextColor(getResources().getColor(R.color.green));
					// An exact "tablet" match picks 25 here and 24 for the description; any other
					// value picks 19 and 18, in sp units.
					if (sharedPreff.getDeviceSet().equals("tablet")) {
						newTV.setTextSize(25);
					} else {
						newTV.setTextSize(19);
					}
					newTV.setPadding(20, 0, 20, 0);
					// The boldText style is applied after colour and size, so any colour or size
					// that the style defines replaces the values set above.
					newTV.setTextAppearance(activity, R.style.boldText);
					rel_text_prayer.addView(newTV);
					textList.add(newTV);

					// GUIDE DESCRIPTION
					TextView prayerinlang = new TextView(activity);

					if (dbguidelist.get(i).getGuide_stepDescription() != null
							&& dbguidelist.get(i).getGuide_stepDescription().length() > 0)
						prayerinlang.setText(dbguidelist.get(i).getGuide_stepDescription() + "\n\n");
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
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Sets the ListView height to the total height of all its rows plus the dividers, so every row
	 * shows at once; it does nothing for a list with no adapter or with fewer than two items.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Get list adapter of the listview
		ListAdapter listAdapter = listView.getAdapter();

		// Check if the adapater has been set or not
		if (listAdapter != null && listAdapter.getCount() > 1) {

			// Then get the widht of the list (from the listview widht)
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
			int totalHeight = 0;
			View view = null;
			for (int i = 0; i < listAdapter.getCount(); i++) {

				// Call getView to manage each item in the listview
				view = listAdapter.getView(i, view, listView);
				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}

			// Get the total height of the divider between the items, and add
			// them
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: 3 rows measured at 100 px each with a 2 px divider give 300 + 2 × (3 − 1) =
			// 304 px.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);
			listView.requestLayout();

		}
	}

	// CUSTOM ADAPTER
	class ListViewAdapter extends ArrayAdapter<RitualsMadhhabsBean> {

		public ListViewAdapter(Context context, int resource, List<RitualsMadhhabsBean> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View rowView = view;

			RitualsMadhhabsBean ritualsireBean = getItem(position);

			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				rowView = inflater.inflate(R.layout.rituals_guide_popuplist, parent, false);
			}

			try {
				TextView textuserId = (TextView) rowView.findViewById(R.id.txt_stepdescription);
				TextView textguide = (TextView) rowView.findViewById(R.id.txt_guide);
				// Language IDs 1 and 4 right-align the step description; all others left-align it.
				// The heading view is always right-aligned.
				if (languageid == 1 || languageid == 4) {
					textguide.setGravity(Gravity.RIGHT);
				} else {
					textguide.setGravity(Gravity.LEFT);
				}
				textuserId.setGravity(Gravity.RIGHT);

				// The view named textuserId shows the guide heading and textguide shows the step
				// description; each branch sets visibility explicitly because recycled rows keep
				// the previous state.
				if (ritualsireBean.getGuide_guide() != null && ritualsireBean.getGuide_guide().length() > 0) {
					textuserId.setVisibility(View.VISIBLE);
					textuserId.setText(ritualsireBean.getGuide_guide());

				} else {
					textuserId.setVisibility(View.GONE);
				}

				if (ritualsireBean.getGuide_stepDescription() != null
						&& ritualsireBean.getGuide_stepDescription().length() > 0) {
					textguide.setVisibility(View.VISIBLE);
					textguide.setText(ritualsireBean.getGuide_stepDescription());

				} else {
					textguide.setVisibility(View.GONE);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return rowView;
		}

	}

}
