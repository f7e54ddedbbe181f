/*
 * Lets a user ask for password recovery. onClick checks that the username field is not empty and
 * that a connection exists, then starts Send_ActivationCode. The task shows a spinner and posts
 * the username, the SMS checkbox state and the stored language number as JSON. It reads the
 * "status" string from the reply, and onPostExecute turns that status into a toast and, for most
 * statuses, pops the back stack to leave this screen. The checkbox listener and the task share the
 * isChecked field, so the sendSMS value is whatever the box held when the request body was built.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.api.ApiUtils;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class Forgetpassword_Fragement extends Fragment implements View.OnClickListener{
	private FrameLayout frameLayout;
	private View view;
	private FragmentManager fragmentManager;

	Button send_code;
	Activity activity;
	private LandingFragment mainFragment;
	EditText username;
	CheckBox pass_onPhone;
	HajjApplicationSharedPreferences sharedPreff;
	Boolean isChecked=false;
	private Send_ActivationCode sendActivationCode;
	Logger logger;
	/**
	 * Stores the host's fragment manager and frame directly on the instance rather than in an
	 * arguments bundle.
	 */
	public static Forgetpassword_Fragement newInstance(FragmentManager fragmentManager,FrameLayout frameLayout) {
		Forgetpassword_Fragement fragment = new Forgetpassword_Fragement();
		fragment.frameLayout = frameLayout;
		fragment.fragmentManager = fragmentManager;
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// Fetched here, before onCreateView, so the language number and location are available to
		// the task and its logging.
		sharedPreff=HajjApplicationSharedPreferences.getInstance();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = null;
		// Any failure while inflating or binding is swallowed, so the method can return null with
		// no listeners attached.
		try {
			view = inflater.inflate(R.layout.newforgotpassword, container,
					false);
			username=(EditText)view.findViewById(R.id.username);
			// The asterisk appended to the hint marks the field as required.
			username.setHint(getResources().getString(R.string.username_email)+"*");
			pass_onPhone=(CheckBox)view.findViewById(R.id.check_mobile);
			pass_onPhone.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Mirrors the checkbox into the fragment field that doInBackground sends as
					// sendSMS.
					if(isChecked){
						Forgetpassword_Fragement.this.isChecked=true;
					}
					else{
						Forgetpassword_Fragement.this.isChecked=false;
					}

				}
			});
			send_code=(Button)view.findViewById(R.id.send_code);
			send_code.setOnClickListener(this);

		} catch (Exception e) {
		}
		return view;
	}
	private void hideKeyboard() {
		// Uses the activity stored in onAttach; when no view has focus there is no window token,
		// so the keyboard is left as is.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_code:
			// toString never yields null here, so only the length test matters; input made only of
			// spaces still passes.
			if(username.getText().toString()!=null&&username.getText().toString().length()>0){
				hideKeyboard();
				if (Util.checkInternetConnection()) {
				// A new task is built on every click because an AsyncTask instance can be executed
				// only once.
				sendActivationCode=new Send_ActivationCode();
				sendActivationCode.execute();
				}
				else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), R.string.please_fill_the_details, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * The String params are unused; the request reads its input straight from the fragment's
	 * fields.
	 */
	class Send_ActivationCode extends
	AsyncTask<String, Void, String> {
		/**
		 * Starts empty, so if the request or the parsing fails, doInBackground returns "" and
		 * onPostExecute takes its final fallback branch.
		 */
		String status="";
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Cancelling the dialog also cancels the task with interruption, so onPostExecute does
			// not run for that request.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(android.content.DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					sendActivationCode.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... params) {
			try{
				ApiUtils conn=new ApiUtils();
				JSONObject activation_obj=new JSONObject();
				// Builds the request body from the current field text, checkbox state and saved
				// language number.
				activation_obj.put("usernameOrEmail", username.getText().toString());
				activation_obj.put("sendSMS", isChecked);
				activation_obj.put("languageNo", sharedPreff.getLanguageID());		
				String activationmobile_json=activation_obj.toString();
				String response=conn.postData(null, "https://api.pilgrimapp.example/v02/auth/forgotPassword",activationmobile_json, "POST");
				// A reply that is not JSON, or has no "status" key, throws here; the exception is
				// printed and status stays empty.
				JSONObject json_response=new JSONObject(response);
				status=json_response.getString("status");

			}catch(Exception e){
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				// The spinner is dismissed before any branch so it never outlives the request.
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Each branch compares the status without case. For example, "1113" shows the
				// SMS-sent toast and closes the screen, while "5119", "5107" and "6000" show a
				// toast and keep the screen open so the user can try again.
				if(result!=null&&result.equalsIgnoreCase("1111")){
					Toast.makeText(getActivity(), R.string.email_and_sms_sent, Toast.LENGTH_SHORT).show();
					// Only this branch configures log4j and logs the username, the stored
					// coordinates and the checkbox state.
					ConfigureLog4J.configure(); 
					logger = Logger.getLogger("Forgot Password");
					logger.info("User Id : "+username.getText().toString()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^Phone Number : "+isChecked);
					getActivity().getSupportFragmentManager().popBackStack();
				}else if(result!=null&&result.equalsIgnoreCase("5119")){
					Toast.makeText(getActivity(), R.string.empty_username_email, Toast.LENGTH_SHORT).show();
				}else if(result!=null&&result.equalsIgnoreCase("5107")){
					Toast.makeText(getActivity(), R.string.for_regular_user_only, Toast.LENGTH_SHORT).show();
				}
				else if(result!=null&&result.equalsIgnoreCase("1112")){
					Toast.makeText(getActivity(), R.string.email_sent_to_your_registered_email_id, Toast.LENGTH_SHORT).show();
					getActivity().getSupportFragmentManager().popBackStack();
				}else if(result!=null&&result.equalsIgnoreCase("1113")){
					Toast.makeText(getActivity(), R.string.sms_sent_to_your_registered_mobile_number, Toast.LENGTH_SHORT).show();
					getActivity().getSupportFragmentManager().popBackStack();
				}else if(result!=null&&result.equalsIgnoreCase("6000")){
					Toast.makeText(getActivity(), R.string.unable_to_recover, Toast.LENGTH_SHORT).show();
				}
				else if(result!=null&&result.equalsIgnoreCase("5021")){
					Toast.makeText(getActivity(), R.string.no_such_user, Toast.LENGTH_SHORT).show();
					getActivity().getSupportFragmentManager().popBackStack();
				}else{
					// Any other status, including the empty string from a failed request, is
					// reported as a server connection failure and closes the screen.
					Toast.makeText(getActivity(), R.string.txt_unable_to_connect_with_server, Toast.LENGTH_SHORT).show();
					getActivity().getSupportFragmentManager().popBackStack();
				}

				super.onPostExecute(result);
			} catch (Exception e) {
				// Exceptions raised while showing toasts or popping the back stack are printed and
				// otherwise ignored.
				e.printStackTrace();
			}
		}
	}

}
