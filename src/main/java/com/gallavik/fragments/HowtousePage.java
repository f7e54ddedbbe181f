package com.gallavik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.R;

/**
 * A static "how to use" page of the help pager (MyhelpmenuAdapter): its topic's title and text.
 */
public abstract class HowtousePage extends Fragment {
	private final int title, text;

	HowtousePage(int title, int text) {
		this.title = title;
		this.text = text;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.howtouse_page, container, false);
		((TextView) view.findViewById(R.id.txt_howtouse_title)).setText(title);
		((TextView) view.findViewById(R.id.txt_howtouse_text)).setText(text);
		return view;
	}
}
