/*
 * Lets a signed-in user change the password from two fields; on submit, a background task posts
 * both as JSON with the stored access token. When the server answers 5012, the task requests new
 * tokens with the stored refresh token. If that does not return 1111, it logs in again with the
 * stored credentials. After either, it saves the new tokens and repeats the change request once.
 * onPostExecute maps the final status to a toast, and on 1111 saves the new password, writes a log
 * entry and pops the back stack.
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
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiUtils;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class Changepassword_Fragment extends Fragment implements View.OnClickListener {
	
	private View view;
	EditText oldpassword,newpassword;
	Button changepassword;
	 private FragmentManager fragmentManager;
	 private FrameLayout frameLayout;
	 HajjApplicationSharedPreferences sharedPreff;
	 private Submitchange submit_changepassword;
	 Activity activity;
	 Logger logger;

	/**
	 * Factory method for this fragment class.
	 */
	public static Changepassword_Fragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout){

		// The manager and layout are put straight into fields, not a Bundle, so they are null
		// after the system recreates the fragment; onCreate restores only the manager.
		final Changepassword_Fragment fragment=new Changepassword_Fragment();
		fragment.frameLayout=frameLayout;
		fragment.fragmentManager=fragmentManager;
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// Set here, before onCreateView, because both the task and onDetach read it.
		sharedPreff= HajjApplicationSharedPreferences.getInstance();
		
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.change_password);


	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Fallback for a fragment not built through newInstance, so the pop in onPostExecute
	        // has a manager.
	        if (fragmentManager == null) fragmentManager = getFragmentManager();

	    }
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	      // Returned as null if inflation or lookup throws, since the catch is empty.
	      view=null;

	        try {
	            view = inflater.inflate(R.layout.fragment_changepassword, container, false);
	            oldpassword=(EditText) view.findViewById(R.id.old_password);
	            newpassword=(EditText) view.findViewById(R.id.new_password);
	            // The login screen drops these characters from a typed password, so a new password
	            // keeps none of them either.
	            newpassword.setFilters(new InputFilter[] { Login_RegistrationFragment.filter });

	            
	          changepassword =(Button)view.findViewById(R.id.submit);
	            changepassword.setOnClickListener(this);
	       			            
	        } catch (Exception e) {
	        }
	        return view;
	    }
	
	 /**
	  * Takes the window token from the view that currently has focus and does nothing when no view
	  * has focus.
	  */
	 private void hideKeyboard() {   
         View view = activity.getCurrentFocus();
         if (view != null) {  
             InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
             inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
     }
	 /**
	  * The title is set to the stored user name before super.onDetach, while activity still refers
	  * to the HomeScreen.
	  */
	 @Override
		public void onDetach() {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());

			super.onDetach();
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			// Connectivity is checked before the fields, so offline users get only the network
			// message.
			if(Util.checkInternetConnection()){	
				// Both fields must be non-empty; no length or matching rule is applied, and spaces
				// count as content.
				if (oldpassword.getText().toString()!=null&&oldpassword.getText().toString().length()>0
							&&newpassword.getText().toString()!=null&&newpassword.getText().toString().length()>0)
					{
					
					hideKeyboard();
					// A new task is made on each click because an AsyncTask runs only once; the
					// field keeps it so the dialog's cancel listener can reach it.
					submit_changepassword=new Submitchange();
					submit_changepassword.execute();
				}
					else {
					hideKeyboard();
						Toast.makeText(getActivity(), R.string.please_fill_the_details, Toast.LENGTH_SHORT).show();
}}
			else{
				Toast.makeText(getActivity(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}
	
	 /**
	  * Runs the change request and any token recovery off the main thread and returns one status
	  * string; "" stands for any failure.
	  */
	 class Submitchange extends AsyncTask<String, Void, String>
	    {
		 ProgressDialog pDialog;
			String status="";


	        @Override
	        protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setMessage(getResources().getString(R.string.sending_));
				// Touching outside does not close the dialog; the back key can still cancel it,
				// which fires the listener below.
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setIndeterminate(true);
				pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						if (pDialog != null && pDialog.isShowing()) {

							pDialog.dismiss();
						}

						// cancel(true) interrupts the background work, and onPostExecute is then
						// not called, so no result toast appears.
						submit_changepassword.cancel(true);
					}
				});
				pDialog.show();

	            super.onPreExecute();
	        }

	        @Override
	        protected String doInBackground(String... params) {

	        	try {
	        		
	        		ApiUtils conn=new ApiUtils();
	        		JSONObject change_passwordobj=new JSONObject();
	        		change_passwordobj.put("oldPassword",oldpassword.getText().toString());
	        		change_passwordobj.put("newPassword", newpassword.getText().toString());
	        		String changepass_json=change_passwordobj.toString();
	        		String url_changepass="https://api.pilgrimguide.example/api/v02/user/changePassword";
				    // The stored access token goes with the JSON body; the top-level "status"
				    // field decides the next step.
				    String response=conn.postData(sharedPreff.getToken_Number(), url_changepass, changepass_json,"POST");
				    JSONObject resObj=new JSONObject(response);
				    status=resObj.getString("status");
				    
				    /** start of refresh token concept**/
				    if (status.equalsIgnoreCase("5012"))
					{

				    	// Status 5012 leads to a refresh-token request before the change is tried
				    	// again.
				    	ApiUtils refreshtoken_conn=new ApiUtils();
				    	String url_refreshtoken = "https://api.pilgrimguide.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token="+sharedPreff.getRefreshToken_Number();
				    	// This call carries no access token and no body; the refresh token travels
				    	// in the query string.
				    	String reftoken_response=refreshtoken_conn.postData(null, url_refreshtoken, null,"POST");
				    												
						JSONObject reftoken_obj=new JSONObject(reftoken_response);
						status=reftoken_obj.getString("status");
					 if (status.equalsIgnoreCase("1111"))
					 {
						 // The new tokens are saved before the retry, so getToken_Number below
						 // returns the fresh access token.
						 JSONObject token_refresh_obj=reftoken_obj.getJSONObject("token");
								String newaccess_token=token_refresh_obj.getString("access_token");
								String newrefreshtoken=token_refresh_obj.getString("refresh_token");
								sharedPreff.setToken_Number(newaccess_token);
					    		sharedPreff.setRefreshToken_Number(newrefreshtoken);
						
								        if (newaccess_token!=null)
									    {
									    	// The retry runs once, and its status is returned as
									    	// it is, even if it is 5012 again.
									    	ApiUtils newchange_conn=new ApiUtils();
									    	String new_response=newchange_conn.postData(sharedPreff.getToken_Number(), url_changepass, changepass_json,"POST");
									    	JSONObject new_resObj=new JSONObject(new_response);
									    	status=new_resObj.getString("status");return status;
									    }
					 }
					    else
					    {
					    	
					    	// Reached when the refresh call returns anything but 1111; the user is
					    	// logged in again from stored values.
					    	ApiUtils relogin_conn=new ApiUtils();
					    	JSONObject login_obj=new JSONObject();
					    	// Login type 1 sends the user name and stored password; other types
					    	// send the social user id, and putting null removes the password key
					    	// from the JSON.
					    	if (sharedPreff.getLogintype()==1)
					    	{
					    		login_obj.put("userName", sharedPreff.getUSERNAME());
					    		login_obj.put("password",sharedPreff.getPassword());
					    		login_obj.put("osType", "android" );
					    		login_obj.put("clientId", "android" );
					    		login_obj.put("loginTypeId", sharedPreff.getLogintype());
					    		login_obj.put("hardwareId",sharedPreff.getIMEI_Number());
					    		login_obj.put("regNumber",sharedPreff.getGCM_ID());

					    		
					    	}
					    	else
					    	{
					    		login_obj.put("userName",sharedPreff.getUSERID_Sociallogin());
								login_obj.put("password", null);
								login_obj.put("osType", "android" );
								login_obj.put("clientId", "android" );
								login_obj.put("loginTypeId",sharedPreff.getLogintype());
								login_obj.put("hardwareId", sharedPreff.getIMEI_Number());
								login_obj.put("regNumber",sharedPreff.getGCM_ID());

					    	}
					    	
					    	 String login_json=login_obj.toString();
							 String login_url = "https://api.pilgrimguide.example/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET";
							 // Posted without an access token, like the refresh request.
							 String response_login = relogin_conn.postData(null, login_url, login_json,"POST");
							
							 try
							 {
								 JSONObject re_resObj = new JSONObject(response_login);
								 status=re_resObj.getString("status");
								 if (status.equalsIgnoreCase("1111"))
								 {
									 JSONObject token_obj = re_resObj.getJSONObject("token");
									 String refresh_token=token_obj.getString("refresh_token");
									 String access_token = token_obj.getString("access_token");
									 
									 // save the new tokens
									 sharedPreff.setToken_Number(access_token);
							    		sharedPreff.setRefreshToken_Number(refresh_token);
									 if (access_token!=null)
									    {
									    	ApiUtils newchange_conn=new ApiUtils();
									    	String new_response=newchange_conn.postData(sharedPreff.getToken_Number(), url_changepass, changepass_json,"POST");
									    	JSONObject new_resObj=new JSONObject(new_response);
									    	status=new_resObj.getString("status");
									    	return status;
									    }
								 }
								 
							 }
							 catch (JSONException e) {
								// A login response that cannot be parsed, or lacks a key, gives ""
								// and the generic error toast.
								status="";
									
									e.printStackTrace();
								}	
					    }
					    
					}
				    /** end of refresh token concept**/
				    
				    return status;
					
				} 
	        	catch (Exception e) {
	        		// Network errors, or a response without "status" (getString throws), also
	        		// yield "".
	        		status="";
	        		
					e.printStackTrace();
				}					
	           return status;
				
	        }

	        @Override
	        protected void onPostExecute(String result) {

	    		// Dismissed before any toast, so the dialog never stays over the result.
	    		if (pDialog != null && pDialog.isShowing()) {

	    			pDialog.dismiss();
	    		}

	        	// result is never null here, since status is either "" or a string read from JSON;
	        	// "" falls to the generic error branch.
	        	if (result.equalsIgnoreCase("1111"))
	        	{
	        		/**Store the new password locally**/
	        		sharedPreff.savePassword(newpassword.getText().toString());
					// Logging is configured on each success before the named logger is fetched.
					ConfigureLog4J.configure();

					//Logger class is used to configure Logging.
					logger=Logger.getLogger("Change Password");
					// Records the social user id and the last stored coordinates.
					logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());
	        		Toast.makeText(getActivity(), R.string.password_changed_successfully, Toast.LENGTH_SHORT).show();
	        		// Uses the manager from the factory or onCreate; the pop runs immediately,
	        		// removing this fragment now.
	        		fragmentManager.popBackStackImmediate();
	        	}
	        	else if(result.equalsIgnoreCase("5006")){
					// Statuses 5006 and 5028 each show their own message and reset both hints;
					// typed text is left as it is.
					Toast.makeText(getActivity(), R.string.password_not_set, Toast.LENGTH_SHORT).show();
					oldpassword.setHint(getResources().getString(R.string.old_password));
	        		newpassword.setHint(getResources().getString(R.string.new_password));
				}
				else if(result.equalsIgnoreCase("5028")){
					Toast.makeText(getActivity(), R.string.new_password_not_set, Toast.LENGTH_SHORT).show();
					oldpassword.setHint(getResources().getString(R.string.old_password));
	        		newpassword.setHint(getResources().getString(R.string.new_password));
				}
	        	else
	        	{
		                
		                // Any other status, including "", gets this message.
		                Toast.makeText(getActivity(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
	        			        		
		                }
	        
	        	super.onPostExecute(result);
	            
	        }
	    }

}
