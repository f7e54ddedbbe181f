/*
 * Shows an array of strings in a spinner, with one text-only layout for the closed spinner and
 * another for the drop-down entries. Both methods inflate a fresh view on each call and copy the
 * string at the given position into the view with id spinnerText, so both layouts must contain
 * that id.
 */
package com.gallavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallavik.R;

public class MySpinnerAdapter extends ArrayAdapter<String> {

	Context context;
	/**
	 * The same array handed to ArrayAdapter, indexed directly by the spinner position.
	 */
	String[] country;

	public MySpinnerAdapter(Context context, int textviewId, String[] country) {
		super(context, textviewId, country);

		this.context = context;
		this.country = country;

	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		return getCustomDropdownView(position, cnvtView, prnt);
	}

	View getCustomDropdownView(int position, View cnvtView, ViewGroup prnt) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing prnt with attach set to false gives the view its layout parameters while leaving
		// it to the spinner to add the returned view.
		View mySpinner = inflater.inflate(R.layout.currency_spinner_selector, prnt, false);
		TextView spinner_Text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);

		spinner_Text.setText(country[position].toString());

		return mySpinner;
	}

	View getCustomView(int position, View cnvtView, ViewGroup prnt) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.currency_spinnertext, prnt, false);
		TextView spinner_Text = (TextView) mySpinner.findViewById(R.id.spinnerText);
		spinner_Text.setText(country[position].toString());

		return mySpinner;

	}

}
