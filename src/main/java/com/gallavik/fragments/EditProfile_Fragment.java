/*
 * Shows the signed-in user's profile for editing and sends changes to the server through a chain
 * of AsyncTasks. onCreateView fills the name, country, mobile and email fields from the
 * HajjApplicationSharedPreferences instance that onAttach obtains, so onAttach must run first. The
 * submit button runs Submit_Profile and the verify link runs MobileAuthentication. Either can
 * lead, through AuthenticateMobileNo and an activation-code dialog, to one of the two
 * activation-code tasks, and a successful save runs Get_user to write the server's copy back to
 * preferences. The tasks share the fragment's EditText fields, the phone_verified flag and the
 * task fields used for cancelling, and they branch on the response's status string, with 5012
 * causing one token refresh and one retry.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.JSONParser;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach and used by every other method to read or write profile data, so it is null
	 * until the fragment has been attached.
	 */
	HajjApplicationSharedPreferences share_pref;
	TextView user_name;
	TextView country_name;
	TextView verify;
	EditText email_id;
	Button send_profile;
	Intent intent;
	EditText phone_number, isd_code;
	/**
	 * Each task field holds the running instance so that the progress-dialog cancel listener
	 * inside that task can cancel it. Each is reassigned just before its execute call, so it
	 * always refers to the latest task of that kind.
	 */
	private MobileAuthentication verify_num;
	private Submit_Profile submit_profile;
	private Send_ActivationCode sendactivation_code;
	Send_ActivationCode_exitinguser sendactivationcode;
	/**
	 * The email and mobile number as stored when the view was created. The save tasks log them as
	 * the old values beside the new field text, and they are not updated after a save.
	 */
	String email = "";
	String mobile_number = "";
	Get_user_Existing get_user_existing;
	private Get_user get_user;
	/**
	 * Mirrors the verification state saved with saveauthentication. onCreateView sets it from
	 * preferences, and the activation-code dialogs and tasks update it.
	 */
	Boolean phone_verified = false;
	Logger logger;
	private AlertDialog alertBuild;
	Activity activity;
	ProgressDialog pDialogloder;
	/**
	 * Holds the non-call AuthenticateMobileNo started from the Continue button of a 5117 alert.
	 */
	AuthenticateMobileNo _authenticateMobileNo;
	public EditProfile_Fragment() {
	
	}
	
	/**
	 * Takes no arguments and sets no state. Everything shown on the screen is read from
	 * preferences in onCreateView.
	 */
	public static EditProfile_Fragment newInstance() {
		EditProfile_Fragment fragment = new EditProfile_Fragment();
		return fragment;
	}
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 * This overriding method is used to set the context of the entire class
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that onDetach can reset the HomeScreen toolbar title.
		this.activity = activity;
		try {
			// The cast assumes the host is HomeScreen. If it throws, the trace is printed and the
			// title is left unchanged, but share_pref has already been set on the line before.
			share_pref = HajjApplicationSharedPreferences.getInstance();
			((HomeScreen) activity).txt_TOOLBAR_TITLE
					.setText(R.string.edit_profile);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 * This overriding method is used to set the initial definitions of the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	private View view;
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 * This overriding method is used to declare and inflate all the elements present in this screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset first so that a failed inflation returns null. A failure after inflation returns
		// the partly wired view, because the catch only prints the trace.
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_editprofile, container,
					false);
			user_name = (TextView) view
					.findViewById(R.id.edtprofile_username);
			country_name = (TextView) view
					.findViewById(R.id.edtprofile_nation);
			verify = (TextView) view
					.findViewById(R.id.click_toverify);
			isd_code = (EditText) view.findViewById(R.id.edt_ISDcode);

			user_name.setText(share_pref.getUSERNAME());
			// Finds the saved nationality code in Constants.countryids and shows the name at the
			// same index of countryNamesArray1, so the two arrays must keep the same order. If
			// nothing matches, the country text is left as it is in the layout.
			String nationality = share_pref.getNationality_code();
			String arr[] = getResources().getStringArray(
					R.array.countryNamesArray1);
			for (int i = 0; i < Constants.countryids.length; i++) {
				if (nationality.equals(Constants.countryids[i])) {
					String s1 = Constants.countryids[i];
					country_name.setText(arr[i]);
				}
			}
			// Editing either mobile part marks the number as unverified on screen by showing the
			// cancel icon and the verify link. phone_number is assigned further down, but the
			// watcher only runs on later text changes, by which time it is set.
			isd_code.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
				}
			});
			// This watcher does the same as the ISD one, so a change to either part makes the user
			// verify again.
			phone_number = (EditText) view.findViewById(R.id.edt_User_Mobile);
			phone_number.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
				}
			});
			// getUserMobile fills both fields, which fires the two watchers and shows the cancel
			// icon. The saved authentication flag is applied after that call, so a verified number
			// ends with the tick icon and the verify link hidden.
			if (share_pref.getMobile_Number() != null
					&& share_pref.getMobile_Number().length() > 0) {
				// Captured as the old number for the save log.
				mobile_number = share_pref.getMobile_Number();
				getUserMobile(share_pref.getMobile_Number(), isd_code,
						phone_number);
				if (share_pref.getauthentication() == true) {
					phone_verified = true;
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.tik, 0);
					verify.setVisibility(View.GONE);
				} else {
					phone_verified = false;
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
				}
			} else {
				// Clearing the fields also fires the watchers, so with no saved number the verify
				// link is visible.
				isd_code.setText("");
				phone_number.setText("");
			}
			email_id = (EditText) view
					.findViewById(R.id.edtprofile_email);
			// Captured as the old email for the save log, before the field can be edited.
			email = share_pref.getEmail();
			email_id.setText(share_pref.getEmail());
			send_profile = (Button) view.findViewById(R.id.btn_submit);
			// Both views share this fragment's onClick, which dispatches on the view id.
			verify.setOnClickListener(this);
			send_profile.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * This overriding method is used to set click events for the particular controls that register in them
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The two mobile parts must be both empty or both filled. A lone ISD code or a lone
			// number shows the format toast and nothing is sent. For example, an empty ISD with
			// number 5551234 is rejected, while two empty parts save the profile with a null
			// mobileNumber.
			if(isd_code.getText().toString().length()<1 && phone_number.getText().toString().length()>0){
				 Toast.makeText(
			                HajjApplicationLevelConstraints.getAppContext(), R.string.mobile_number_should_be_blank_or_either_in_correct_format,
			                Toast.LENGTH_SHORT).show();
			}else if(isd_code.getText().toString().length()>0 && phone_number.getText().toString().length()<1){
				  Toast.makeText(
			                HajjApplicationLevelConstraints.getAppContext(), R.string.mobile_number_should_be_blank_or_either_in_correct_format,
			                Toast.LENGTH_SHORT).show();
			}else {
				// An empty email skips validation and is sent as an empty string. A non-empty
				// email must pass validateEmailID, otherwise the field is cleared and nothing is
				// sent.
				if (Util.checkInternetConnection()) {
					if (email_id.getText().toString().length() < 1) {
						submit_profile = new Submit_Profile();
						submit_profile.execute();
					} else {

						if (email_id.getText().toString().length() > 0) {
							if (validateEmailID(email_id.getText().toString())) {
								submit_profile = new Submit_Profile();
								submit_profile.execute();
							} else {
								// A duration of 0 is the value of Toast.LENGTH_SHORT.
								Toast.makeText(
										HajjApplicationLevelConstraints
												.getAppContext(),
										"Not a valid Email Id", 0).show();
								email_id.setText("");
							}
						} else {
							Toast.makeText(
									HajjApplicationLevelConstraints
											.getAppContext(),
									R.string.text_check_net_connection, 0)
									.show();
						}
					}
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.text_check_net_connection, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.click_toverify:
			// Verification needs both parts filled. MobileAuthentication reads the parts from the
			// fields itself, so execute gets no arguments.
			if (Util.checkInternetConnection()) {
				if (isd_code.getText().toString() != null
						&& isd_code.getText().toString().length() > 0
						&& phone_number.getText().toString() != null
						&& phone_number.getText().toString().length() > 0) {
					verify_num = new MobileAuthentication();
					verify_num.execute();
			
				} else {
					Toast.makeText(
							HajjApplicationLevelConstraints.getAppContext(),
							R.string.mobile_number_should_be_in_a_given_format,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 * This overriding method is used to set the toolbar title back to the user name when the fragment is detached
	 */
	@Override
	public void onDetach() {
		// Puts the username back as the toolbar title, using the activity saved in onAttach.
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE
				.setText(share_pref.getUSERNAME());
	}

	/**
	 * This method is used to obtain the Mobile Number from the mobile number which is got from the webservice
	 * @param mobilenumber which is string
	 * @param isd which is EditText
	 * @param phoneNumber which is EditText
	 */
	private void getUserMobile(String mobilenumber, EditText isd,
			EditText phoneNumber) {
		// Splits on every hyphen and uses only the first two pieces. For example, 44-7700900123
		// gives ISD 44 and number 7700900123, and 1-2-3 gives 1 and 2. Without a hyphen the whole
		// string goes into the number field and the ISD field is not touched. Java's split drops
		// trailing empty pieces, so 44- yields one piece and also goes whole into the number
		// field, while -7700900123 gives an empty ISD and the number.
		String temp[] = mobilenumber.split("-");
		if (temp != null && temp.length > 1) {
			String isdCode = temp[0];
			String number = temp[1];
			if (isdCode != null && isdCode.length() > 0) {
				isd.setText(isdCode);
			} else {
				isd.setText("");
			}
			if (number != null && number.length() > 0) {
				phoneNumber.setText(number);
			} else {
				phoneNumber.setText("");
			}
		} else {
			phoneNumber.setText(mobilenumber);
		}
	}

	/**
	 * This method is used to validate the email id which is being entered in this screen
	 * @param Email_id (which is string)
	 * @return returns a boolean value--true if email id is correct else false
	 */
	public boolean validateEmailID(String Email_id) {
		// Checks the trimmed parameter, but only when the on-screen email field is non-empty.
		// Otherwise flag stays true and true is returned.
		String s = Email_id.trim();
		// The list contains spaces as well as punctuation, so a trimmed address with any inner
		// space is rejected on the first match.
		String invaChar = "! # $ % & ' * +  () \";: /\\[] = ? ^  ` { | } ~";
		boolean flag = true;
		if (email_id.getText().toString().length() > 0) {
			for (int j = 0; j < invaChar.length(); j++) {
				if ((s.indexOf(invaChar.charAt(j))) >= 0) {
					return false;
				}
			}

			int emailLength = 0;
			int atPosition = 0;
			int atDot = 0;
			String reverse = new StringBuffer(s).reverse().toString();
			if (null == s || s.length() == 0 || s.indexOf("@") == -1) {
				flag = false;
			} else {
				emailLength = s.length();
				atPosition = s.indexOf("@");
				atDot = reverse.indexOf(".");
				String beforeAt = s.substring(0, atPosition);
				String afterAt = s.substring(atPosition + 1, emailLength);

				// An address that starts or ends with @ fails here, before the charAt calls below
				// that index on each side of the @.
				if (beforeAt.length() == 0 || afterAt.length() == 0) {
					flag = false;
				} else {
					// Any two dots in a row anywhere in the address reject it at once.
					for (int i = 0; (s.length() - 1) > i; i++) {
						char currentChar = s.charAt(i);
						char nextChar = s.charAt(i + 1);
						if (currentChar == '.' && nextChar == '.') {
							return false;
						}
					}

					if (s.charAt(atPosition - 1) == '.' || s.charAt(0) == '.'
							|| s.charAt(atPosition + 1) == '.'
							|| afterAt.indexOf("@") != -1 || atDot < 2) {
						flag = false;
					} else {
						return true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * This method is used to show the alert dialog for an unverified account
	 */
	private void showAlertDialog() {
		// Builds and shows a one-button alert whose button only closes it. show() has assigned
		// alertBuild before any click can happen, so the listener can cancel it.
		try {
			alertBuild = new AlertDialog.Builder(activity)
					.setTitle(R.string.alert)
					.setMessage(
							getResources().getString(
									R.string.text_account_unverified))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertBuild.cancel();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the mobile number through JSONParser, without the stored token. On status 1111 it
	 * saves the returned user id with saveTemp_Userid for Send_ActivationCode to send later. With
	 * iscall false it then shows the activation-code dialog. With iscall true it adds call=true to
	 * the request and shows nothing afterwards, so the dialog that is already open stays the only
	 * one.
	 */
	class AuthenticateMobileNo extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		int userid;
		Boolean user_active = true;
		String Status = "";
		/**
		 * Chooses call mode. It is fixed by the constructor, so each tap on the call link builds a
		 * new task.
		 */
		private boolean iscall;

		public AuthenticateMobileNo(boolean iscall2) {
			this.iscall = iscall2;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			// Pressing back cancels the task through the listener below. Touching outside the
			// dialog does not.
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					AuthenticateMobileNo.this.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject requestObj = new JSONObject();
				// params[0] is the full number in the form ISD-number. Callers build it with
				// Integer.parseInt on the ISD, so leading zeros are dropped: 0044 and 7700900123
				// give 44-7700900123.
				requestObj.put("mobileNumber", params[0]);
				requestObj.put("languageNo",
						Integer.parseInt(share_pref.getLanguageID()));
				// The call key is only added when it is true, so the non-call request carries no
				// call key at all.
				if (iscall)
					requestObj.put("call", iscall);
				String response = json
						.postData(
								"http://api.pilgrim-app.example/v02/register/mobile/authenticateMobileNo",
								requestObj.toString());
				JSONObject resObj = new JSONObject(response);
				// Status starts empty, so a failed request or parse returns an empty result that
				// matches no branch in onPostExecute.
				Status = resObj.getString("status");
				if (Status.equalsIgnoreCase("1111")) {
					JSONObject userbody = resObj.getJSONObject("body");
					userid = userbody.getInt("id");
					share_pref.saveTemp_Userid(userid);
					user_active = userbody.getBoolean("status");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return Status;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// The unbraced if covers the whole 1111 block, so the code dialog is only built
				// for the non-call task.
				if(!iscall)
				if (result.equalsIgnoreCase("1111")) {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editprofile_prompt);
					final EditText userInput = (EditText) dialog
							.findViewById(R.id.editTextDialogUserInput);
					Button code = ((Button) dialog
							.findViewById(R.id.edit_activationcode));
					Button cancel = ((Button) dialog
							.findViewById(R.id.edit_activationcode_cancel));
					TextView txt_Generate_OTP_Call = (TextView) dialog
							.findViewById(R.id.txt_Generate_OTP_Call);
					txt_Generate_OTP_Call.setText(Html.fromHtml(getActivity()
							.getResources().getString(
									R.string.txt_GET_OTP_CALl)));
					txt_Generate_OTP_Call.setVisibility(View.VISIBLE);
					txt_Generate_OTP_Call
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Each tap starts a new call-mode task. It shows its own
									// progress dialog but no second code dialog.
									AuthenticateMobileNo authenticateMobileNo = new AuthenticateMobileNo(
											true);
									authenticateMobileNo.execute(Integer.parseInt(isd_code
											.getText().toString())
											+ "-"
											+ phone_number.getText().toString());
								}
							});
					code.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// An empty code only closes the dialog. A non-empty code first marks
							// the number as unverified in memory and in preferences, then
							// Send_ActivationCode checks it against the temp user id.
							dialog.dismiss();
							if (userInput.getText().toString() != null
									&& userInput.getText().toString().length() > 0) {
								phone_verified = false;
								share_pref.saveauthentication(false);
								sendactivation_code = new Send_ActivationCode();
								sendactivation_code.execute(userInput.getText()
										.toString());
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Fetches the user with the stored token and copies email, mobile number, country name and
	 * code, and the active flag into preferences. The open screen is not refreshed from them; the
	 * next onCreateView reads them. No progress dialog is created, so pDialog stays null and
	 * onPostExecute has nothing to dismiss.
	 */
	class Get_user extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;
		String Status = "";

		@Override
		protected void onPreExecute() {
		
			super.onPreExecute();
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 * This overriding method is used to call the webservice and get the response
		 */
		@Override
		protected String doInBackground(String... params) {
			ApiUtils getuser_connection = new ApiUtils();

			String responce = getuser_connection.postData(
			share_pref.getToken_Number(), "http://api.pilgrim-app.example/api/v02/user/getUser", null,
					"POST");

			try {
						JSONObject getUserobj = new JSONObject(responce);
						Status = getUserobj.getString("status");
						// On 5012 the token is refreshed once and the request repeated. The body
						// of the repeated response is read without checking its status, and a null
						// response returns 5012 with nothing saved.
						if(Status.equalsIgnoreCase("5012")){
							TokenRefreshApi refresh_token = new TokenRefreshApi();
							if (refresh_token.refreshToken()) {
								ApiUtils getuser = new ApiUtils();
								String Responce = getuser.postData(
										share_pref.getToken_Number(),
										"http://api.pilgrim-app.example/api/v02/user/getUser",
												null,
												"POST");
								if (Responce == null)
									return Status;
								JSONObject getuser_respponce = new JSONObject(
										Responce);
								// An absent key throws JSONException, which stops the copying part
								// way. Keys saved before it stay saved and later ones are not
								// written.
								JSONObject userbody = getuser_respponce.getJSONObject("body"); 
								//Email id
								String email = userbody.getString("email");
								share_pref.saveEmail(email);
								//Mobile Number
								String mobile_number = userbody.getString("mobileNumber");
								share_pref.saveMobile_Number(mobile_number);
								//Country
								JSONObject country_body = userbody.getJSONObject("country"); 
								String nationality =  country_body.getString("name");
								share_pref.saveNationality(nationality);
								String country_code = country_body.getString("code");
								share_pref.saveNationality_code(country_code);
								Boolean user_active = userbody
										.getBoolean("active");
								// The active flag becomes the saved authentication state that
								// onCreateView uses to choose the tick or the cancel icon.
								share_pref.saveauthentication(user_active);
							}
						}else if (Status.equalsIgnoreCase("1111")) {
							// The same copying as the retry branch, applied to the first response.
							JSONObject userbody = getUserobj.getJSONObject("body");
							//Email id
							String email = userbody.getString("email");
							share_pref.saveEmail(email);
							//Mobile Number
							String mobile_number = userbody.getString("mobileNumber");
							share_pref.saveMobile_Number(mobile_number);
							//Country
							JSONObject country_body = userbody.getJSONObject("country"); 
							String nationality =  country_body.getString("name");
							share_pref.saveNationality(nationality);
							String country_code = country_body.getString("code");
							share_pref.saveNationality_code(country_code);
							Boolean user_active = userbody.getBoolean("active");
							share_pref.saveauthentication(user_active);
						}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 * This overriding method is used to dismiss the progress dialog once the response is received.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}

	}

	/**
	 * This is asynchronous task method which is used to submit the user profile after the mobile number has been activated
	 */
	class Get_user_Existing extends AsyncTask<String, Void, String> {

		/**
		 * Started only by Send_ActivationCode after a successful code check. It sends the same
		 * editUser request as Submit_Profile with active also set to true, then handles the status
		 * in the same way.
		 */
		ProgressDialog pDialog;
		String Status = "";

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 * This overriding method is used to invoke the progress dialog before the execution of the screen.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.saving_profile_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through the fragment field, which holds this task because it is
					// assigned just before execute.
					get_user_existing.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 * This overriding method is used to call the webservice and get the response
		 */
		@Override
		protected String doInBackground(String... params) {
			ApiUtils submitprofile_conn = new ApiUtils();

			try {
				JSONObject profile_json = new JSONObject();
				JSONObject country_obj = new JSONObject();
				String isd = "";
				// The ISD is parsed as an integer, so leading zeros are dropped: 0044 is sent as
				// 44.
				if (isd_code.getText().toString().length() > 0) {
					isd = "" + Integer.parseInt(isd_code.getText().toString());
				}
				profile_json.put("email", email_id.getText().toString());
				profile_json.put("id", share_pref.getUSERID());
				profile_json.put("active", true);
				profile_json.put("loginTypeId", share_pref.getLogintype());
				country_obj.put("code", share_pref.getNationality_code());
				country_obj.put("name", share_pref.getNationality());
				profile_json.put("country", country_obj);
				// Two empty parts send JSON null. Otherwise ISD-number is sent; onClick has
				// already rejected a lone part.
				if ((isd_code.getText().toString().length()) < 1
						&& (phone_number.getText().toString().length()) < 1) {

					profile_json.put("mobileNumber", JSONObject.NULL);
				}else {
					profile_json.put("mobileNumber", isd + "-"
							+ phone_number.getText().toString());
				}
				String profile_data = profile_json.toString();

				String editprofile_responce = submitprofile_conn.postData(
						share_pref.getToken_Number(),
						"http://api.pilgrim-app.example/api/v02/user/editUser", profile_data,
						"POST");
				// On 5012 the token is refreshed once and the same body posted again. If
				// refreshToken returns false, or the retry returns null, 5012 itself is returned
				// and falls to the generic error toast.
				Status = new JSONObject(editprofile_responce).getString("status");
				if(Status.equalsIgnoreCase("5012")){
					TokenRefreshApi refresh = new TokenRefreshApi();
					if (refresh.refreshToken()) {
						ApiUtils new_conn = new ApiUtils();
						String new_json = new_conn.postData(
								share_pref.getToken_Number(),
								"http://api.pilgrim-app.example/api/v02/user/editUser", profile_data,
								"POST");
						if (new_json == null)
							return Status;
						Status = new JSONObject(new_json).getString("status");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}
		
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 * This overriding method is used to get the response from the doInBackground method and post them according to the response.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}			
				// Branches on the Status field, which holds the same value that doInBackground
				// returned.
				if (Status.equalsIgnoreCase("1111")) {
					// Configures log4j before every log call, then logs the user id, the location,
					// and the old and new email and mobile, joined with ^. The old values are the
					// ones captured in onCreateView.
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Edit Profile");
					logger.info("User Id : "+ share_pref.getUSERID_Sociallogin()+"^" + "Latitude : "
							+ share_pref.getCurrentLatitude()+"^" + "Longitude : " + share_pref.getCurrentLongitude()+"^" + "Old Email Id :" + email+"^" +
							"Old Mobile Number :" + mobile_number+"^"+ "New Email Id : " + email_id.getText().toString()+"^"+
							"New Mobile Number : " + isd_code.getText().toString() + "-" + phone_number.getText().toString()
							);

					Toast.makeText(getActivity(),
							getResources().getString(R.string.profile_saved),
							Toast.LENGTH_SHORT).show();
					// Reloads the user so that preferences hold the server's copy of the saved
					// profile.
					get_user = new Get_user();
					get_user.execute();
				}  else if (Status.equalsIgnoreCase("5117")) {
					// A 5117 asks whether to continue. Continue starts a non-call
					// AuthenticateMobileNo on the current number, which leads to the code dialog,
					// to Send_ActivationCode and then back to this save. Edit only closes the
					// alert.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(
					R.string.txt_continue,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					if (Util.checkInternetConnection()) {
					_authenticateMobileNo = new AuthenticateMobileNo(
					false);
					_authenticateMobileNo.execute(Integer.parseInt(isd_code
					.getText().toString())
					+ "-"
					+ phone_number.getText().toString());
					} else {
					Toast.makeText(
					HajjApplicationLevelConstraints
					.getAppContext(),
					getString(R.string.internet_error_msg),
					Toast.LENGTH_SHORT)
					.show();
					}
					dialog.cancel();
					}
					});
					builder1.setNegativeButton(
					R.string.edit,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();

					}else if (result.equalsIgnoreCase("5011")) {
					// 5011 shows the email-not-unique toast. Every other status, including an
					// empty one from a failed request, shows the generic error.
					Toast.makeText(getActivity(),
					R.string.Email_id_not_unique,
					Toast.LENGTH_SHORT).show();
					
				}  
				else {
					Toast.makeText(getActivity(),
							R.string.there_is_some_error_please_try_later,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Started by the verify link and posts the current number with the stored token. On 1111 it
	 * runs Get_user and opens the activation-code dialog, whose code goes to
	 * Send_ActivationCode_exitinguser. On 5117 it offers the same Continue alert as the save
	 * tasks, and on 5099 it shows the generic error. Any other status, including an empty one,
	 * only closes the progress dialog.
	 */
	class MobileAuthentication extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;
		String Status = "";

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 * This overriding method is used to invoke the progress dialog before the execution of the screen.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(
					R.string.verifying_number_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through verify_num, which onClick assigns to this task just before
					// execute.
					verify_num.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}
		/**
		 * This is asynchronous task method which is used to call the webservice and get the response of the mobile authentication screen
		 */
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 * This overriding method is used to call the webservice and get the response
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				ApiUtils connection = new ApiUtils();
				JSONObject mob_obj = new JSONObject();
				String isd = "";
				// onClick only starts this task when both parts are filled, so the ISD is present
				// here. Parsing it drops leading zeros, as in the save tasks.
				if (isd_code.getText().toString().length() > 0) {
					isd = "" + Integer.parseInt(isd_code.getText().toString());
				}

				mob_obj.put("mobileNumber", isd + "-"
						+ phone_number.getText().toString());
				mob_obj.put("languageNo",
						Integer.parseInt(share_pref.getLanguageID()));
				
				String objstring = mob_obj.toString();
				String Responce = connection.postData(
						share_pref.getToken_Number(),
						"http://api.pilgrim-app.example/api/v02/auth/mobile/authenticateMobileNo", objstring,
								"POST");
				Status = new JSONObject(Responce).getString("status");
					// Same single refresh-and-retry on 5012. A null retry response returns 5012,
					// which none of the branches in onPostExecute handles, so only the progress
					// dialog closes.
					if(Status.equalsIgnoreCase("5012")){
						TokenRefreshApi refresh = new TokenRefreshApi();
						if (refresh.refreshToken()) {
							ApiUtils re_mobconn = new ApiUtils();
							String Re_authResponce = re_mobconn.postData(
									share_pref.getToken_Number(),
									"http://api.pilgrim-app.example/api/v02/auth/mobile/authenticateMobileNo",
											objstring,
											"POST");
							if (Re_authResponce == null)
								return Status;
							Status = new JSONObject(Re_authResponce)
									.getString("status");
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}

		/**
		 * This is asynchronous task method which is used to get response from the doInBackground method and post them in this method
		 */
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 * This overriding method is used to get the response from the doInBackground method and post them according to the response.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				if (result.equalsIgnoreCase("1111")) {
					// Get_user runs alongside the dialog and refreshes preferences from the server
					// while the user types the code.
					get_user = new Get_user();
					get_user.execute();
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editprofile_prompt);
					final EditText userInput = (EditText) dialog
							.findViewById(R.id.editTextDialogUserInput);
					Button code = ((Button) dialog
							.findViewById(R.id.edit_activationcode));
					Button cancel = ((Button) dialog
							.findViewById(R.id.edit_activationcode_cancel));
					TextView txt_Generate_OTP_Call = (TextView) dialog
							.findViewById(R.id.txt_Generate_OTP_Call);
					txt_Generate_OTP_Call.setText(Html.fromHtml(getActivity()
							.getResources().getString(
									R.string.txt_GET_OTP_CALl)));
					txt_Generate_OTP_Call.setVisibility(View.VISIBLE);
					txt_Generate_OTP_Call
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Call mode only asks for the code again. Codes typed here
									// still go to Send_ActivationCode_exitinguser.
									AuthenticateMobileNo authenticateMobileNo = new AuthenticateMobileNo(
											true);
									authenticateMobileNo.execute(Integer.parseInt(isd_code
											.getText().toString())
											+ "-"
											+ phone_number.getText().toString());
								}
							});
					code.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							if (userInput.getText().toString() != null
									&& userInput.getText().toString().length() > 0) {
								// The number counts as unverified until
								// Send_ActivationCode_exitinguser reports 1111.
								phone_verified = false;
								share_pref.saveauthentication(false);
								sendactivationcode = new Send_ActivationCode_exitinguser();
								sendactivationcode.execute(userInput.getText()
										.toString());
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} 
				else if (result.equalsIgnoreCase("5117")) {
					// The same Continue and Edit alert as in the save tasks. Continue switches to
					// the AuthenticateMobileNo path, whose code dialog leads to
					// Send_ActivationCode rather than the existing-user task.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(
									R.string.txt_continue,
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									if (Util.checkInternetConnection()) {
									_authenticateMobileNo = new AuthenticateMobileNo(
									false);
									_authenticateMobileNo.execute(Integer.parseInt(isd_code
									.getText().toString())
									+ "-"
									+ phone_number.getText().toString());
									} else {
									Toast.makeText(
									HajjApplicationLevelConstraints
									.getAppContext(),
									getString(R.string.internet_error_msg),
									Toast.LENGTH_SHORT)
									.show();
									}
									dialog.cancel();
									}
									});
									builder1.setNegativeButton(
									R.string.edit,
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									}
									});
									AlertDialog alert11 = builder1.create();
									alert11.show();

									}
							
				else if (result.equalsIgnoreCase("5099"))
					Toast.makeText(getActivity(),
							R.string.there_is_some_error_please_try_later,
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is asynchronous task method which is used to call the webservice and get the response of the activation code screen
	 */
	class Send_ActivationCode_exitinguser extends AsyncTask<String, Void, String> {
		/**
		 * Checks the code from the MobileAuthentication dialog, sending only the code with the
		 * stored token and no user id. On 1111 it saves the number as verified and shows the tick.
		 * Any other result, including an empty status after a failure, saves it as unverified and
		 * shows the error toast. It does not save the profile afterwards.
		 */
		ProgressDialog pDialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(
					R.string.sending_activation_code_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through sendactivationcode, which is assigned just before execute in
					// the code dialog.
					sendactivationcode.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * This overriding method is used to call the webservice and get the response.
		 */
		@Override
		protected String doInBackground(String... params) {
			String activation_code = params[0];
			try {
				ApiUtils conn = new ApiUtils();
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", activation_code);
				String activationmobile_json = activation_obj.toString();
				String response = conn.postData(
						share_pref.getToken_Number(),
						"http://api.pilgrim-app.example/api/v02/auth/mobile/activation/checkActivationCode",
								activationmobile_json,
								"POST");
				// JSON errors are caught by this inner block. Other exceptions from the request
				// reach the outer catch. Either way the status set so far is returned.
				try {
						status = new JSONObject(response).getString("status");
						// The same single refresh-and-retry on 5012 as the other token-based
						// tasks.
						if(status.equalsIgnoreCase("5012")){
							TokenRefreshApi refresh = new TokenRefreshApi();
							if (refresh.refreshToken()) {
								ApiUtils re_conn = new ApiUtils();
								String Re_smsResponce = re_conn.postData(
										share_pref.getToken_Number(),
										"http://api.pilgrim-app.example/api/v02/auth/mobile/activation/checkActivationCode",
												activationmobile_json,
												"POST");
								status = new JSONObject(Re_smsResponce)
										.getString("status");
							}
						}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 * This overriding method is used to get the response from the doInBackground method and post them according to the response.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Only 1111 counts as verified. The flag is written to both the field and
				// preferences, so onCreateView shows the tick on the next visit.
				if (result.equalsIgnoreCase("1111")) {
					phone_verified = true;
					share_pref.saveauthentication(phone_verified);
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.tik, 0);
					verify.setVisibility(View.GONE);
				} else {
					phone_verified = false;
					share_pref.saveauthentication(phone_verified);
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(),
							R.string.there_is_some_error_please_try_later,
							Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class Send_ActivationCode extends AsyncTask<String, Void, String> {
		/**
		 * Checks the code typed in AuthenticateMobileNo's dialog, sending it with the temp user id
		 * through JSONParser and without the stored token. On 1111 it marks the number as verified
		 * and then runs Get_user_Existing to save the profile with that number. Any other status
		 * marks it unverified and shows the error toast.
		 */
		ProgressDialog pDialog;
		String status = "";
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(
					R.string.sending_activation_code_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through sendactivation_code, which is assigned just before execute
					// in the code dialog.
					sendactivation_code.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String activation_code = params[0];
			try {
				new ApiUtils();
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", params[0]);
				// getTemp_Userid gives the id saved by the last AuthenticateMobileNo that returned
				// 1111, so that task must have succeeded first.
				activation_obj.put("userId", share_pref.getTemp_Userid());
				String response = json.postData(
						"http://api.pilgrim-app.example/v02/register/activation/checkActivationCode",
						activation_obj.toString());
				try {
					// There is no token retry here, because this request does not use the stored
					// token.
					status = new JSONObject(response).getString("status");
					if(status.equalsIgnoreCase("1111")){
			 			
			 		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
				if (result.equalsIgnoreCase("1111")) {
					phone_verified = true;
					share_pref.saveauthentication(phone_verified);
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.tik, 0);
					verify.setVisibility(View.GONE);
					// The profile is saved only after this verification succeeds. This is how a
					// 5117 from a save leads back to a save.
					get_user_existing = new Get_user_Existing();
					get_user_existing.execute();
				} else {
					phone_verified = false;
					share_pref.saveauthentication(phone_verified);
					phone_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(),
							R.string.there_is_some_error_please_try_later,
							Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * This is asynchronous task method which is used to call the webservice and get the response of the user profile submit screen
	 */
	class Submit_Profile extends AsyncTask<String, Void, String> {

		/**
		 * Run by the submit button after onClick's checks. It posts the profile without an active
		 * key, then branches on the status the same way Get_user_Existing does. The field text is
		 * read when doInBackground runs, not when the button is tapped.
		 */
		ProgressDialog pDialog;
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.saving_profile_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					submit_profile.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 * This overriding method is used to call the webservice and get the response
		 */
		@Override
		protected String doInBackground(String... params) {
			ApiUtils submitprofile_conn = new ApiUtils();

			try {
				JSONObject profile_json = new JSONObject();
				JSONObject country_obj = new JSONObject();
				String isd = "";
				// Parsing drops leading zeros from the ISD, so 0044 is sent as 44, and it sends an
				// empty string when the ISD is empty.
				if (isd_code.getText().toString().length() > 0) {
					isd = "" + Integer.parseInt(isd_code.getText().toString());
				}
				profile_json.put("email", email_id.getText().toString());
				profile_json.put("id", share_pref.getUSERID());
				profile_json.put("loginTypeId", share_pref.getLogintype());
				country_obj.put("code", share_pref.getNationality_code());
				country_obj.put("name", share_pref.getNationality());
				profile_json.put("country", country_obj);
				// Two empty parts send JSON null. Otherwise ISD-number is sent, because onClick
				// rejected a lone part before this task started.
				if ((isd_code.getText().toString().length()) < 1
						&& (phone_number.getText().toString().length()) < 1) {

					profile_json.put("mobileNumber", JSONObject.NULL);
				}else {
					profile_json.put("mobileNumber", isd + "-"
							+ phone_number.getText().toString());
				}
				String profile_data = profile_json.toString();

				String editprofile_responce = submitprofile_conn.postData(
						share_pref.getToken_Number(),
						"http://api.pilgrim-app.example/api/v02/user/editUser", profile_data,
						"POST");
				Status = new JSONObject(editprofile_responce).getString("status");
				// On 5012 the token is refreshed once and the same body posted again. If the
				// refresh fails or the retry returns null, 5012 is returned and reaches the
				// generic error toast.
				if(Status.equalsIgnoreCase("5012")){
					TokenRefreshApi refresh = new TokenRefreshApi();
					if (refresh.refreshToken()) {
						ApiUtils new_conn = new ApiUtils();
						String new_json = new_conn.postData(
								share_pref.getToken_Number(),
								"http://api.pilgrim-app.example/api/v02/user/editUser", profile_data,
								"POST");
						if (new_json == null)
							return Status;
						Status = new JSONObject(new_json).getString("status");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Status;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}					
										
				// On 1111 the change is logged with the old values captured in onCreateView and
				// the new field text, a toast confirms the save, and Get_user reloads preferences
				// from the server.
				if (Status.equalsIgnoreCase("1111")) {
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Edit Profile");
					logger.info("User Id : "+ share_pref.getUSERID_Sociallogin()+"^" + "Latitude : "
							+ share_pref.getCurrentLatitude()+"^" + "Longitude : " + share_pref.getCurrentLongitude()+"^" + "Old Email Id :" + email+"^" +
							"Old Mobile Number :" + mobile_number+"^"+ "New Email Id : " + email_id.getText().toString()+"^"+
							"New Mobile Number : " + isd_code.getText().toString() + "-" + phone_number.getText().toString()
							);

					Toast.makeText(getActivity(),
							getResources().getString(R.string.profile_saved),
							Toast.LENGTH_SHORT).show();
					get_user = new Get_user();
					get_user.execute();

				} else if (Status.equalsIgnoreCase("5117")) {
					// A 5117 offers Continue, which starts the non-call AuthenticateMobileNo and
					// so the code dialog, Send_ActivationCode and Get_user_Existing, or Edit,
					// which only closes the alert.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(
									R.string.txt_continue,
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									if (Util.checkInternetConnection()) {
									_authenticateMobileNo = new AuthenticateMobileNo(
									false);
									_authenticateMobileNo.execute(Integer.parseInt(isd_code
									.getText().toString())
									+ "-"
									+ phone_number.getText().toString());
									} else {
									Toast.makeText(
									HajjApplicationLevelConstraints
									.getAppContext(),
									getString(R.string.internet_error_msg),
									Toast.LENGTH_SHORT)
									.show();
									}
									dialog.cancel();
									}
									});
									builder1.setNegativeButton(
									R.string.edit,
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									}
									});
									AlertDialog alert11 = builder1.create();
									alert11.show();

									}else if (Status.equalsIgnoreCase("5011")) {
									// 5011 shows the email-not-unique toast and leaves the fields
									// as typed.
									Toast.makeText(getActivity(),
									R.string.Email_id_not_unique,
									Toast.LENGTH_SHORT).show();
									
								}  
									else {
									// Any other status, including the empty one left by a failed
									// request or parse, shows the generic error.
									Toast.makeText(getActivity(),
									R.string.there_is_some_error_please_try_later,
									Toast.LENGTH_SHORT).show();
									}
									} catch (Exception e) {
									e.printStackTrace();
									}
									}
	}
}
