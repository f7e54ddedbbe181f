/*
 * Displays language names from a string array in a spinner. The closed spinner and the drop-down
 * entries use different layouts whose text views carry different ids, spinner_Text and
 * spinnerText. Each layout must keep the id its method looks up. A new view is inflated on every
 * call and filled from the array entry at the given position.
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

@SuppressLint("ViewHolder") public class MyTranslateLanguageSpinnerAdapter extends ArrayAdapter<String> {

	Context context;

	/**
	 * The same array given to ArrayAdapter; spinner positions index it directly.
	 */
	String[] languageinarray;

	public MyTranslateLanguageSpinnerAdapter(Context context, int textviewId, String[] languageinarray) {
		super(context, textviewId, languageinarray);

		this.context = context;

		this.languageinarray = languageinarray;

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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myMainTranslateSpinner = inflater.inflate(
				R.layout.settings_spinnertext, prnt, false);
		// The drop-down layout uses the id spinnerText, while the collapsed layout in
		// getCustomView uses spinner_Text.
		TextView text_subject = (TextView) myMainTranslateSpinner
				.findViewById(R.id.spinnerText);

		text_subject.setText(languageinarray[position].toString());

		return myMainTranslateSpinner;
	}

	View getCustomView(int position, View cnvtView, ViewGroup prnt) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myMainTranslateSpinner = inflater.inflate(
				R.layout.settings_spinnertext_language_transalate, prnt, false);
		TextView text_subject = (TextView) myMainTranslateSpinner
				.findViewById(R.id.spinner_Text);

		text_subject.setText(languageinarray[position]);

		return myMainTranslateSpinner;

	}

}
