/*
 * Shows a form for nationality, ISD code and phone number, verifies the number with an activation
 * code from the server, and saves the profile through the editUser endpoint. The verify link runs
 * MobileAuthentication; on status 1111 it opens a code prompt whose entry goes to
 * Send_ActivationCode, which sets the tick icon. The authenticate button runs Register_user; on
 * 1111 it sets login flags and opens LandingFragment. On 5117 it offers AuthenticateMobileNo,
 * whose prompt feeds Send_ActivationCode_existing, which then chains Get_user_Existing. The
 * background tasks read the text fields and country_code as they run, and each cancel listener
 * needs the task's handle field assigned before execute.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Both the verify link and the authenticate button use this class as their click listener, so
 * every tap goes through the one onClick switch on view id.
 */
public class MobileAuthentication_Fragment extends Fragment implements OnClickListener {
	private FrameLayout frameLayout;
	private FragmentManager fragmentManager;
	private View view;
	Button mobVerification;
	EditText isdcode, phonenum;
	AutoCompleteTextView nationality_reg;
	ArrayAdapter<String> nationality_adapter;
	TextView verify;
	Activity activity;
	/**
	 * Country id from getCountryID for the typed nationality. onClick sets it before starting a
	 * task, and Register_user and Get_user_Existing read it on their background threads. It is
	 * empty when the nationality text matches no entry in the array.
	 */
	String country_code = "";
	/**
	 * Send_ActivationCode_existing sets this to true or false, depending on whether its code check
	 * returned status 1111.
	 */
	Boolean phone_verified = false;
	/**
	 * Each task handle is assigned just before its execute call, so that task's progress-dialog
	 * cancel listener can reach it. Starting the same task again overwrites the handle with the
	 * newer instance.
	 */
	private Register_user register_user;
	private MobileAuthentication verify_num;
	private Send_ActivationCode sendactivation_code;
	HajjApplicationSharedPreferences share_pref;
	Get_user_Existing get_user_existing;
	Send_ActivationCode_existing sendactivationcode_existing;
	AuthenticateMobileNo _authenticateMobileNo;

	/**
	 * The manager and container are kept in plain fields, not in the arguments Bundle. Only this
	 * factory sets them, and they are passed on unchanged to LandingFragment.newInstance after a
	 * successful save.
	 */
	public static MobileAuthentication_Fragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout) {
		MobileAuthentication_Fragment fragment = new MobileAuthentication_Fragment();
		fragment.frameLayout = frameLayout;
		fragment.fragmentManager = fragmentManager;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity so that onPostExecute can cast it to HomeScreen and launch the
		// landing screen.
		this.activity = activity;
		// Every task reads tokens, ids and flags from this preferences singleton, and writes some
		// of them back.
		share_pref = HajjApplicationSharedPreferences.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any exception during setup is swallowed by the catch below. The method then returns the
		// view as far as it was built, or null if inflation itself failed.
		view = null;
		try {
			view = inflater.inflate(R.layout.mobileauthentication, container, false);
			nationality_reg = (AutoCompleteTextView) view.findViewById(R.id.nationality);
			String nationalityText = getResources().getString(R.string.nationality).toUpperCase();
			nationality_reg.setHint(nationalityText + "*");
			phonenum = (EditText) view.findViewById(R.id.frnd_Mobile);
			String phoneText = getResources().getString(R.string.phone).toUpperCase();
			phonenum.setHint(phoneText);
			// Any edit to the phone number marks it unverified again. The watcher brings back the
			// cancel icon and shows the verify link, undoing the tick that the code-check tasks
			// set on success.
			phonenum.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel, 0);
					// verify is assigned further down in this method. The watcher still works
					// because it fires only on later user edits, after onCreateView has returned.
					verify.setVisibility(View.VISIBLE);
				}
			});
			isdcode = (EditText) view.findViewById(R.id.frnd_ISDcode);
			String isdText = getResources().getString(R.string.isd_code).toUpperCase();
			isdcode.setHint(isdText);
			isdcode.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The icon is placed on the phone field even though this watcher belongs to
					// the ISD field. Changing the country code therefore also invalidates a
					// verified number.
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
				}
			});
			mobVerification = (Button) view.findViewById(R.id.button_authenticate);
			// Suggestions come from countryNamesArray1, the same array getCountryID searches, so
			// picking a suggestion gives an exact match. Typed text that differs from an entry,
			// even only in case, yields an empty country id.
			nationality_adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.countryNamesArray1));
			nationality_reg.setAdapter(nationality_adapter);
			verify = (TextView) view.findViewById(R.id.click_toverify);

			mobVerification.setOnClickListener(this);
			verify.setOnClickListener(this);
		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// The verify path needs a connection, both number parts and some nationality text. An
			// empty id from getCountryID does not stop this request; only the button path refuses
			// an empty id.
			case R.id.click_toverify:
				if (Util.checkInternetConnection()) {
					// The checks run in order: first connectivity, then both ISD code and phone
					// non-empty, then nationality. Each failed check shows its own toast and
					// starts no task.
					if (isdcode.getText().toString() != null && isdcode.getText().toString().length() > 0 && phonenum.getText().toString() != null && phonenum.getText().toString().length() > 0) {
						if (nationality_reg.getText().toString().length() > 0 && nationality_reg.getText().toString() != null) {
							country_code = getCountryID(nationality_reg.getText().toString());
							verify_num = new MobileAuthentication();
							verify_num.execute();
						} else {
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.please_select_your_nationality, Toast.LENGTH_SHORT).show();
						}

					} else {

						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.mobile_number_should_be_in_a_given_format, Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
				break;
			// Saving allows the number to be left out entirely, but not half of it. For example,
			// ISD "966" with an empty phone field, or a phone with no ISD code, shows the format
			// toast and nothing is sent.
			case R.id.button_authenticate:
				if (Util.checkInternetConnection()) {
					if (nationality_reg.getText().toString().length() > 0 && nationality_reg.getText().toString() != null) {
						country_code = getCountryID(nationality_reg.getText().toString());
						// An empty id means the nationality text matched no entry in
						// countryNamesArray1.
						if (country_code.length() < 1) {
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.please_select_your_nationality, Toast.LENGTH_SHORT).show();
						} else if (isdcode.getText().toString().length() < 1 && phonenum.getText().toString().length() > 0) {
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.mobile_number_should_be_blank_or_either_in_correct_format, Toast.LENGTH_SHORT).show();
						} else if (isdcode.getText().toString().length() > 0 && phonenum.getText().toString().length() < 1) {
							Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.mobile_number_should_be_blank_or_either_in_correct_format, Toast.LENGTH_SHORT).show();
						} else {
							register_user = new Register_user();
							register_user.execute();
						}
					} else {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.please_select_your_nationality, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/******************** AsyncTask to register the user *********************************/
	class Register_user extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Server status string. It stays empty when the response cannot be parsed; in that case
		 * onPostExecute only closes the spinner.
		 */
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Set canceable
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through the outer register_user field, which onClick set to this
					// instance. After cancel(true), AsyncTask calls onCancelled instead of
					// onPostExecute, so no status is handled.
					register_user.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/**
		 * Reads the EditText contents and country_code from the background thread and sends them
		 * as the editUser body, using the stored access token.
		 */
		protected String doInBackground(String... args) {
			try {
				ApiUtils Register_conn = new ApiUtils();
				JSONObject register_obj = new JSONObject();
				JSONObject country_obj = new JSONObject();
				String isdCodeOrg = "";
				if (isdcode.getText().toString().length() > 0) {
					// Parsing as an int normalises the code. A leading plus sign and leading zeros
					// are dropped, so "+966" and "00966" both become "966".
					isdCodeOrg += Integer.parseInt(isdcode.getText().toString());
				}
				register_obj.put("userName", share_pref.getUSERID_Sociallogin());
				// In org.json, put with a null value removes the key. Password and email are
				// therefore left out of the sent body, not sent as null.
				register_obj.put("password", null);
				register_obj.put("loginTypeId", share_pref.getLogintype());
				country_obj.put("code", country_code);
				country_obj.put("name", nationality_reg.getText().toString());
				register_obj.put("country", country_obj);
				register_obj.put("email", null);
				// The number is sent as ISD code, hyphen, phone, for example "966-501234567". When
				// either part is empty, an empty string is sent instead, which matches the button
				// path allowing a blank number.
				if (isdCodeOrg.length() > 0 && phonenum.getText().toString().length() > 0) {
					register_obj.put("mobileNumber", isdCodeOrg + "-" + phonenum.getText().toString());
				} else {
					register_obj.put("mobileNumber", "");
				}
				register_obj.put("hardwareId", share_pref.getIMEI_Number());
				register_obj.put("osType", "android");
				register_obj.put("regNumber", share_pref.getGCM_ID());
				String register_json = register_obj.toString();
				String response_register = Register_conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/user/editUser", register_json, "POST");
				try {
					JSONObject object = new JSONObject(response_register);
					Status = object.getString("status");
					// On status 5012 the token is refreshed through TokenRefreshApi and the same
					// body is posted once more. The retry reads the token again from preferences.
					// If the refresh fails, Status stays 5012 and is returned.
					if (Status.equalsIgnoreCase("5012")) {
						// New Token Refresh Api
						TokenRefreshApi tokenrefresh = new TokenRefreshApi();
						if (tokenrefresh.refreshToken()) {
							ApiUtils newconn = new ApiUtils();
							String new_Responce = newconn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/user/editUser", register_json, "POST");
							// A null retry response returns the earlier 5012 status rather than
							// failing on the parse.
							if (new_Responce == null)
								return Status;
							JSONObject new_authObj = new JSONObject(new_Responce);
							Status = new_authObj.getString("status");
						}
					}
				} // End Of Responce Try
				catch (JSONException e) {
					e.printStackTrace();

				}
			}

			catch (JSONException e) {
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
				// This reads the Status field, which holds the same value that doInBackground
				// returned as result.
				if (Status.equalsIgnoreCase("1111")) {
					// The first-run flag is cleared and the login flag set before the landing
					// screen replaces this fragment.
					share_pref.saveISFirstTIme(false);
					share_pref.saveisLogin(true);
					// Logging is configured before the logger is fetched. The entry joins user id,
					// latitude and longitude with '^' separators.
					ConfigureLog4J.configure();
					Logger logger = Logger.getLogger("Register");
					logger.info("User Id : "+ share_pref.getUSERID_Sociallogin()+"^Latitude : "+ share_pref.getCurrentLatitude()+"^Longitude : "+ share_pref.getCurrentLongitude());
					// The landing fragment gets the same manager and container this fragment
					// received in newInstance. It is launched by its class name as the tag.
					Fragment fragment1 = LandingFragment.newInstance(fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment1, LandingFragment.class.toString());
				} else if (Status.equalsIgnoreCase("5117")) {

					// On 5117 the user chooses between two actions. Continue requests an
					// activation code for the current number through the register endpoint. Edit
					// only closes the dialog so the fields can be changed.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (Util.checkInternetConnection()) {
								String isdCodeOrg = "";
								if (isdcode.getText().toString().length() > 0) {
									// Uses the same ISD normalisation as doInBackground. An empty
									// ISD field leaves only the hyphen and phone in the request.
									isdCodeOrg += Integer.parseInt(isdcode.getText().toString());
								}
								_authenticateMobileNo = new AuthenticateMobileNo(false);
								// iscall false makes AuthenticateMobileNo open the code prompt on
								// success. That prompt leads to Send_ActivationCode_existing and
								// then to Get_user_Existing.
								_authenticateMobileNo.execute(isdCodeOrg + "-" + phonenum.getText().toString());
							} else {
								Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
							}

							dialog.cancel();
						}
					});

					builder1.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/******************** Method to get country id from name *********************************/
	public String getCountryID(String countryName) {
		// Linear, case-sensitive search. The index of the first exact match in countryNamesArray1
		// selects the id at the same index in Constants.countryids, so both arrays must stay in
		// the same order. For example, the name at index 3 returns countryids[3]. No match returns
		// an empty string.
		String ID = "";
		String[] CountryNamesList = this.getResources().getStringArray(R.array.countryNamesArray1);
		for (int i = 0; i < CountryNamesList.length; i++) {
			if (countryName.equals(CountryNamesList[i])) {
				ID = Constants.countryids[i];
				break;
			}
		}
		return ID;
	}

	/******************** AsyncTask to check which accurate number user have entered *********************************/
	class MobileAuthentication extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Server status. It stays empty if the response cannot be parsed, and empty matches
		 * neither branch in onPostExecute.
		 */
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.verifying_number_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Set canceable
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through verify_num, which onClick set to this instance just before
					// execute.
					verify_num.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/**
		 * onClick already required both number parts, so the hyphenated number is always built
		 * here. The language id from preferences is sent as an integer, and the request carries
		 * the stored access token.
		 */
		protected String doInBackground(String... args) {
			try {
				ApiUtils connection = new ApiUtils();
				JSONObject mob_obj = new JSONObject();
				String isdCodeOrg = "";
				if (isdcode.getText().toString().length() > 0) {
					isdCodeOrg += Integer.parseInt(isdcode.getText().toString());
				}
				mob_obj.put("mobileNumber", isdCodeOrg + "-" + phonenum.getText().toString());
				mob_obj.put("languageNo",Integer.parseInt(share_pref.getLanguageID()));
				String objstring = mob_obj.toString();
				String Responce = connection.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/auth/mobile/authenticateMobileNo", objstring, "POST");
				try {
					JSONObject re_authObj = new JSONObject(Responce);
					Status = re_authObj.getString("status");
					// Same retry as Register_user: on 5012, refresh through TokenRefreshApi, then
					// post the unchanged body once more with the newly stored token.
					if (Status.equalsIgnoreCase("5012")) {
						// Token_Refresh Api
						TokenRefreshApi refresh = new TokenRefreshApi();
						if (refresh.refreshToken()) {
							ApiUtils re_mobconn = new ApiUtils();
							String Re_authResponce = re_mobconn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/auth/mobile/authenticateMobileNo", objstring, "POST");
							if (Re_authResponce == null)
								return Status;
							JSONObject Re_authObj = new JSONObject(Re_authResponce);
							Status = Re_authObj.getString("status");
						}
					}

				} // End Of Try
				catch (JSONException e) {
					e.printStackTrace();

				}
			}

			catch (JSONException e) {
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
				// Success opens the code prompt. Its layout provides the code field, submit and
				// cancel buttons, and a link to receive the code by phone call.
				if (result.equalsIgnoreCase("1111")) {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editprofile_prompt);
					final EditText userInput = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
					Button code = (Button) dialog.findViewById(R.id.edit_activationcode);
					Button cancel = (Button) dialog.findViewById(R.id.edit_activationcode_cancel);
					TextView txt_Generate_OTP_Call = (TextView) dialog.findViewById(R.id.txt_Generate_OTP_Call);
					txt_Generate_OTP_Call.setText(Html.fromHtml(getActivity().getResources().getString(R.string.txt_GET_OTP_CALl)));
					txt_Generate_OTP_Call.setVisibility(View.VISIBLE);
					txt_Generate_OTP_Call.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The call link requests the code by phone through the register
							// endpoint with call set. With iscall true, that task opens no prompt
							// of its own, so the user stays in this one to type the code.
							AuthenticateMobileNo authenticateMobileNo = new AuthenticateMobileNo(true);
							// The ISD field is known to be non-empty here because onClick required
							// it before this task started.
							authenticateMobileNo.execute(Integer.parseInt(isdcode.getText().toString()) + "-" + phonenum.getText().toString());
						}
					});

					code.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The prompt closes before the input is checked. An empty entry
							// therefore closes it without sending anything, and the user must tap
							// verify again.
							dialog.dismiss();
							if (userInput.getText().toString() != null && userInput.getText().toString().length() > 0) {
								// This path checks the code on the auth endpoint with the access
								// token, not on the register endpoint used by
								// Send_ActivationCode_existing.
								sendactivation_code = new Send_ActivationCode();
								sendactivation_code.execute(userInput.getText().toString());
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else if (result.equalsIgnoreCase("5117")) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (Util.checkInternetConnection()) {
								String isdCodeOrg = "";
								if (isdcode.getText().toString().length() > 0) {
									isdCodeOrg += Integer.parseInt(isdcode.getText().toString());
								}
								_authenticateMobileNo = new AuthenticateMobileNo(false);
								_authenticateMobileNo.execute(isdCodeOrg + "-" + phonenum.getText().toString());
							} else {
								Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
							}
							dialog.cancel();
						}
					});

					builder1.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/******************** AsyncTask to Send ActivationCode *********************************/
	class Send_ActivationCode extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_activation_code_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Set canceable
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					sendactivation_code.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			// args[0] is the code the user typed; the prompt only starts this task when that code
			// is non-empty.
			String activation_code = args[0];
			try {
				ApiUtils conn = new ApiUtils();
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", activation_code);
				String activationmobile_json = activation_obj.toString();
				String response = conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/auth/mobile/activation/checkActivationCode", activationmobile_json, "POST");
				try {
					JSONObject resObj = new JSONObject(response);
					status = resObj.getString("status");
					// On 5012 this task refreshes the token itself. It posts the stored refresh
					// token to the login endpoint with no access token and no body. If that
					// returns 1111, it stores the new token pair and retries. Any other status
					// falls back to TokenRefreshApi and a single retry.
					if (status.equalsIgnoreCase("5012")) {
						// Token_Refresh Api
						ApiUtils ref_connection = new ApiUtils();
						String url = "https://api.pilgrimapp.example/v02/login?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token=" + share_pref.getRefreshToken_Number();
						String ref_response = ref_connection.postData(null, url, null, "POST");
						try {

							JSONObject ref_obj = new JSONObject(ref_response);
							status = ref_obj.getString("status");
							if (status.equalsIgnoreCase("1111")) {
								JSONObject token_refresh_obj = ref_obj.getJSONObject("token");
								String newaccess_token = token_refresh_obj.getString("access_token");
								String newrefreshtoken = token_refresh_obj.getString("refresh_token");
								// Both tokens are saved before the retry, because the retry reads
								// the access token back from preferences.
								share_pref.setToken_Number(newaccess_token);
								share_pref.setRefreshToken_Number(newrefreshtoken);
								if (newaccess_token != null) {
									ApiUtils re_conn = new ApiUtils();
									String Re_smsResponce = re_conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/auth/mobile/activation/checkActivationCode", activationmobile_json, "POST");
									JSONObject re_code_Responce = new JSONObject(Re_smsResponce);
									status = re_code_Responce.getString("status");
								}
							} else {
								TokenRefreshApi refresh_token = new TokenRefreshApi();
								if (refresh_token.refreshToken()) {
									ApiUtils re_conn = new ApiUtils();
									String Re_smsResponce = re_conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/auth/mobile/activation/checkActivationCode", activationmobile_json, "POST");
									JSONObject re_code_Responce = new JSONObject(Re_smsResponce);
									status = re_code_Responce.getString("status");
								}
							}
						} catch (JSONException e) {
							// A parse failure anywhere in the refresh or retry resets status to
							// empty, so onPostExecute shows the cancel icon.
							status = "";
							e.printStackTrace();
						}
					}
				} // End Of Try
				catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				// Any other exception, including a failed network read, also empties status. The
				// number is then shown as unverified.
				status = "";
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
				// Only 1111 stores the authenticated flag and shows the tick with the verify link
				// hidden. Every other result keeps the cancel icon and the link so the user can
				// try again.
				if (result.equalsIgnoreCase("1111")) {
					share_pref.saveauthentication(true);
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tik, 0);

					verify.setVisibility(View.GONE);
				} else {
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/******************** AsyncTask to Send activation code *********************************/
	class Send_ActivationCode_existing extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.sending_activation_code_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Set canceable
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					sendactivationcode_existing.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			String activation_code = args[0];
			try {
				// Unlike Send_ActivationCode, this task posts through JSONParser to the register
				// endpoint without an access token. It identifies the user by the temporary id
				// that AuthenticateMobileNo saved, so that task must have succeeded first.
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", activation_code);
				activation_obj.put("userId", share_pref.getTemp_Userid());
				String response = json.postData("http://api.pilgrimapp.example/v02/register/activation/checkActivationCode", activation_obj.toString());
				try {
					JSONObject resObj = new JSONObject(response);
					status = resObj.getString("status");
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
				// On success the number is marked verified and the profile save runs next. Without
				// a connection, the verification still stands but nothing is saved until a later
				// attempt.
				if (result.equalsIgnoreCase("1111")) {
					phone_verified = true;
					share_pref.saveauthentication(true);
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tik, 0);
					verify.setVisibility(View.GONE);

					if (Util.checkInternetConnection()) {
						get_user_existing = new Get_user_Existing();
						get_user_existing.execute();
					} else {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A failed check clears the stored authenticated flag, unlike
					// Send_ActivationCode, which leaves the flag as it was on failure.
					phone_verified = false;
					share_pref.saveauthentication(false);
					phonenum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cancel, 0);
					verify.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/******************** AsyncTask to save the profile of an existing user *********************************/
	class Get_user_Existing extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		/**
		 * Server status. Empty when parsing fails, which leads to the generic error toast in
		 * onPostExecute.
		 */
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.saving_profile_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Set canceable
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					get_user_existing.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		/**
		 * Builds the same editUser body as Register_user but also sends active true. It is posted
		 * with the stored access token after the number has been verified through the register
		 * flow.
		 */
		protected String doInBackground(String... args) {
			ApiUtils submitprofile_conn = new ApiUtils();
			try {
				JSONObject profile_json = new JSONObject();
				JSONObject country_obj = new JSONObject();
				String isd = "";
				if (isdcode.getText().toString().length() > 0) {
					isd += Integer.parseInt(isdcode.getText().toString());
				}
				profile_json.put("userName", share_pref.getUSERID_Sociallogin());
				profile_json.put("password", null);
				profile_json.put("active", true);
				profile_json.put("loginTypeId", share_pref.getLogintype());
				country_obj.put("code", country_code);
				country_obj.put("name", nationality_reg.getText().toString());
				profile_json.put("country", country_obj);
				profile_json.put("email", null);
				// isdcode.length() is the length of the field's text, so this is the same empty
				// check as in Register_user. The value sent is still the parsed ISD code.
				if (isdcode.length() > 0 && phonenum.getText().toString().length() > 0) {
					profile_json.put("mobileNumber", isd + "-" + phonenum.getText().toString());
				} else {
					profile_json.put("mobileNumber", "");
				}
				profile_json.put("hardwareId", share_pref.getIMEI_Number());
				profile_json.put("osType", "android");
				profile_json.put("regNumber", share_pref.getGCM_ID());
				String profile_data = profile_json.toString();
				String editprofile_responce = submitprofile_conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/user/editUser", profile_data, "POST");
				try {
					JSONObject object = new JSONObject(editprofile_responce);
					Status = object.getString("status");
					// Same single refresh-and-retry on 5012 as the other editUser call; a null
					// retry response returns 5012.
					if (Status.equalsIgnoreCase("5012")) {
						// New Token Refresh Api
						TokenRefreshApi refresh = new TokenRefreshApi();
						if (refresh.refreshToken()) {
							ApiUtils new_conn = new ApiUtils();
							String new_json = new_conn.postData(share_pref.getToken_Number(), "http://api.pilgrimapp.example/api/v02/user/editUser", profile_data, "POST");
							if (new_json == null)
								return Status;
							JSONObject new_obj = new JSONObject(new_json);
							Status = new_obj.getString("status");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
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

				// Status 1111 follows the same login-and-landing path as Register_user. Status
				// 5117 offers the code request again, and any other value shows a generic error
				// toast.
				if (Status.equalsIgnoreCase("1111")) {
					share_pref.saveISFirstTIme(false);
					share_pref.saveisLogin(true);
					ConfigureLog4J.configure();
					Logger logger=Logger.getLogger("Register");
					logger.info("User Id : "+ share_pref.getUSERID_Sociallogin()+"^Latitude : "+share_pref.getCurrentLatitude()+"^Longitude : "+ share_pref.getCurrentLongitude());
					Fragment fragment1 = LandingFragment.newInstance(fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment1, LandingFragment.class.toString());

				} else if (Status.equalsIgnoreCase("5117")) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_edit_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (Util.checkInternetConnection()) {
								_authenticateMobileNo = new AuthenticateMobileNo(false);
								String isdCodeOrg = "";
								if (isdcode.getText().toString().length() > 0) {
									isdCodeOrg += Integer.parseInt(isdcode.getText().toString());
								}
								_authenticateMobileNo.execute(isdCodeOrg + "-" + phonenum.getText().toString());
							} else {
								Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.internet_error_msg), Toast.LENGTH_SHORT).show();
							}
							dialog.cancel();
						}
					});

					builder1.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {
					Toast.makeText(getActivity(), R.string.there_is_some_error_please_try_later, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/******************** AsyncTask to request an activation code (SMS or call) for a mobile number *********************************/
	class AuthenticateMobileNo extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		/**
		 * Id from the response body, also stored in preferences as the temporary user id that
		 * Send_ActivationCode_existing sends.
		 */
		int userid;
		/**
		 * Holds the boolean status field from the response body. It starts as true and is
		 * overwritten only on success.
		 */
		Boolean user_active = true;
		String Status = "";
		/**
		 * True asks the server to deliver the code by phone call, and also stops onPostExecute
		 * from opening a prompt.
		 */
		private boolean iscall = false;

		public AuthenticateMobileNo(boolean iscall) {
			this.iscall = iscall;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Cancels through AuthenticateMobileNo.this rather than a shared field, so
					// each of several concurrent instances cancels only itself.
					AuthenticateMobileNo.this.cancel(true);
				}
			});
			pDialog.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {

				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject obj3 = new JSONObject();
				// strings[0] is the hyphenated number built by the caller, such as
				// "966-501234567".
				obj3.put("mobileNumber", strings[0]);
				obj3.put("languageNo", Integer.parseInt(share_pref.getLanguageID()));
				// The call key is added only when true. A normal request sends no call key at all.
				if (iscall) {
					obj3.put("call", iscall);
				}
				String response = json.postData("http://api.pilgrimapp.example/v02/register/mobile/authenticateMobileNo", obj3.toString());

				JSONObject resObj = new JSONObject(response);
				Status = resObj.getString("status");
				// On 1111 the body's id is saved for the later code check. If a body field is
				// missing, the exception is caught after Status was already set to 1111, so the
				// prompt still opens while the stored temporary id keeps its earlier value.
				if (Status.equalsIgnoreCase("1111")) {
					JSONObject userbody = resObj.getJSONObject("body");
					userid = userbody.getInt("id");
					share_pref.saveTemp_Userid(userid);
					user_active = userbody.getBoolean("status");
				}


			} catch (Exception e) {
				// Any failure, including a null or unparsable response, is caught here. Status
				// then keeps whatever value it held, empty if nothing was parsed.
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
				// Only a normal, non-call request opens the prompt. A call request just closes its
				// spinner and leaves any open prompt in place.
				if (!iscall && result.equalsIgnoreCase("1111")) {

					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editprofile_prompt);
					final EditText userInput = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
					Button code = (Button) dialog.findViewById(R.id.edit_activationcode);
					Button cancel = (Button) dialog.findViewById(R.id.edit_activationcode_cancel);
					TextView txt_Generate_OTP_Call = (TextView) dialog.findViewById(R.id.txt_Generate_OTP_Call);
					txt_Generate_OTP_Call.setText(Html.fromHtml(getActivity().getResources().getString(R.string.txt_GET_OTP_CALl)));
					txt_Generate_OTP_Call.setVisibility(View.VISIBLE);
					code.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (userInput.getText().toString() != null && userInput.getText().toString().length() > 0) {
								// Codes entered here go to Send_ActivationCode_existing, which
								// checks them against the register endpoint using the temporary
								// user id.
								sendactivationcode_existing = new Send_ActivationCode_existing();
								sendactivationcode_existing.execute(userInput.getText().toString());
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					txt_Generate_OTP_Call.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AuthenticateMobileNo authenticateMobileNo = new AuthenticateMobileNo(true);
							// Sends a call request for the same number, with the ISD code parsed
							// as in the other tasks.
							authenticateMobileNo.execute(Integer.parseInt(isdcode.getText().toString()) + "-" + phonenum.getText().toString());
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




}
