/*
 * Spinner adapter for language names that inflates a new view on every call:
 * settings_spinnertext_language with its spinner_Text view for the closed spinner, and
 * settings_spinnertext with spinnerText for drop-down rows. The two layouts use different text
 * view ids, so each method looks up its own id.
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
 * reused here.
 */
@SuppressLint("ViewHolder")
public class MyLanguageSpinnerAdapter extends ArrayAdapter<String>
{
	Context context;
	String[] languageinarray;

	public MyLanguageSpinnerAdapter(Context context, int textViewResourceId,
			String[] languageinarray)
	{
		// The superclass also holds the array and answers getCount from it; a position beyond the
		// array throws in either view method.
		super(context, textViewResourceId, languageinarray);
		this.context = context;
		this.languageinarray = languageinarray;
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt)
	{

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.settings_spinnertext_language, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinner_Text);
		main_text.setText(languageinarray[pos]);
		return mySpinner;
	}

	@Override
	public View getDropDownView(int pos, View cnvtView, ViewGroup prnt)
	{

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflater.inflate(R.layout.settings_spinnertext, prnt,
				false);
		TextView main_text = (TextView) mySpinner
				.findViewById(R.id.spinnerText);
		main_text.setText(languageinarray[pos].toString());
		return mySpinner;
	}
}
