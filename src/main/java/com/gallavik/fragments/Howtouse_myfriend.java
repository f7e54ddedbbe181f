package com.gallavik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.R;

/**
 * A static "how to use" page of the help pager (MyhelpmenuAdapter).
 */
public class Howtouse_myfriend extends Fragment {
	FragmentManager fragmentManager;
	FrameLayout frameLayout;

	public static Howtouse_myfriend newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		Howtouse_myfriend fragment = new Howtouse_myfriend();
		fragment.fragmentManager = fragmentManager;
		fragment.frameLayout = frameLayout;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.howtouse_myfriend, container, false);
	}
}
