/*
 * Changes the HomeScreen toolbar title only while the help layout is attached. onAttach sets the
 * how-to-use title and onDetach sets the compass title again, so the two calls come as a pair.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.HomeScreen;
import com.gallavik.R;

/**
 * Help page of the Qibla compass, added over QiblaCompassFragment; on detach the toolbar gets the
 * compass title back.
 */
public class QiblaCompassHelpFragment extends Fragment {
	Activity activity;

	public static QiblaCompassHelpFragment newInstance() {
		return new QiblaCompassHelpFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept because onDetach needs it for its cast. The host must be a
		// HomeScreen, or both casts throw ClassCastException.
		this.activity = activity;
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.how_to_use);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qibla_compass_help, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.module_quibla_compass);
	}
}
