/*
 * On a button press, reads the typed code, checks the connection, then posts the code with the
 * stored user id from Send_ActivationCode, off the main thread. A progress dialog covers the
 * request, and cancelling it both closes the dialog and cancels the task. A reply with status 1111
 * sets the authentication and login flags in shared preferences and launches LandingFragment
 * through HomeScreen. Any other reply, including a failed request, shows an error toast.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.JSONParser;
import com.gallavik.utils.Util;

import org.json.JSONObject;

/**
 * Shown after a regular registration: the user types the activation code sent by SMS; a valid
 * code marks the mobile as verified and opens the landing screen.
 */
public class SMS_activationFragment extends Fragment implements View.OnClickListener {
	private FrameLayout frameLayout;
	private FragmentManager fragmentManager;
	private View view;
	EditText activationCode;
	Activity activity;
	HajjApplicationSharedPreferences share_pref;
	private Send_ActivationCode sendactivation_code;

	public static SMS_activationFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		SMS_activationFragment fragment = new SMS_activationFragment();
		// The manager and the layout are kept only to be passed on to LandingFragment on success.
		fragment.frameLayout = frameLayout;
		fragment.fragmentManager = fragmentManager;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The preferences are fetched here, before any click, so the task can read the user id and
		// write the flags.
		share_pref = HajjApplicationSharedPreferences.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = null;
		// Any exception during inflation or the view lookups is swallowed. The button may then
		// have no listener, and the view returned may be null.
		try {
			view = inflater.inflate(R.layout.sms_activation, container, false);
			activationCode = (EditText) view.findViewById(R.id.edit_activation_code);
			Button activate = (Button) view.findViewById(R.id.button_activate);
			activate.setOnClickListener(this);
		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		String code = activationCode.getText().toString().trim();
		// The code is trimmed first, so a code of only spaces counts as empty and nothing is sent.
		if (code.length() < 1) {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.please_enter_activation_code, Toast.LENGTH_SHORT).show();
		} else if (Util.checkInternetConnection()) {
			// The task is stored in a field so the dialog's cancel listener can reach and cancel
			// it.
			sendactivation_code = new Send_ActivationCode();
			sendactivation_code.execute(code);
		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
		}
	}

	/******************** AsyncTask to Send ActivationCode *********************************/
	class Send_ActivationCode extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Starts empty, so if the request or the parsing throws, doInBackground returns "" and
		 * onPostExecute takes the error branch.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_activation_code_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Once the task is cancelled, AsyncTask calls onCancelled instead of
					// onPostExecute, so no flags are saved and no screen change happens.
					sendactivation_code.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			try {
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", args[0]);
				// The registration saved the new user's id; the SMS was sent to that user's number.
				activation_obj.put("userId", share_pref.getUSERID());
				String response = json.postData(ApiConstants.register_checkActivationCode, activation_obj.toString());
				// A null or non-JSON response throws here, and the status stays empty.
				status = new JSONObject(response).getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Only the status 1111 counts as success; the empty status left by a failure falls
				// through to the toast.
				if (result.equalsIgnoreCase("1111")) {
					// Both flags are saved before the landing screen is launched.
					share_pref.saveauthentication(true);
					share_pref.saveisLogin(true);
					Fragment fragment = LandingFragment.newInstance(fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment, LandingFragment.class.toString());
				} else {
					Toast.makeText(getActivity(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
