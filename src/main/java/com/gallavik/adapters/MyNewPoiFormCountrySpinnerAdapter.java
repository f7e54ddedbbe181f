/*
 * Country spinner adapter that builds each view anew from the string array: spinnertext_country
 * for the closed spinner and spinner_selector_poi for drop-down rows, both writing into a
 * spinnerText view. With no view reuse, every call costs one inflate and one lookup.
 */
package com.gallavik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.R;

/**
 * Silences the lint warning about inflating without a view holder, since convertView is never
 * reused.
 */
@SuppressLint("ViewHolder")
public class MyNewPoiFormCountrySpinnerAdapter extends ArrayAdapter<String> {

	Context context;
	String[] country;

	public MyNewPoiFormCountrySpinnerAdapter(Context context,
			int textViewResourceId, String[] country) {
		// The array also goes to the superclass, which answers getCount from it; an index beyond
		// the array throws in either view method.
		super(context, textViewResourceId, country);
		this.context = context;
		this.country = country;
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.spinnertext_country, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);
		main_text.setText(country[pos].toString());
		return mySpinner;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.spinner_selector_poi, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);
		main_text.setText(country[position].toString());
		return mySpinner;
	}

}
