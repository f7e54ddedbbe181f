/*
 * Runs the login and registration screen: it switches between a login panel and a registration
 * panel, validates their fields, and runs each backend call in an AsyncTask. Each task's
 * onPostExecute picks the next screen from the string status in the JSON reply. Plain login,
 * registration with a user-name check and SMS code, and Facebook, Twitter and Google sign-in all
 * write ids and tokens into the shared HajjApplicationSharedPreferences instance. Fields such as
 * country_code, is_user_unique and the Twitter request token are set by one step and read by a
 * later one, so the click, validate, task order matters.
 */
package com.gallavik.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.ApiConstants;
import com.gallavik.api.ApiUtils;
import com.gallavik.gmail.AbstractGetNameTask;
import com.gallavik.gmail.GetNameInForeground;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.JSONParser;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The host must be a HomeScreen, because onAttach, onDetach and several post-execute handlers cast
 * the activity to it directly.
 */
@SuppressWarnings("deprecation")
public class Login_RegistrationFragment extends Fragment implements
		View.OnClickListener {
	AccountManager mAccountManager;
	private Activity activity;
	private HajjApplicationLevelConstraints applicationLevelConstraints;
	AuthenticateMobileNo _authenticateMobileNo;

	/**
	 * Twitter OAuth values passed from step to step: TokenGet fills oauth_url, and the WebView
	 * client fills oauth_verifier from the callback page that AccessTokenGet then reads.
	 */
	String oauth_url, oauth_verifier;

	Dialog auth_dialog;
	WebView web;
	Twitter twitter;
	/**
	 * Set by TokenGet and read by AccessTokenGet, so the access-token exchange works only after
	 * TokenGet has finished on the same twitter instance.
	 */
	RequestToken requestToken = null;
	SharedPreferences pref;
	AccessToken accessToken;
	/**
	 * OAuth2 scope passed, together with the first Google account name, to the GetNameInForeground
	 * task.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Activity results that carry this code rerun syncGoogleAccount; onActivityResult sends every
	 * other result to the Facebook helper.
	 */
	protected int mRequestCode = 10001;
	UiLifecycleHelper uiHelper;
	List<String> permissions;
	HajjApplicationSharedPreferences sharedPreff;
	private Login_User login_user;
	private Facebook_register register_facebookuser;
	private Button btn_Login_Tab, btn_Reg_Tab, btn_Login, btn_Reg, btn_Gmail,
			btn_Twitter;
	private ScrollView scroll_Login, scroll_Reg;
	/**
	 * Set by checkregisterfieldentry from the chosen nationality just before a Register_User
	 * starts, and sent by both register tasks; it stays empty when the typed text matches no list
	 * entry.
	 */
	String country_code = "", token;
	int serverCode;
	/**
	 * Raised by a click on the login tab so the focus listener skips its next uniqueness check;
	 * the listener clears it again on every focus change.
	 */
	private boolean isLogintag = false;
	SharedPreferences.Editor editor;
	private Register_User register_user;
	/**
	 * True while a Unique_user task runs, so a second check cannot start; it is cleared on finish
	 * and on cancel.
	 */
	Boolean Unique_userRunning = false;
	ExistingRegister_User existingregister_user;
	private Unique_user user_uniqueness;
	EditText email_reg, user_id, user_id_reg, password, password_reg,
			isdcode_reg, phonenum_reg;
	TextView forget_pass;
	AutoCompleteTextView nationality_reg;
	ProgressDialog uniqueuserdialog;
	/**
	 * Gate for registration: set true only when the uniqueness check returns 1111 and false on
	 * 5103; any other reply leaves it as it was, so an earlier answer stays in force.
	 */
	Boolean is_user_unique = false;
	ArrayAdapter<String> nationality_adapter;
	long expires;
	private FragmentManager fragmentManager;
	private FrameLayout frameLayout;
	/**
	 * Includes the space and '@', so the filtered user-name and password fields accept neither.
	 */
	private static final String blockCharacterSet = "~#^|$%&*!():;,_+=/@ ";
	// Drops any typed character listed in blockCharacterSet
	static final InputFilter filter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Returning null tells the framework to keep the typed text as it is; a replacement is
			// returned only when something was removed. For example, pasting "ab!c" (start 0, end
			// 4) keeps "abc", whose length 3 is less than 4, so "abc" is inserted instead.
			if (source != null) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
						kept.append(source.charAt(i));
					}
				}
				if (kept.length() < end - start) {
					return kept;
				}
			}
			return null;
		}
	};
	private TokenGet token_get;
	private AccessTokenGet access_tokenget;
	Send_ActivationCode sendactivation_code;
	ProgressDialog progress;

	/**
	 * The manager and container go into plain fields, not the argument Bundle, so they are set
	 * only on instances built through this factory; every screen change below uses them.
	 */
	public static Login_RegistrationFragment newInstance(
			FragmentManager fragmentManager, FrameLayout frameLayout) {
		Login_RegistrationFragment frag = new Login_RegistrationFragment();
		frag.frameLayout = frameLayout;
		frag.fragmentManager = fragmentManager;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper is created with the session callback and then receives every lifecycle event
		// below (resume, pause, destroy, save and activity result), which is how the Facebook SDK
		// helper delivers the login outcome to the callback.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
		applicationLevelConstraints = HajjApplicationLevelConstraints
				.getInstance();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		// Hides both Qibla toolbar buttons while this screen is attached; onDetach restores other
		// toolbar parts but leaves these hidden.
		if (((HomeScreen) activity).btn_ToolBar_Qibla_needle != null) {
			((HomeScreen) activity).btn_ToolBar_Qibla_needle
					.setVisibility(View.GONE);
		}
		if (((HomeScreen) activity).btn_ToolBar_Qibla_blank != null) {
			((HomeScreen) activity).btn_ToolBar_Qibla_blank
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs before super and relies on activity having been set in onAttach; it closes the soft
		// keyboard only if some view in the activity holds focus.
		hideKeyboard();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		iniItView(view);
		return view;
	}

	private void iniItView(View view) {
		LoginButton authButton = (LoginButton) view
				.findViewById(R.id.authButton);
		// Sends the Facebook login activity result to this fragment's onActivityResult, which
		// passes it on to uiHelper.
		authButton.setFragment(this);
		permissions = new ArrayList<String>();

		permissions.add("email");
		scroll_Login = (ScrollView) view.findViewById(R.id.scroll);
		scroll_Reg = (ScrollView) view.findViewById(R.id.scroll_Register);
		btn_Login_Tab = (Button) view.findViewById(R.id.button_login);
		btn_Reg_Tab = (Button) view.findViewById(R.id.button_registeration);
		btn_Login = (Button) view.findViewById(R.id.btn_login);
		btn_Reg = (Button) view.findViewById(R.id.btn_register);
		btn_Gmail = (Button) view.findViewById(R.id.btn_gmail);
		btn_Twitter = (Button) view.findViewById(R.id.btn_twitter);

		forget_pass = (TextView) view.findViewById(R.id.txt_forgot);
		user_id = (EditText) view.findViewById(R.id.edit_userid);

		// Hints are upper-cased, and each required field gets a trailing '*'; email gets none,
		// matching checkregisterfieldentry, which lets an empty email through.
		String userhint = getResources().getString(R.string.username)
				.toUpperCase();
		user_id.setHint(userhint + "*");
		// Username and password on both panels share the static filter; nationality, email, ISD
		// code and phone are left unfiltered.
		user_id.setFilters(new InputFilter[] { filter });

		password = (EditText) view.findViewById(R.id.edit_pass);

		String passhint = getResources().getString(R.string.password)
				.toUpperCase();
		password.setHint(passhint + "*");
		password.setFilters(new InputFilter[] { filter });

		user_id_reg = (EditText) view.findViewById(R.id.edit_username);
		user_id_reg.setHint(userhint + "*");
		user_id_reg.setFilters(new InputFilter[] { filter });
		password_reg = (EditText) view.findViewById(R.id.edit_password);
		password_reg.setHint(passhint + "*");
		password_reg.setFilters(new InputFilter[] { filter });
		nationality_reg = (AutoCompleteTextView) view
				.findViewById(R.id.edit_nation);

		String nathint = getResources().getString(R.string.nationality)
				.toUpperCase();
		nationality_reg.setHint(nathint + "*");

		// The suggestions come from the same language-specific array that getCountryID searches,
		// so a name picked here maps back to an id.
		nationality_adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,
				getNatinalityArrayLanguage());

		nationality_reg.setAdapter(nationality_adapter);
		email_reg = (EditText) view.findViewById(R.id.edit_email);

		String emailhint = getResources().getString(R.string.email)
				.toUpperCase();
		email_reg.setHint(emailhint);
		isdcode_reg = (EditText) view.findViewById(R.id.edt_ISDcode);

		String isdhint = getResources().getString(R.string.isd_code)
				.toUpperCase();
		isdcode_reg.setHint(isdhint + "*");
		phonenum_reg = (EditText) view.findViewById(R.id.edt_User_Mobile);

		String phonehint = getResources().getString(R.string.phone)
				.toUpperCase();
		phonenum_reg.setHint(phonehint + "*");

		// Checks the user name with the server once the field loses focus
		user_id_reg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("", "***********called");
				// A check starts only when the focus is lost, the login tab was not just clicked,
				// the field is not empty and no check is already running; e.g. typing "abc" and
				// then tapping the password field starts one Unique_user.
				if (isLogintag == false) {
					if ((user_id_reg.getText().toString() != null)
							&& (user_id_reg.getText().toString().length() > 0)) {
						if (hasFocus == false) {
							if (!Unique_userRunning) {
								user_uniqueness = new Unique_user();
								user_uniqueness.execute();
							}
						}
					}
				}
				// Reset on every focus change, so one login-tab click suppresses only the next
				// check.
				isLogintag = false;
			}
		});
		btn_Login_Tab.setOnClickListener(this);
		btn_Reg_Tab.setOnClickListener(this);
		btn_Login.setOnClickListener(this);
		btn_Reg.setOnClickListener(this);
		btn_Gmail.setOnClickListener(this);
		btn_Twitter.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_login:
			// Lets the focus listener skip the uniqueness check on its next call, since switching
			// panels can move focus off the registration user-name field.
			isLogintag = true;
			btn_Login_Tab.setBackgroundResource(R.drawable.tab_selected);
			btn_Login_Tab.setTextColor(Color.WHITE);
			btn_Reg_Tab.setBackgroundResource(R.drawable.tab_unselected);
			btn_Reg_Tab.setTextColor(getResources().getColor(R.color.deepBlue));
			scroll_Login.setVisibility(View.VISIBLE);
			scroll_Reg.setVisibility(View.GONE);
			break;
		case R.id.button_registeration:
			btn_Login_Tab.setBackgroundResource(R.drawable.tab_unselected);
			btn_Login_Tab.setTextColor(getResources().getColor(R.color.deepBlue));
			btn_Reg_Tab.setBackgroundResource(R.drawable.tab_selected);
			btn_Reg_Tab.setTextColor(Color.WHITE);
			scroll_Login.setVisibility(View.GONE);
			scroll_Reg.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_login:

			// Connectivity is checked here and again inside the called method; both checks show
			// the same toast.
			if (Util.checkInternetConnection()) {
				checkloginfieldentry();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();

			}

			break;
		case R.id.txt_forgot:
			// Forgot-password opens through the host's launchNormalFragment, unlike the post-login
			// screens, which use launchFragmentByTag or a direct transaction.
			final Fragment fragment = Forgetpassword_Fragement.newInstance(
					fragmentManager, frameLayout);
			((HomeScreen) activity).launchNormalFragment(fragment,
					Forgetpassword_Fragement.class.toString());
			break;
		case R.id.btn_twitter:
			if (Util.checkInternetConnection()) {
				// A new Twitter instance with the app's consumer key and secret is made on each
				// click; TokenGet and AccessTokenGet both use this field, so the two must run
				// against the same instance.
				twitter = new TwitterFactory().getInstance();
				twitter.setOAuthConsumer(
						getResources().getString(R.string.TWITTER_CONSUMER_KEY),
						getResources().getString(
								R.string.TWITTER_CONSUMER_SECRET));
				token_get = new TokenGet();
				token_get.execute();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.btn_gmail:
			if (Util.checkInternetConnection()) {
				syncGoogleAccount();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_register:
			if (Util.checkInternetConnection()) {
				checkregisterfieldentry();

			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_check_net_connection, Toast.LENGTH_SHORT)
						.show();

			}

			break;
		default:
			break;
		}

	}

	public void checkregisterfieldentry() {

		// Each test of the form 'equals empty && length < 1' is just an emptiness test; the chain
		// stops at the first failing field, so only one error shows at a time.
		if (user_id_reg.getText().toString().equals("")
				&& user_id_reg.getText().toString().length() < 1) {

			user_id_reg.setError(Html.fromHtml(getActivity().getString(
					R.string.required_field)));
			user_id_reg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.cancel, 0);
		} else if (password_reg.getText().toString().equals("")
				&& password_reg.getText().toString().length() < 1) {

			password_reg.setError(Html.fromHtml(getActivity().getString(
					R.string.required_field)));
		} else if (password_reg.getText().toString().length() > 8) {

			// Passwords longer than eight characters are refused with a toast; beyond being
			// non-empty there is no lower bound.
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.password_length, Toast.LENGTH_SHORT).show();

		} else if (nationality_reg.getText().toString().equals("")
				&& nationality_reg.getText().toString().length() < 1) {

			nationality_reg.setError(Html.fromHtml(getActivity().getString(
					R.string.required_field)));
		} else if (isdcode_reg.getText().toString().equals("")
				&& isdcode_reg.getText().toString().length() < 1) {

			isdcode_reg.setError(Html.fromHtml(getActivity().getString(
					R.string.required_field)));
		} else if (phonenum_reg.getText().toString().equals("")
				&& phonenum_reg.getText().toString().length() < 1) {

			phonenum_reg.setError(Html.fromHtml(getActivity().getString(
					R.string.required_field)));
		} else if (Util.checkInternetConnection()) {
			// Only Unique_user sets is_user_unique, so registration is refused until a check of
			// the name has answered 1111.
			if (is_user_unique) {
				hideKeyboard();

				// country_code must be resolved before Register_User starts, because the task
				// reads the field in doInBackground.
				country_code = getCountryID(nationality_reg.getText().toString());

				// Email is optional: an empty one goes straight to registration, while a non-empty
				// one must pass validateEmailID or is cleared.
				if (email_reg.getText().toString().length() < 1) {

					register_user = new Register_User();
					register_user.execute();

				} else if (email_reg.getText().toString().length() > 0) {

					if (validateEmailID(email_reg.getText().toString())) {

						register_user = new Register_User();
						register_user.execute();

					} else {

						Toast.makeText(
								HajjApplicationLevelConstraints.getAppContext(),
								"Not a valid Email Id", Toast.LENGTH_SHORT)
								.show();
						email_reg.setText("");

					}

				}

			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.your_username_is_not_unique_please_try_with_different_username, Toast.LENGTH_SHORT)
						.show();
				// Only the password is cleared; the user name stays so it can be edited, and
				// editing it and leaving the field starts a new check.
				password_reg.setText("");

			}

		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_check_net_connection, Toast.LENGTH_SHORT)
					.show();

		}
	}

	public void checkloginfieldentry() {

		// Same emptiness pattern as registration; the first empty field gets the error and the
		// chain stops there.
		if (user_id.getText().toString().equals("")
				&& user_id.getText().toString().length() < 1) {

			user_id.setError(Html.fromHtml(getActivity().getString(
					R.string.please_enter_username)));

		} else if (password.getText().toString().equals("")
				&& password.getText().toString().length() < 1) {

			password.setError(Html.fromHtml(getActivity().getString(
					R.string.please_enter_password_font)));

		} else if (Util.checkInternetConnection()) {
			// The keyboard is hidden before the task's progress dialog appears.
			hideKeyboard();
			login_user = new Login_User();
			login_user.execute();
		} else {

			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_check_net_connection, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Linear search through the localized nationality names that returns the id at the same index
	 * in Constants.countryids; e.g. a name at index 5 gives countryids[5]. No match gives an empty
	 * string, and with duplicate names the last index wins, so both arrays must keep the same
	 * order.
	 */
	public String getCountryID(String countryName) {
		String id = "";
		String arr[] = getNatinalityArrayLanguage();
		for (int i = 0; i < arr.length; i++) {
			if (countryName.equals(arr[i])) {
				id = Constants.countryids[i];
			}
		}
		return id;
	}

	/**
	 * Collects the names of every account of type com.google on the device, in the order
	 * AccountManager returns them; the array is empty when there are none.
	 */
	private String[] getAccountNames() {
		mAccountManager = AccountManager
				.get(HajjApplicationLevelConstraints.getAppContext());
		Account[] accounts = mAccountManager.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/**
	 * The avtivity argument is not used: the task receives getActivity() and this fragment, along
	 * with the container for any screen it opens.
	 */
	private AbstractGetNameTask getTask(Context avtivity, String email,
			String scope, FragmentManager fragmentManager,
			FrameLayout frameLayout) {
		System.out.println("get user detail");
		return new GetNameInForeground(getActivity(), email, scope, this,
				fragmentManager, frameLayout);
	}

	public void syncGoogleAccount() {
		if (Util.checkInternetConnection()) {
			String[] accountarrs = getAccountNames();
			// Only the first Google account is used; with none, a toast is shown and no task
			// starts.
			if (accountarrs.length > 0) {
				getTask(HajjApplicationLevelConstraints.getAppContext(),
						accountarrs[0], SCOPE, fragmentManager, frameLayout)
						.execute();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						R.string.text_no_google_account_sync, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
					R.string.text_check_net_connection, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Restores the host's hijri-date bar and sets the toolbar title to the stored user name. A
	 * visible uniqueness dialog is closed and its task cancelled; cancel(true) keeps AsyncTask
	 * from calling that task's onPostExecute on views that are being detached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen) activity).layout_hijridate.setVisibility(View.VISIBLE);
		((HomeScreen) activity).toolbar.setTitleTextColor(Color.WHITE);
		((HomeScreen) activity).toolbar.setTitle(sharedPreff.getUSERNAME());
		if (uniqueuserdialog != null && uniqueuserdialog.isShowing()) {
			uniqueuserdialog.dismiss();
			user_uniqueness.cancel(true);
		}

	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			try {
				// Exceptions from the state handler are caught and printed so they do not leave
				// the SDK callback.
				onSessionStateChange(session, state, exception);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		// Only an opened session leads anywhere: a Graph "me" request fetches the user, and on a
		// non-null user the name, Facebook id and login type are stored before Facebook_register
		// sends them to the backend.
		if (state.isOpened()) {
			try {

				Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								try {
									System.out.println("user   " + user);
									if (user != null) {

										sharedPreff.saveUSERNAME(user.getName());
										sharedPreff.saveUSERID_Sociallogin(user
												.getId());
										sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Facebook);
										register_facebookuser = new Facebook_register();
										register_facebookuser.execute();

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).executeAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			state.isClosed();
		}
	}

	/**
	 * Builds a new session and opens it for reading with the given permissions only when a cached
	 * token is already loaded or login UI is allowed; otherwise, or when opening throws, it
	 * returns null.
	 */
	private static Session openActiveSession(Activity activity,
			boolean allowLoginUI, Session.StatusCallback callback,
			List<String> permissions) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity)
				.setPermissions(permissions).setCallback(callback);
		Session session = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
			try {
				Session.setActiveSession(session);
				session.openForRead(openRequest);
				return session;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			super.onActivityResult(requestCode, resultCode, data);
			// The Google sync is rerun for its own request code; every other code, including the
			// Facebook login result, goes to uiHelper.
			if (requestCode == mRequestCode) {
				syncGoogleAccount();
			} else {
				uiHelper.onActivityResult(requestCode, resultCode, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly; if no view has
	 * focus, nothing happens.
	 */
	private void hideKeyboard() {
		// Check if no view has focus:
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Registers or signs in a Facebook user on the backend, using the social id stored by
	 * onSessionStateChange as the user name; the reply's status chooses the next screen.
	 */
	class Facebook_register extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			// Cancelling the dialog cancels the task through the register_facebookuser field, so
			// that field must refer to this task; because touches outside the dialog do not cancel
			// it, only the back key can.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					register_facebookuser.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject register_obj = new JSONObject();
				register_obj.put("userName",
						sharedPreff.getUSERID_Sociallogin());
				// In org.json, put with a null value removes the key, so password, mobileNumber,
				// nationality and email are left out of the sent JSON rather than sent as null.
				register_obj.put("password", null);
				register_obj.put("loginTypeId", ApiConstants.LOGIN_TYPE_Facebook);
				register_obj.put("hardwareId", sharedPreff.getIMEI_Number());
				register_obj.put("osType", "android");
				register_obj.put("mobileNumber", null);
				register_obj.put("nationality", null);
				register_obj.put("email", null);
				register_obj.put("clientId", "android");
				register_obj.put("name", ""
						+ sharedPreff.getUSERNAME());
				register_obj.put("regNumber", sharedPreff.getGCM_ID());
				String register_json = register_obj.toString();
				ApiUtils Register_conn = new ApiUtils();
				String register_Responce = Register_conn
						.postData(
								null,
								"https://backend.example/v02/register/createUser",
								register_json, "POST");

				// Status is read only after every token field has parsed; a reply with no token
				// object throws, which leaves Status empty, and onPostExecute then changes no
				// screen.
				try {
					JSONObject resObj = new JSONObject(register_Responce);
					JSONObject token_obj = resObj.getJSONObject("token");
					String acctoken = token_obj.getString("access_token");
					int userid = token_obj.getInt("user_id");
					String mobile_number = token_obj
							.getString("mobile_number");
					Boolean user_active = token_obj.getBoolean("active");
					sharedPreff.saveUSERID(userid);
					sharedPreff.saveMobile_Number(mobile_number);
					sharedPreff.saveauthentication(user_active);
					sharedPreff.setToken_Number(acctoken);
					Status = resObj.getString("status");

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
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				// 5118 sets the first-time flag and opens mobile authentication; 1111 and 5103
				// both go to the landing screen, but only 5103 logs the user id and location. Any
				// other value just closes the dialog.
				if (result.equalsIgnoreCase("1111")) {
					sharedPreff.saveISFirstTIme(false);
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							LandingFragment.class.toString());
				} else if (result.equalsIgnoreCase("5118")) {
					sharedPreff.saveISFirstTIme(true);
					Fragment fragment = MobileAuthentication_Fragment
							.newInstance(fragmentManager, frameLayout);
					// This branch replaces the container directly through the injected manager
					// instead of going through the host's launch method.
					FragmentTransaction fragmentTransac = fragmentManager
							.beginTransaction();
					fragmentTransac.replace(frameLayout.getId(), fragment);
					fragmentTransac
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					fragmentTransac.commit();
				} else if (result.equalsIgnoreCase("5103")) {
					sharedPreff.saveISFirstTIme(false);
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							LandingFragment.class.toString());

					ConfigureLog4J.configure();
					Logger login_logger = Logger.getLogger("Login");
					login_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Signs in with the typed user name and password and stores the returned tokens; the screen
	 * change and the saving of credentials happen on the UI thread in onPostExecute.
	 */
	class Login_User extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					login_user.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String url = "https://backend.example/v02/login?client_id=android&client_secret=android";

				ApiUtils login_conn = new ApiUtils();
				JSONObject login_obj = new JSONObject();
				login_obj.put("userName", user_id.getText().toString());
				login_obj.put("password", password.getText().toString());
				login_obj.put("osType", "android");
				login_obj.put("clientId", "android");
				login_obj.put("loginTypeId", ApiConstants.LOGIN_TYPE_Regular);
				login_obj.put("hardwareId", sharedPreff.getIMEI_Number());
				login_obj.put("regNumber", sharedPreff.getGCM_ID());
				String login_json = login_obj.toString();

				// No bearer token is passed because the user is not signed in yet; the client id
				// and secret travel in the query string.
				String response_login = login_conn.postData(null, url,
						login_json, "POST");
				try {
					JSONObject resObj = new JSONObject(response_login);
					status = resObj.getString("status");
					// Tokens are stored only for status 1111, and unlike the Facebook and Twitter
					// flows the refresh token is saved as well.
					if (status.equalsIgnoreCase("1111")) {
						JSONObject token_obj = resObj.getJSONObject("token");
						String refresh_token = token_obj
								.getString("refresh_token");
						String access_token = token_obj
								.getString("access_token");
						int userid = token_obj.getInt("user_id");
						String mobile_number = token_obj
								.getString("mobile_number");
						Boolean user_active = token_obj.getBoolean("active");

						sharedPreff.saveUSERID(userid);
						sharedPreff.saveMobile_Number(mobile_number);
						sharedPreff.saveauthentication(user_active);
						sharedPreff.setToken_Number(access_token);
						sharedPreff.setRefreshToken_Number(refresh_token);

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
				// 1111 replaces the container with the landing screen, tagged by its class name,
				// and saves the typed name, password and login type. 5012 shows the
				// bad-credentials message; every other value, including the empty status left by a
				// failed request, shows the general login error.
				if ((result != null) && result.equalsIgnoreCase("1111")) {
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.replace(frameLayout.getId(), fragment,
							LandingFragment.class.toString());
					transaction.commit();
					sharedPreff.saveUSERNAME(user_id.getText().toString());
					sharedPreff.saveUSERID_Sociallogin(user_id.getText()
							.toString());
					sharedPreff.savePassword(password.getText().toString());
					sharedPreff.saveISFirstTIme(false);
					sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);
					ConfigureLog4J.configure();
					Logger login_logger = Logger.getLogger("Login");
					login_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());

				} else if ((result != null) && result.equalsIgnoreCase("5012")) {
					Toast.makeText(activity,
							getActivity().getResources().getString(R.string.txt_invalid_username_password),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity,
							getActivity().getResources().getString(R.string.invalid_login),
							Toast.LENGTH_SHORT).show();

				}
				// The progress dialog closes only after the toast or screen change has been
				// started.
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registers a plain account and, only if the backend accepts it, asks for an SMS code for the
	 * phone number. Status becomes 1111 only when both calls return 1111, while Register_Status
	 * and mobauth_Status keep each call's own code for onPostExecute.
	 */
	class Register_User extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String Status = "";
		String Register_Status = "";
		String mobauth_Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					register_user.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiUtils Register_conn = new ApiUtils();
				JSONObject register_obj = new JSONObject();
				String isdCode = "";

				// parseInt drops leading zeros and a leading '+': "0091" with phone "9876543210"
				// becomes "91-9876543210"; an empty ISD field would give "-9876543210".
				if (isdcode_reg.getText().toString().length() > 0) {
					isdCode = ""
							+ Integer.parseInt(isdcode_reg.getText().toString());
				}
				register_obj.put("userName", user_id_reg.getText().toString());
				register_obj.put("password", password_reg.getText().toString());
				register_obj.put("nationality", country_code);
				register_obj.put("email", email_reg.getText().toString());
				register_obj.put("loginTypeId", ApiConstants.LOGIN_TYPE_Regular);
				register_obj.put("clientId", "android");
				register_obj.put("mobileNumber", (isdCode) + "-"
						+ phonenum_reg.getText().toString());
				register_obj.put("hardwareId", sharedPreff.getIMEI_Number());
				register_obj.put("osType", "android");
				register_obj.put("regNumber", sharedPreff.getGCM_ID());

				String register_json = register_obj.toString();
				String response_register = Register_conn
						.postData(
								null,
								"https://backend.example/v02/register/createUser",
								register_json, "POST");
				JSONObject resObj = new JSONObject(response_register);
				Register_Status = resObj.getString("status");

				if (Register_Status.equalsIgnoreCase("1111")) {

					JSONObject token_obj = resObj.getJSONObject("token");
					String acctoken = token_obj.getString("access_token");
					String reftoken = token_obj.getString("refresh_token");
					int userid = token_obj.getInt("user_id");
					String mobile_number = token_obj
							.getString("mobile_number");
					Boolean user_active = token_obj.getBoolean("active");

					sharedPreff.saveUSERID(userid);
					sharedPreff.saveMobile_Number(mobile_number);
					sharedPreff.saveauthentication(user_active);
					sharedPreff.setToken_Number(acctoken);
					sharedPreff.setRefreshToken_Number(reftoken);

					// The mobile-authentication call is authorized with the access token stored
					// just above, so it has to follow setToken_Number.
					try {
						ApiUtils mobile_authconn = new ApiUtils();
						JSONObject mobilenum_obj = new JSONObject();
						mobilenum_obj.put("mobileNumber",
								(isdCode)
										+ "-"
										+ phonenum_reg.getText().toString());
						// The stored language id is sent as a number, so getLanguageID must hold
						// digits or parseInt throws.
						mobilenum_obj
								.put("languageNo",
										Integer.parseInt(sharedPreff
												.getLanguageID()));
						String mobile_json = mobilenum_obj.toString();
						String response_mobileauthentication = mobile_authconn
								.postData(
										sharedPreff.getToken_Number(),
										"https://backend.example/api/v02/auth/mobile/authenticateMobileNo",
										mobile_json, "POST");
						JSONObject resObj_mob = new JSONObject(
								response_mobileauthentication);
						mobauth_Status = resObj_mob.getString("status");
						if (mobauth_Status.equalsIgnoreCase("1111")) {

							Status = mobauth_Status;

						}
					} catch (JSONException e) {
						e.printStackTrace();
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
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				// Status starts as an empty string and is never null, so every 'result != null'
				// test holds. The branches therefore go by Register_Status first, and the
				// mobauth_Status cases are reached only when registration returned 1111 but SMS
				// authentication did not.
				if ((result != null) && result.equalsIgnoreCase("1111")) {
					sharedPreff.saveUSERNAME(user_id_reg.getText().toString());
					sharedPreff.saveUSERID_Sociallogin(user_id_reg.getText()
							.toString());
					sharedPreff.savePassword(password_reg.getText().toString());
					sharedPreff.saveISFirstTIme(false);
					sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);
					ConfigureLog4J.configure();
					Logger register_logger = Logger.getLogger("Register");
					register_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());
					// After both calls return 1111, the typed credentials are saved and the SMS
					// activation screen opens.
					Fragment fragment = SMS_activationFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							SMS_activationFragment.class.toString());

				}

				else if ((result != null)
						&& Register_Status.equalsIgnoreCase("5103")) {
					// For 5103 and 5117, Continue sends the same ISD-and-phone string to
					// AuthenticateMobileNo(false), which opens the code-entry dialog on success;
					// Edit only closes the dialog so the fields can be changed.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_register_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Util.checkInternetConnection()) {
										_authenticateMobileNo = new AuthenticateMobileNo(
												false);
										_authenticateMobileNo
												.execute(Integer.parseInt(isdcode_reg.getText()
														.toString())
														+ "-"
														+ phonenum_reg
																.getText()
																.toString());
									} else {
										Toast.makeText(
												HajjApplicationLevelConstraints
														.getAppContext(),
												getString(R.string.internet_error_msg),
												Toast.LENGTH_SHORT).show();

									}

									dialog.cancel();
								}
							});
					builder1.setNegativeButton(R.string.edit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				} else if (Register_Status.equalsIgnoreCase("5008")) {
					// 5008 clears the email, and 5017 below clears the nationality and restores
					// its hint; the other fields keep their values.
					Toast.makeText(getActivity(), "Not a valid Email-Id",
							Toast.LENGTH_SHORT).show();
					email_reg.setText("");
				} else if (Register_Status.equalsIgnoreCase("5017")) {

					Toast.makeText(getActivity(), "Nationality not set",
							Toast.LENGTH_SHORT).show();
					nationality_reg.setText("");
					nationality_reg.setHint(getResources().getString(
							R.string.nationality) + "*");

				} else if (Register_Status.equalsIgnoreCase("5011")) {

					Toast.makeText(getActivity(),R.string.Email_id_not_unique,
							Toast.LENGTH_SHORT).show();

				}

				else if ((result != null)
						&& Register_Status.equalsIgnoreCase("5117")) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_register_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Util.checkInternetConnection()) {
										_authenticateMobileNo = new AuthenticateMobileNo(
												false);
										_authenticateMobileNo
												.execute(Integer.parseInt(isdcode_reg.getText()
														.toString())
														+ "-"
														+ phonenum_reg
																.getText()
																.toString());
									} else {
										Toast.makeText(
												HajjApplicationLevelConstraints
														.getAppContext(),
												getString(R.string.internet_error_msg),
												Toast.LENGTH_SHORT).show();

									}

									dialog.cancel();
								}
							});
					builder1.setNegativeButton(R.string.edit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				} else if ((result != null)
						&& !Register_Status.equalsIgnoreCase("1111")) {

					Toast.makeText(getActivity(),
							R.string.registration_failed_please_try_after_some_time,
							Toast.LENGTH_SHORT).show();

				}

				else if (mobauth_Status.equalsIgnoreCase("5117")) {
					// Reached only when registration returned 1111 and SMS authentication returned
					// 5117; it offers the same Continue and Edit dialog as above.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());
					builder1.setTitle(R.string.authentication_code);
					builder1.setMessage(R.string.already_register_msg);
					builder1.setCancelable(true);
					builder1.setPositiveButton(R.string.txt_continue,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Util.checkInternetConnection()) {
										_authenticateMobileNo = new AuthenticateMobileNo(
												false);
										_authenticateMobileNo
												.execute(Integer.parseInt(isdcode_reg.getText()
														.toString())
														+ "-"
														+ phonenum_reg
																.getText()
																.toString());
									} else {
										Toast.makeText(
												HajjApplicationLevelConstraints
														.getAppContext(),
												getString(R.string.internet_error_msg),
												Toast.LENGTH_SHORT).show();

									}

									dialog.cancel();
								}
							});
					builder1.setNegativeButton(R.string.edit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				} else if (mobauth_Status.equalsIgnoreCase("5029")) {

					// Registration returned 1111 but SMS authentication returned 5029: the user is
					// saved with authentication false, taken to the landing screen, and shown a
					// welcome dialog titled with the stored name.
					sharedPreff.saveUSERNAME(user_id_reg.getText().toString());
					sharedPreff.saveUSERID_Sociallogin(user_id_reg.getText()
							.toString());
					sharedPreff.saveISFirstTIme(false);
					sharedPreff.saveauthentication(false);
					sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							LandingFragment.class.toString());
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							getActivity());
					builder1.setTitle(getResources().getString(R.string.welcome) + " "
							+ sharedPreff.getUSERNAME());
					builder1.setMessage(getResources().getString(
							R.string.your_mobile_number_is_not_verified));
					builder1.setCancelable(true);
					builder1.setNeutralButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs after Send_ActivationCode accepts a code and sends the registration call again with
	 * active set to true. It returns Register_Status itself, so 1111 from createUser alone leads
	 * to the landing screen.
	 */
	class ExistingRegister_User extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		String Status = "";
		String Register_Status = "";
		String mobauth_Status = "";

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setIndeterminate(true);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					existingregister_user.cancel(true);

				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiUtils Register_conn = new ApiUtils();
				JSONObject register_obj = new JSONObject();

				String isdCode = "";

				// Same ISD handling as Register_User: leading zeros are dropped before the number
				// is joined with '-'.
				if (isdcode_reg.getText().toString().length() > 0) {
					isdCode = ""
							+ Integer.parseInt(isdcode_reg.getText().toString());
				}

				register_obj.put("userName", user_id_reg.getText().toString());
				register_obj.put("password", password_reg.getText().toString());
				register_obj.put("nationality", country_code);
				register_obj.put("email", email_reg.getText().toString());
				register_obj.put("loginTypeId", ApiConstants.LOGIN_TYPE_Regular);
				register_obj.put("clientId", "android");
				register_obj.put("mobileNumber", (isdCode) + "-"
						+ phonenum_reg.getText().toString());
				register_obj.put("hardwareId", sharedPreff.getIMEI_Number());
				register_obj.put("osType", "android");
				register_obj.put("regNumber", sharedPreff.getGCM_ID());
				// The only field that differs from Register_User's payload.
				register_obj.put("active", true);
				String register_json = register_obj.toString();

				String response_register = Register_conn
						.postData(
								null,
								"https://backend.example/v02/register/createUser",
								register_json, "POST");

				JSONObject resObj = new JSONObject(response_register);
				Register_Status = resObj.getString("status");

				if (Register_Status.equalsIgnoreCase("1111")) {

					JSONObject token_obj = resObj.getJSONObject("token");
					String acctoken = token_obj.getString("access_token");
					String reftoken = token_obj.getString("refresh_token");
					int userid = token_obj.getInt("user_id");
					String mobile_number = token_obj
							.getString("mobile_number");
					Boolean user_active = token_obj.getBoolean("active");

					sharedPreff.saveUSERID(userid);
					sharedPreff.saveMobile_Number(mobile_number);
					sharedPreff.saveauthentication(user_active);
					sharedPreff.setToken_Number(acctoken);
					sharedPreff.setRefreshToken_Number(reftoken);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return Register_Status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			// On 1111 the credentials are saved, the login is logged and the landing screen opens;
			// 5017 and 5011 are handled as in Register_User, and 5117 offers the same Continue and
			// Edit dialog.
			if ((result != null) && result.equalsIgnoreCase("1111")) {

				sharedPreff.saveUSERNAME(user_id_reg.getText().toString());
				sharedPreff.saveUSERID_Sociallogin(user_id_reg.getText()
						.toString());
				sharedPreff.savePassword(password_reg.getText().toString());
				sharedPreff.saveISFirstTIme(false);
				sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Regular);
				ConfigureLog4J.configure();
				Logger register_logger = Logger.getLogger("Register");
				register_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());
				Fragment fragment = LandingFragment.newInstance(
						fragmentManager, frameLayout);
				((HomeScreen) activity).launchFragmentByTag(fragment,
						LandingFragment.class.toString());

			} else if (Register_Status.equalsIgnoreCase("5017")) {

				Toast.makeText(getActivity(), "Nationality not set",
						Toast.LENGTH_SHORT).show();
				nationality_reg.setText("");
				nationality_reg.setHint(getResources().getString(
						R.string.nationality) + "*");

			} else if (Register_Status.equalsIgnoreCase("5011")) {

				Toast.makeText(getActivity(), R.string.Email_id_not_unique,
						Toast.LENGTH_SHORT).show();

			}

			else if ((result != null)
					&& Register_Status.equalsIgnoreCase("5117")) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle(R.string.authentication_code);
				builder1.setMessage(R.string.already_register_msg);
				builder1.setCancelable(true);
				builder1.setPositiveButton(R.string.txt_continue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								if (Util.checkInternetConnection()) {
									_authenticateMobileNo = new AuthenticateMobileNo(
											false);
									_authenticateMobileNo
											.execute(Integer.parseInt(isdcode_reg.getText()
													.toString())
													+ "-"
													+ phonenum_reg
															.getText()
															.toString());
								} else {
									Toast.makeText(
											HajjApplicationLevelConstraints
													.getAppContext(),
											getString(R.string.internet_error_msg),
											Toast.LENGTH_SHORT).show();

								}

								dialog.cancel();
							}
						});
				builder1.setNegativeButton(R.string.edit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			} else if ((result != null)
					&& !Register_Status.equalsIgnoreCase("1111")) {

				Toast.makeText(getActivity(),
						R.string.registration_failed_please_try_after_some_time,
						Toast.LENGTH_SHORT).show();

			} else if (mobauth_Status.equalsIgnoreCase("5117")) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						getActivity());
				builder1.setTitle(R.string.authentication_code);
				builder1.setMessage(R.string.already_register_msg);
				builder1.setCancelable(true);
				builder1.setPositiveButton(R.string.txt_continue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								if (Util.checkInternetConnection()) {
									_authenticateMobileNo = new AuthenticateMobileNo(
											false);
									_authenticateMobileNo
											.execute(Integer.parseInt(isdcode_reg.getText()
													.toString())
													+ "-"
													+ phonenum_reg
															.getText()
															.toString());
								} else {
									Toast.makeText(
											HajjApplicationLevelConstraints
													.getAppContext(),
											getString(R.string.internet_error_msg),
											Toast.LENGTH_SHORT).show();

								}

								dialog.cancel();
							}
						});
				builder1.setNegativeButton(R.string.edit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Asks the backend whether the registration user name is free; onPostExecute sets
	 * is_user_unique and shows a tick or cross icon on the field.
	 */
	class Unique_user extends AsyncTask<String, Void, String> {
		String Status = "";

		@Override
		protected void onPreExecute() {
			// The flag is raised on the UI thread before the request starts, so focus changes that
			// arrive meanwhile see it.
			Unique_userRunning = true;
			uniqueuserdialog = new ProgressDialog(activity);
			uniqueuserdialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			uniqueuserdialog.setMessage(getResources().getString(
					R.string.checking_for_username_));
			uniqueuserdialog.setCanceledOnTouchOutside(false);
			uniqueuserdialog.setIndeterminate(true);
			uniqueuserdialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (uniqueuserdialog != null
									&& uniqueuserdialog.isShowing())
								uniqueuserdialog.dismiss();
							user_uniqueness.cancel(true);
							Unique_userRunning = false;
						}
					});
			uniqueuserdialog.show();

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ApiUtils unique_userconnection = new ApiUtils();
				JSONObject userobj = new JSONObject();
				userobj.put("userName", user_id_reg.getText().toString());

				String userjson = userobj.toString();
				String uniqueuser_responce = unique_userconnection
						.postData(
								null,
								"https://backend.example/v02/register/isUserNameUnique",
								userjson, "POST");

				JSONObject resObj = new JSONObject(uniqueuser_responce);
				Status = resObj.getString("status");

			} catch (JSONException e) {

				e.printStackTrace();
			}
			// Returns an empty string when the request or parse fails, since Status is only
			// overwritten by a parsed status.
			return Status;
		}

		@Override
		protected void onPostExecute(String result) {

			Unique_userRunning = false;
			if (uniqueuserdialog != null && uniqueuserdialog.isShowing()) {
				uniqueuserdialog.dismiss();
			}
			// An empty or unknown result matches neither branch, so is_user_unique and the field
			// icon stay as they were.
			if (result.equalsIgnoreCase("1111")) {
				user_id_reg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.tik, 0);
				is_user_unique = true;
			} else if (result.equalsIgnoreCase("5103")) {
				is_user_unique = false;
				user_id_reg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cancel, 0);
			}
		}

	}

	/**
	 * Requests a verification code for the number in params[0]. With isCall true the request
	 * carries call=true and no dialog follows; otherwise a 1111 reply opens the code-entry dialog.
	 */
	class AuthenticateMobileNo extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		int userid;
		Boolean user_active = true;
		String Status = "";

		/**
		 * Fixed by the constructor; it decides both the request body and whether onPostExecute
		 * shows the dialog.
		 */
		boolean isCall=false ;

		public AuthenticateMobileNo(boolean iscall){
			isCall = iscall ;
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
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					AuthenticateMobileNo.this.cancel(true);

				}

			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The parser is given the progress dialog and the activity, unlike ApiUtils, which
				// the other tasks use.
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject obj3 = new JSONObject();
				obj3.put("mobileNumber", params[0]);
				obj3.put("languageNo", Integer.parseInt(sharedPreff.getLanguageID()));
				// The call key is added only when true; an ordinary request leaves it out.
				if(isCall){
					obj3.put("call", isCall);
				}
				String response = json
						.postData(
								"https://backend.example/v02/register/mobile/authenticateMobileNo",
								obj3.toString());
				JSONObject resObj = new JSONObject(response);
				Status = resObj.getString("status");
				if (Status.equalsIgnoreCase("1111")) {
					JSONObject userbody = resObj.getJSONObject("body");
					userid = userbody.getInt("id");
					// The returned id is stored as the temporary user id that Send_ActivationCode
					// later sends with the code.
					sharedPreff.saveTemp_Userid(userid);
					user_active = userbody.getBoolean("status");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return Status;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			// A call request only closes its progress dialog; the code-entry dialog from the
			// earlier request stays where it is.
			if(!isCall){
				if (result.equalsIgnoreCase("1111")) {

					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editprofile_prompt);
					final EditText userInput = (EditText) dialog
							.findViewById(R.id.editTextDialogUserInput);
					Button code = (Button) dialog
							.findViewById(R.id.edit_activationcode);
					Button cancel = (Button) dialog
							.findViewById(R.id.edit_activationcode_cancel);
					TextView txt_Generate_OTP_Call = (TextView) dialog
							.findViewById(R.id.txt_Generate_OTP_Call);
					txt_Generate_OTP_Call.setText(Html
							.fromHtml(getActivity().getResources().getString(
									R.string.txt_GET_OTP_CALl)));
					txt_Generate_OTP_Call.setVisibility(View.VISIBLE);

					txt_Generate_OTP_Call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The call link starts a separate task with isCall true, rebuilding
							// the number from the fields, and leaves this dialog open so the code
							// can still be typed.
							AuthenticateMobileNo authenticateMobileNo = new AuthenticateMobileNo(true);
							authenticateMobileNo.execute(Integer.parseInt(isdcode_reg.getText()
									.toString())
									+ "-"
									+ phonenum_reg
											.getText()
											.toString());
							
						}
					});

					code.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog closes on any tap, but a code is sent only when something
							// was typed.
							dialog.dismiss();
							if ((userInput.getText().toString() != null)
									&& (userInput.getText().toString().length() > 0)) {
								sendactivation_code = new Send_ActivationCode();
								sendactivation_code
										.execute((userInput.getText()
												.toString()));

							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Checks the typed code against the temporary user id; on 1111 the user is marked
	 * authenticated and ExistingRegister_User sends the registration again with active true.
	 */
	class Send_ActivationCode extends AsyncTask<String, Void, String> {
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
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					sendactivation_code.cancel(true);
				}
			});
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String s = params[0];
			try {
				new ApiUtils();
				JSONParser json = new JSONParser(pDialog, getActivity());
				JSONObject activation_obj = new JSONObject();
				activation_obj.put("activationCode", params[0]);
				activation_obj.put("userId", sharedPreff.getTemp_Userid());

				String response = json
						.postData(
								"https://backend.example/v02/register/activation/checkActivationCode",
								activation_obj.toString());

				try {
					JSONObject resObj = new JSONObject(response);
					status = resObj.getString("status");
					status.equalsIgnoreCase("1111");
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
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			if (result.equalsIgnoreCase("1111")) {
				sharedPreff.saveauthentication(true);

				// The follow-up registration reads the registration fields again, so they must
				// still hold the values used for the first attempt.
				existingregister_user = new ExistingRegister_User();
				existingregister_user.execute();

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches a Twitter request token on the twitter instance set up in onClick and shows its
	 * authorization page in a WebView dialog.
	 */
	private class TokenGet extends AsyncTask<String, String, String> {
		ProgressDialog tprogress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progress dialog
			tprogress = new ProgressDialog(getActivity());
			tprogress.setMessage(getResources().getString(R.string.loading_));
			tprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			tprogress
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (tprogress != null && tprogress.isShowing())
								tprogress.dismiss();
							token_get.cancel(true);
						}
					});
			tprogress.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				requestToken = twitter.getOAuthRequestToken();
				oauth_url = requestToken.getAuthorizationURL();
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			// Returns the authorization URL, or null when the token request threw before oauth_url
			// was ever set; onPostExecute shows an error toast for null.
			return oauth_url;

		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		protected void onPostExecute(String oauth_url) {

			if (tprogress.isShowing() && tprogress != null) {
				tprogress.dismiss();
			}
			if (oauth_url != null) {
				Log.e("URL", oauth_url);
				auth_dialog = new Dialog(getActivity());
				auth_dialog
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				auth_dialog.setContentView(R.layout.auth_dialog);
				web = (WebView) auth_dialog.findViewById(R.id.webv);
				// JavaScript is enabled for the Twitter authorization page loaded in the dialog.
				web.getSettings().setJavaScriptEnabled(true);
				web.loadUrl(oauth_url);
				// Watches the Twitter authorization pages for the verifier or a denial
				web.setWebViewClient(new WebViewClient() {
					// Guards against a second onPageFinished for the callback page, which would
					// otherwise start a second AccessTokenGet.
					boolean authComplete = false;

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						// The verifier is taken from the query of the first finished page whose
						// URL contains oauth_verifier; the dialog closes before the token exchange
						// starts.
						if (url.contains("oauth_verifier") && authComplete == false) {
							authComplete = true;
							Log.e("Url", url);
							Uri uri = Uri.parse(url);
							oauth_verifier = uri.getQueryParameter("oauth_verifier");
							auth_dialog.dismiss();
							access_tokenget = new AccessTokenGet();
							access_tokenget.execute();

						} else if (url.contains("denied")) {
							// A page whose URL contains "denied" closes the dialog and shows a
							// toast; no task starts.
							auth_dialog.dismiss();
							Toast.makeText(getActivity(),
									R.string.text_sorry_permission_denied,
									Toast.LENGTH_SHORT).show();

						}
					}
				});
				// Made cancelable only after show(); cancelling it starts no further step.
				auth_dialog.show();
				auth_dialog.setCancelable(true);
			} else {
				Toast.makeText(getActivity(),
						R.string.text_sorry_network_error_or_invalid_credentials,
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Trades the request token and verifier for an access token, keeps it in the activity's
	 * private preferences, fetches the Twitter profile and registers it on the backend the same
	 * way as Facebook. It uses the fragment-level progress field for its dialog.
	 */
	private class AccessTokenGet extends AsyncTask<String, String, String> {

		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(getActivity());
			progress.setMessage(getResources().getString(
					R.string.fetching_data));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

		}

		@Override
		protected String doInBackground(String... args) {

			try {
				accessToken = twitter.getOAuthAccessToken(requestToken,
						oauth_verifier);
				// The token and secret are saved under ACCESS_TOKEN and ACCESS_TOKEN_SECRET in the
				// hosting activity's own preferences file, not in sharedPreff.
				pref = getActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("ACCESS_TOKEN", accessToken.getToken());
				edit.putString("ACCESS_TOKEN_SECRET",
						accessToken.getTokenSecret());
				edit.commit();

				User user = twitter.showUser(accessToken.getUserId());

				// Name, numeric Twitter id and login type are saved before the backend call, and
				// the registration body reads them back from sharedPreff.
				sharedPreff.saveUSERNAME(user.getName());
				sharedPreff.saveUSERID_Sociallogin(String.valueOf(user.getId()));
				sharedPreff.saveLoginType(ApiConstants.LOGIN_TYPE_Twitter);
				sharedPreff.savePREF_KEY_TWITTER_LOGIN(HajjApplicationLevelConstraints.getAppContext(), true);

				try {

					JSONObject register_obj = new JSONObject();
					register_obj.put("userName",
							sharedPreff.getUSERID_Sociallogin());
					register_obj.put("password", null);
					register_obj.put("loginTypeId", ApiConstants.LOGIN_TYPE_Twitter);
					register_obj.put("clientId", "android");
					register_obj.put("hardwareId", sharedPreff.getIMEI_Number());
					register_obj.put("osType", "android");
					register_obj.put("mobileNumber", null);
					register_obj.put("nationality", null);
					register_obj.put("email", null);
					register_obj.put("name", "" + sharedPreff.getUSERNAME());
					register_obj.put("regNumber", sharedPreff.getGCM_ID());
					String register_json = register_obj.toString();
					ApiUtils social_con = new ApiUtils();
					String register_Responce = social_con
							.postData(
									null,
									"https://backend.example/v02/register/createUser",
									register_json, "POST");

					// As in Facebook_register, status is read only after the token fields parse,
					// so a reply with no token object leaves it empty.
					try {
						JSONObject resObj = new JSONObject(register_Responce);
						JSONObject token_obj = resObj.getJSONObject("token");
						String acctoken = token_obj
								.getString("access_token");
						int userid = token_obj.getInt("user_id");
						String mobile_number = token_obj
								.getString("mobile_number");
						Boolean user_active = token_obj.getBoolean("active");
						sharedPreff.saveUSERID(userid);
						sharedPreff.saveMobile_Number(mobile_number);
						sharedPreff.saveauthentication(user_active);
						sharedPreff.setToken_Number(acctoken);
						status = resObj.getString("status");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (TwitterException e) {
				e.printStackTrace();

			}
			return status;

		}

		@Override
		protected void onPostExecute(String response) {
			try {
				if (progress != null && progress.isShowing())
					progress.dismiss();

				// Routing matches the Facebook flow: 1111 and 5103 go to the landing screen with a
				// log entry, and 5118 opens mobile authentication; 1111 also writes the Twitter
				// login flag again.
				if (response.equalsIgnoreCase("1111")) {
					sharedPreff.savePREF_KEY_TWITTER_LOGIN(getActivity(), true);
					sharedPreff.saveISFirstTIme(false);
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							LandingFragment.class.toString());
					ConfigureLog4J.configure();
					Logger login_logger = Logger.getLogger("Login");
					login_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());	
				} else if (response.equalsIgnoreCase("5118")) {
					sharedPreff.saveISFirstTIme(true);
					Fragment fragment = MobileAuthentication_Fragment
							.newInstance(fragmentManager, frameLayout);
					FragmentTransaction fragmentTransac = fragmentManager
							.beginTransaction();
					fragmentTransac.replace(frameLayout.getId(), fragment);
					fragmentTransac
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					fragmentTransac.commit();
				} else if (response.equalsIgnoreCase("5103")) {
					sharedPreff.saveISFirstTIme(false);
					Fragment fragment = LandingFragment.newInstance(
							fragmentManager, frameLayout);
					((HomeScreen) activity).launchFragmentByTag(fragment,
							LandingFragment.class.toString());
					ConfigureLog4J.configure();
					Logger login_logger = Logger.getLogger("Login");
					login_logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude());	

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Returns true whenever the email field is empty, whatever the argument; otherwise the trimmed
	 * argument must pass every check below in turn.
	 */
	public boolean validateEmailID(String Email_id) {
		String s = Email_id.trim();

		// The list also contains spaces, so any space inside the address is rejected.
		String invaChar = "! # $ % & ' * +  () \";: /\\[] = ? ^  ` { | } ~";
		if (email_reg.getText().toString().length() > 0) {
			for (int j = 0; j < invaChar.length(); j++) {
				if (s.indexOf(invaChar.charAt(j)) >= 0)
					return false;
			}

			StringBuffer tmp = new StringBuffer(s).reverse();
			String reverse = tmp.toString();

			int i, emailLength, atPosition, atDot;
			String beforeAt, afterAt;

			// After trim() s cannot be null here; the test that matters is the '@' search, and a
			// string without '@' fails.
			if (s == null || s.length() == 0 || s.indexOf("@") == -1)
				return false;

			emailLength = s.length();
			atPosition = s.indexOf("@");
			// position of the last dot, counted from the end
			atDot = reverse.indexOf(".");

			beforeAt = s.substring(0, atPosition);
			afterAt = s.substring(atPosition + 1, emailLength);

			if (beforeAt.length() == 0 || afterAt.length() == 0)
				return false;

			for (i = 0; s.length() - 1 > i; i++) {
				char current = s.charAt(i);
				char next = s.charAt(i + 1);
				if (current == '.' && next == '.')
					return false;
			}

			// Rejects a dot just before or after the '@' and a leading dot; both indexes are in
			// range because the parts on each side of the '@' were checked as non-empty.
			if (s.charAt(atPosition - 1) == '.' || s.charAt(0) == '.'
					|| s.charAt(atPosition + 1) == '.')
				return false;

			if (afterAt.indexOf("@") != -1)
				return false;

			if (atDot < 2)
				return false;
		}
		return true;
	}

	/**
	 * Picks the country-name array for the stored language code (ar, ur, bn, ms, tr) and falls
	 * back to countryNamesArray1 for any other or null code; getCountryID relies on each array
	 * sharing the order of Constants.countryids.
	 */
	private String[] getNatinalityArrayLanguage()

	{
		String[] nationality_array;
		String lang = sharedPreff.getLanguage();
		Log.d("", "**********8" + lang);
		if ((lang != null) && lang.equals("ar")) {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray_ar);

		} else if ((lang != null) && lang.equals("ur")) {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray_ur);
		} else if ((lang != null) && lang.equals("bn")) {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray_bn);
		} else if ((lang != null) && lang.equals("ms")) {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray_ms);
		}

		else if ((lang != null) && lang.equals("tr")) {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray_tr);
		} else {
			nationality_array = getResources().getStringArray(
					R.array.countryNamesArray1);

		}
		return nationality_array;
	}
}
