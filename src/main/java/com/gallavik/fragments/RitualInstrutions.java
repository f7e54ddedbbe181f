/*
 * Shows a text passed in at creation. newInstance stores the string in a field, and onCreateView
 * copies it into the instruction view.
 */
package com.gallavik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavik.R;

/**
 * Shows the instruction text of the current ritual step, added over RitulasViewRitualsFragment.
 */
public class RitualInstrutions extends Fragment {
	private String instruction;

	/**
	 * The manager and the layout are ignored; only the instruction is kept.
	 */
	public static RitualInstrutions newInstance(FragmentManager fragmentManager, FrameLayout frameLayout,
			String instruction) {
		RitualInstrutions fragment = new RitualInstrutions();
		fragment.instruction = instruction;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ritual_instructions, container, false);
		((TextView) view.findViewById(R.id.txt_instruction)).setText(instruction);
		return view;
	}
}
