/*
 * Collects a user name and asks the remote auth service to reset the password. The send button
 * checks that the field is not empty, hides the keyboard and starts Send_ActivationCode. That task
 * shows a cancellable spinner, posts a JSON body built from the form fields and reads the status
 * field from the reply. onPostExecute turns the status into one of four outcomes: logging the
 * request and popping the back stack, or showing one of three toasts.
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
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class Newforgetpassword extends Fragment implements View.OnClickListener {
	EditText isdcode,username,mobilenumber;
	Logger logger;
	CheckBox check_mobile;
	
	private View view;
	private LandingFragment mainFragment;
	private FragmentManager fragmentManager;
	HajjApplicationSharedPreferences sharedPreff;
	private FrameLayout frameLayout;

	

	
	Button send_code;
	
	
	/**
	 * The manager and frame layout are stored straight into fields on the new instance.
	 */
	public static Newforgetpassword newInstance(FragmentManager fragmentManager,FrameLayout frameLayout) {
		Newforgetpassword pf = new Newforgetpassword();
		pf.frameLayout=frameLayout;
		pf.fragmentManager = fragmentManager;
		return pf;
	}

	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Fetched at attach time so that onPostExecute can read the stored location for its log
		// entry.
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = null;

		try {

			view = inflater.inflate(R.layout.newforgotpassword,container, false);
			
			
			
			username=(EditText)view.findViewById(R.id.username);
			// The hint is the resource text with an asterisk added to mark the field as required.
			username.setHint(getResources().getString(R.string.username_email)+"*");

			check_mobile=(CheckBox)view.findViewById(R.id.check_mobile);
			check_mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				}
			});
			
			
			
			send_code=(Button)view.findViewById(R.id.send_code);
			
			send_code.setOnClickListener(this);
			

			
		} 
		
		catch (Exception e) {
			
		}

		return view;
	}
	
	/**
	 * Uses the activity saved in onAttach; nothing happens when no view has focus.
	 */
	private void hideKeyboard() {   
	    // Check if a view has focus:
	    View view = activity.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(
	        	      Context.INPUT_METHOD_SERVICE); 
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	        
	    }
	}


	@Override
	public void onDetach() {
		super.onDetach();
		
	
	}
	
	/**
	 * Holds the running task so the dialog's cancel listener can reach it; each valid click
	 * replaces it with a new task.
	 */
	private  Send_ActivationCode sendActivationCode;
	@Override
	public void onClick(View v) {
	
		switch(v.getId()){
		
		
		case R.id.send_code:
			// The length check is the one that takes effect, since toString() gives a string here;
			// a name made only of spaces still passes.
			if(username.getText().toString() != null && username.getText().toString().length() > 0){
				
				hideKeyboard();
				
				sendActivationCode = new Send_ActivationCode();
				// execute() uses the default serial executor.
				sendActivationCode.execute();
				
			}else{
				
				Toast.makeText(getActivity(), R.string.please_fill_the_details, Toast.LENGTH_SHORT).show();
				
				
			}
			
			
			
			break;
		
		}
		
	}
	
	class Send_ActivationCode
	extends AsyncTask<String, Void, String> {
		
		ProgressDialog pDialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_));
			// Touching outside does not cancel, but the back key still does, which runs the cancel
			// listener below.
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}

					// cancel(true) interrupts the background call, and AsyncTask then skips
					// onPostExecute, so no toast or navigation follows.
					sendActivationCode.cancel(true);

				}
			});

			pDialog.show();
			
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
		
			String isd = "";
			
			// The ISD code and mobile number fields are optional and may be absent
			if(isdcode != null && isdcode.getText().toString().length() > 0) {
				// parseInt drops leading zeros, so "0091" is sent as "91".
				isd = isd + Integer.parseInt(isdcode.getText().toString());
				
			}
			
			try {

				ApiUtils conn = new ApiUtils();
				
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("userName", username.getText().toString());
				// The mobile number is sent as the ISD part and the number joined by "-". With
				// both fields absent it is just "-".
				activation_obj.put("mobileNumber", isd+"-"+(mobilenumber != null ? mobilenumber.getText().toString() : ""));
				
				String activationmobile_json = activation_obj.toString();

				// The reply must be a JSON object with a status field. A network, parse or
				// missing-field failure leaves status as "", which falls to the final toast.
				String response = conn
						.postData(null,
								"https://api.pilgrimapp.example/v02/auth/forgotPassword",
								activationmobile_json, "POST");

				JSONObject obj = new JSONObject(response);
				status = obj.getString("status");

			} catch (Exception e) {

				e.printStackTrace();

			}

			// Never null, because status starts as "" and is only replaced by a parsed string.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			
			// The spinner is dismissed before any outcome is shown.
			if (pDialog != null && pDialog.isShowing()) {

				pDialog.dismiss();

			}

			// Status codes are compared ignoring case; only this code counts as success.
			if (result != null && result.equalsIgnoreCase("1111")) {
				
				
				ConfigureLog4J.configure();
				logger = Logger.getLogger("Forget Password");
				// Logs location, user name and phone parts joined with ^ before leaving the
				// screen.
				logger.info("Latitude : "+sharedPreff.getCurrentLatitude()+"^"+"Longitude : "+sharedPreff.getCurrentLongitude()+ "^"+"UserName : "+username.getText().toString() +"^"+ "Phone Number : "+(isdcode != null ? isdcode.getText().toString() : "")+"-"+(mobilenumber != null ? mobilenumber.getText().toString() : ""));
				
			
				
				
				// Returns to the previous screen; this needs the fragment still attached so that
				// getActivity() is not null.
				getActivity().getSupportFragmentManager().popBackStack();
								
		
			} 
			
			
			
			else if(result != null && result.equalsIgnoreCase("5021")){
				
				Toast.makeText(getActivity(), R.string.txt_enter_correct_username_ ,Toast.LENGTH_SHORT).show();

				
			}else if(result != null && result.equalsIgnoreCase("5029")){
				
				Toast.makeText(getActivity(), R.string.txt_username_and_mobile_number_does_not_match_ ,Toast.LENGTH_SHORT).show();

				
			}else{
				
				// Covers the empty status from any failure and any code not matched above.
				Toast.makeText(getActivity(),R.string.txt_unable_to_connect_with_server,Toast.LENGTH_SHORT).show();
				
			}
			
			
			super.onPostExecute(result);
			
		}

	}

	
	

	
	
}
