// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a plain map-coloured view holding one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE5E3DF);
		getMap().view = view;
		return view;
	}

	/**
	 * Never null here, unlike Play services, where getMap gives null until the fragment's view is
	 * ready.
	 */
	public final GoogleMap getMap() {
		if (map == null)
			map = new GoogleMap();
		return map;
	}
}
