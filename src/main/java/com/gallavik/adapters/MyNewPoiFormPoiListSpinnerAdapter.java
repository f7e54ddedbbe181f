/*
 * Supplies the rows of a spinner that pairs each category label with an icon, taking label and
 * icon from two parallel arrays at the same position, so categoryPics must be at least as long as
 * poiCatagoryIds. The closed spinner and its drop-down list use different layouts but fill them
 * the same way. Each call inflates a new view and decodes the icon as a square bitmap one
 * twentieth of the stored screen width.
 */
package com.gallavik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;

@SuppressLint("ViewHolder") public class MyNewPoiFormPoiListSpinnerAdapter extends ArrayAdapter<String> {

	Context context;
	private HajjApplicationSharedPreferences sharedPref;
	String[] poiCatagoryIds;
	/**
	 * Drawable resource ids, matched by index to the labels in poiCatagoryIds.
	 */
	int[] categoryPics;
	/**
	 * Icon edge length shared by both views; it is computed once in the constructor, so a later
	 * change to the stored screen width is not picked up.
	 */
	double size;
	private ImageScaling imageScaling;

	public MyNewPoiFormPoiListSpinnerAdapter(Context context, int textviewId, String[]  poiCatagoryIds,int[] categoryPics) {
		super(context, textviewId,  poiCatagoryIds);

		this.context = context;
		this.poiCatagoryIds = poiCatagoryIds;
		this.categoryPics = categoryPics;

		sharedPref = HajjApplicationSharedPreferences
				.getInstance();
		imageScaling = new ImageScaling();

		// For a stored width of 1080 this gives 54.
		size = sharedPref.getScreenWidth() / 20;
		

	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomDropdownView(position, cnvtView, prnt);
	}

	/**
	 * Drop-down entry: inflated against prnt only for layout parameters, then filled from the
	 * arrays at position.
	 */
	View getCustomDropdownView(int position, View cnvtView, ViewGroup prnt) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.spinner_selector_update_traffic,
				prnt, false);
		TextView spinner_Text = (TextView) mySpinner.findViewById(R.id.spinnerText);
		ImageView img_Subjects = (ImageView) mySpinner
				.findViewById(R.id.img_Subjects);

		spinner_Text.setText(poiCatagoryIds[position].toString());
		// The bitmap is decoded again on every call, from application resources rather than the
		// adapter's context.
		img_Subjects.setImageBitmap(imageScaling.decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),
				categoryPics[position], size, size));

		return mySpinner;
	}

	View getCustomView(int position, View cnvtView, ViewGroup prnt) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The collapsed layout is looked up with the same ids as the drop-down layout, so both
		// layouts must declare spinnerText and img_Subjects.
		View mySpinner = inflater.inflate(R.layout.spinnertext_image, prnt, false);
		TextView spinner_Text = (TextView) mySpinner.findViewById(R.id.spinnerText);
		ImageView img_Subjects = (ImageView) mySpinner
				.findViewById(R.id.img_Subjects);

		spinner_Text.setText(poiCatagoryIds[position].toString());

		img_Subjects.setImageBitmap(imageScaling.decodeFile(HajjApplicationLevelConstraints.getAppContext().getResources(),
				categoryPics[position], size, size));

		return mySpinner;

	}

}
