/*
 * Spinner adapter for a string array that inflates a new view on every call: currency_spinnertext
 * for the closed spinner and currency_spinner_selector for each drop-down row, each writing the
 * array entry into its spinnerText view. convertView is ignored, so no view is reused.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.R;

public class MyCurrencySpinnerAdapter extends ArrayAdapter<String>
{
	Context context;
	String[] country;

	public MyCurrencySpinnerAdapter(Context context, int textViewResourceId,
			String[] country)
	{
		// The superclass gets the same array, so getCount and getItem follow it, while both view
		// methods read the country field directly.
		super(context, textViewResourceId, country);
		this.context = context;
		this.country = country;
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt)
	{

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.currency_spinnertext, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);
		main_text.setText(country[pos].toString());
		return mySpinner;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
	{

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.currency_spinner_selector, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);
		main_text.setText(country[position].toString());
		return mySpinner;
	}

}
