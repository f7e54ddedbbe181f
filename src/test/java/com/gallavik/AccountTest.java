/*
 * Drives the app's account screens in Robolectric against the stub server: logging in,
 * registering, recovering a password, logging out, changing the password and editing the profile.
 * Each test starts the app through AppTestBase and taps and types into the fragment shown. It then
 * runs the main looper with idle so that background requests and their results land. Finally it
 * checks the latest toast, the fragment now shown, the stored preferences and the stub server's
 * records. The private helpers open Settings items and overflow menu entries, fill fields and make
 * the server unreachable.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.gallavik.fragments.Changepassword_Fragment;
import com.gallavik.fragments.EditProfile_Fragment;
import com.gallavik.fragments.Forgetpassword_Fragement;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.fragments.SMS_activationFragment;
import com.gallavik.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

/** A regular account from registration to logout. */
public class AccountTest extends AppTestBase {
	/**
	 * The seed user's login lands on LandingFragment and stores user id 1, its hyphenated mobile
	 * number, the authenticated flag and an access token that the stub server holds.
	 */
	@Test
	public void logIn() {
		HomeScreen home = login("ahmad", "salam123");
		assertTrue(shown(home) instanceof LandingFragment);
		assertEquals(Integer.valueOf(1), prefs().getUSERID());
		assertEquals("966-501234567", prefs().getMobile_Number());
		assertTrue(prefs().getauthentication());
		assertTrue(tokens().containsKey(prefs().getToken_Number()));
	}

	/**
	 * A wrong password gives a toast, and an empty name and an empty password each set an error on
	 * their field. While the server is unreachable the login shows invalid_login, and the same tap
	 * succeeds once the real proxy selector is back.
	 */
	@Test
	public void logInMistakes() throws Exception {
		HomeScreen home = login("ahmad", "wrong");
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		assertEquals(home.getString(R.string.txt_invalid_username_password), ShadowToast.getTextOfLatestToast());
		EditText user = type(home, R.id.edit_userid, "");
		tap(home, R.id.btn_login);
		assertEquals(Html.fromHtml(home.getString(R.string.please_enter_username)).toString(), user.getError().toString());
		type(home, R.id.edit_userid, "ahmad");
		EditText pass = type(home, R.id.edit_pass, "");
		tap(home, R.id.btn_login);
		assertEquals(Html.fromHtml(home.getString(R.string.please_enter_password_font)).toString(), pass.getError().toString());
		// the server can't be reached: the login fails, and works once it can
		type(home, R.id.edit_pass, "salam123");
		// The default ProxySelector is JVM-wide, so the current one is kept and restored in
		// finally; otherwise a failing tap would leave later requests and tests routed to the dead
		// port.
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(deadPort());
		try {
			tap(home, R.id.btn_login);
		} finally {
			ProxySelector.setDefault(direct);
		}
		assertEquals(home.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		// Nothing is retyped, so this retry sends what the name and password fields still hold.
		tap(home, R.id.btn_login);
		idle(1500);
		assertTrue(shown(home) instanceof LandingFragment);
	}

	/**
	 * A new account goes through the form, then the SMS activation screen. That screen refuses an
	 * empty code, and the code the stub backend issued for the number activates the account and
	 * lands on LandingFragment.
	 */
	@Test
	public void register() {
		HomeScreen home = start();
		tap(home, R.id.button_registeration);
		EditText name = type(home, R.id.edit_username, "omar");
		// Focus moves from name to password and on, so any focus-change handling on these fields
		// runs, and idle lets its result land before the rest of the form is filled.
		name.requestFocus();
		type(home, R.id.edit_password, "salam12").requestFocus();
		idle(500);
		type(home, R.id.edit_nation, "Saudi Arabia");
		type(home, R.id.edt_ISDcode, "966");
		type(home, R.id.edt_User_Mobile, "551112223");
		type(home, R.id.edit_email, "omar@example.com");
		tap(home, R.id.btn_register);
		idle(1000);
		assertTrue(String.valueOf(shown(home)), shown(home) instanceof SMS_activationFragment);
		tap(home, R.id.button_activate);
		assertEquals(home.getString(R.string.please_enter_activation_code), ShadowToast.getTextOfLatestToast());
		// The backend keys its codes by ISD code and mobile joined with a hyphen, here 966 and
		// 551112223.
		type(home, R.id.edit_activation_code, Backend.activationCode("966-551112223"));
		tap(home, R.id.button_activate);
		idle(1000);
		assertTrue(shown(home) instanceof LandingFragment);
		// The user id now in prefs must match a record on the stub server that holds the new name
		// and is marked active.
		Map<String, Object> omar = user(prefs().getUSERID());
		assertEquals("omar", omar.get("userName"));
		assertEquals(true, omar.get("active"));
		assertTrue(prefs().getauthentication());
		// the profile shows the nationality given at registration
		idle(1500);
		settings(home, R.id.btn_editprofile);
		assertTrue(shown(home) instanceof EditProfile_Fragment);
		assertTrue(texts(shown(home).getView()).contains("Saudi Arabia"));
	}

	/**
	 * With Arabic chosen, the Arabic country name typed as nationality must reach the server as
	 * country code SA.
	 */
	@Test
	public void registerWithTheNationalityInArabic() {
		// The app's language was set to Arabic in Settings, so the nationalities are listed in Arabic.
		prefs().saveLanguage("ar");
		HomeScreen home = start();
		tap(home, R.id.button_registeration);
		type(home, R.id.edit_username, "omar").requestFocus();
		type(home, R.id.edit_password, "salam12").requestFocus();
		idle(500);
		type(home, R.id.edit_nation, "المملكة العربية السعودية");
		type(home, R.id.edt_ISDcode, "966");
		type(home, R.id.edt_User_Mobile, "551112223");
		tap(home, R.id.btn_register);
		idle(1000);
		assertTrue(shown(home) instanceof SMS_activationFragment);
		assertEquals("SA", ((Map<?, ?>) user(prefs().getUSERID()).get("country")).get("code"));
	}

	/**
	 * Walks the register form through each refusal in turn: an empty name, then a nine-character
	 * password refused with password_length, whereas the seven-character one later passes. Next
	 * come a taken name, a malformed email and finally a mobile number that already belongs to
	 * seed user 1.
	 */
	@Test
	public void registerMistakes() {
		HomeScreen home = start();
		tap(home, R.id.button_registeration);
		tap(home, R.id.btn_register);
		assertEquals(Html.fromHtml(home.getString(R.string.required_field)).toString(), ((EditText) find(home, R.id.edit_username)).getError().toString());
		EditText name = type(home, R.id.edit_username, "ahmad");
		name.requestFocus();
		EditText password = type(home, R.id.edit_password, "123456789");
		password.requestFocus();
		idle(500);
		tap(home, R.id.btn_register);
		assertEquals(home.getString(R.string.password_length), ShadowToast.getTextOfLatestToast());
		// a taken user name: the password is cleared
		password.setText("salam12");
		type(home, R.id.edit_nation, "Saudi Arabia");
		type(home, R.id.edt_ISDcode, "966");
		type(home, R.id.edt_User_Mobile, "501234567");
		tap(home, R.id.btn_register);
		assertEquals(home.getString(R.string.your_username_is_not_unique_please_try_with_different_username), ShadowToast.getTextOfLatestToast());
		assertEquals("", password.getText().toString());
		name.setText("omar");
		name.requestFocus();
		password.setText("salam12");
		password.requestFocus();
		idle(500);
		EditText email = type(home, R.id.edit_email, "omar@@example");
		tap(home, R.id.btn_register);
		assertEquals("Not a valid Email Id", ShadowToast.getTextOfLatestToast());
		// The malformed email is cleared as well, so the next tap sends the form without an email.
		assertEquals("", email.getText().toString());
		// ahmad's number: after the dialog, its SMS code moves it to the new account
		tap(home, R.id.btn_register);
		idle(1000);
		AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.already_register_msg), shadowOf(taken).getMessage());
		taken.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1000);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(Backend.activationCode("966-501234567"));
		// Clicking edit_activationcode submits the code typed into the prompt.
		prompt.findViewById(R.id.edit_activationcode).performClick();
		idle(1500);
		assertTrue(shown(home) instanceof LandingFragment);
		assertEquals("966-501234567", user(prefs().getUSERID()).get("mobileNumber"));
		// The number moves rather than being copied: user 1 is left with an empty string as its
		// mobile number.
		assertEquals("", user(1).get("mobileNumber"));
	}

	/**
	 * With check_mobile ticked, send_code has the server send the stored password and returns to
	 * the login screen. After that, an empty name and an unknown name each get their own toast.
	 */
	@Test
	public void forgottenPassword() {
		HomeScreen home = start();
		tap(home, R.id.txt_forgot);
		assertTrue(shown(home) instanceof Forgetpassword_Fragement);
		type(home, R.id.username, "ahmad");
		tap(home, R.id.check_mobile);
		tap(home, R.id.send_code);
		idle(500);
		assertEquals(home.getString(R.string.email_and_sms_sent), ShadowToast.getTextOfLatestToast());
		// Backend.messages records what the stub server sent, and the check matches its string
		// form.
		assertTrue(Backend.messages().toString().contains("to=ahmad@example.com, text=Your Pilgrim password is salam123"));
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		tap(home, R.id.txt_forgot);
		tap(home, R.id.send_code);
		assertEquals(home.getString(R.string.please_fill_the_details), ShadowToast.getTextOfLatestToast());
		type(home, R.id.username, "nobody");
		tap(home, R.id.send_code);
		idle(500);
		assertEquals(home.getString(R.string.no_such_user), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Logout with no active network only shows the connection toast. With the network back it
	 * returns to the login screen, sets the first-time flag, and the server no longer holds the
	 * token.
	 */
	@Test
	public void logOut() {
		HomeScreen home = login("ahmad", "salam123");
		String token = prefs().getToken_Number();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The current NetworkInfo is saved first, so that the same connection can be restored
		// after the offline attempt.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu(home, R.string.logout);
		assertEquals(home.getString(R.string.text_check_net_connection), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		menu(home, R.string.logout);
		idle(500);
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		assertTrue(prefs().getISFirstTime());
		assertNull(tokens().get(token));
	}

	/**
	 * Empty fields, then a wrong old password, are refused. The right old password stores new123
	 * in prefs, and after logout only new123 logs in.
	 */
	@Test
	public void changePassword() {
		HomeScreen home = login("ahmad", "salam123");
		settings(home, R.id.btn_change_password);
		assertTrue(shown(home) instanceof Changepassword_Fragment);
		tap(home, R.id.submit);
		assertEquals(home.getString(R.string.please_fill_the_details), ShadowToast.getTextOfLatestToast());
		type(home, R.id.old_password, "wrong");
		// The login screen drops "_" from a typed password, so the new one keeps none either.
		type(home, R.id.new_password, "new_123");
		tap(home, R.id.submit);
		idle(500);
		assertEquals(home.getString(R.string.password_not_set), ShadowToast.getTextOfLatestToast());
		type(home, R.id.old_password, "salam123");
		tap(home, R.id.submit);
		idle(500);
		assertEquals(home.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals("new123", prefs().getPassword());
		menu(home, R.string.logout);
		idle(500);
		type(home, R.id.edit_userid, "ahmad");
		type(home, R.id.edit_pass, "salam123");
		tap(home, R.id.btn_login);
		idle(1500);
		// The old password now fails, which shows that the server changed it and not only the
		// local prefs.
		assertEquals(home.getString(R.string.txt_invalid_username_password), ShadowToast.getTextOfLatestToast());
		type(home, R.id.edit_pass, "new123");
		tap(home, R.id.btn_login);
		idle(1500);
		assertTrue(shown(home) instanceof LandingFragment);
	}

	/**
	 * The profile shows the stored nationality. A malformed email is refused and cleared, and an
	 * empty ISD code with a mobile number gives the mobile-format toast. A save with an expired
	 * token then succeeds, and a new number verified by its SMS code is saved while the account
	 * stays active.
	 */
	@Test
	public void editProfile() {
		HomeScreen home = login("ahmad", "salam123");
		settings(home, R.id.btn_editprofile);
		assertTrue(shown(home) instanceof EditProfile_Fragment);
		assertTrue(texts(shown(home).getView()).contains("Saudi Arabia"));
		EditText email = type(home, R.id.edtprofile_email, "ahmad@@example");
		tap(home, R.id.btn_submit);
		assertEquals("Not a valid Email Id", ShadowToast.getTextOfLatestToast());
		assertEquals("", email.getText().toString());
		type(home, R.id.edt_ISDcode, "");
		tap(home, R.id.btn_submit);
		assertEquals(home.getString(R.string.mobile_number_should_be_blank_or_either_in_correct_format), ShadowToast.getTextOfLatestToast());
		type(home, R.id.edt_ISDcode, "966");
		type(home, R.id.edtprofile_email, "ahmad.new@example.com");
		// The access token has expired: the app refreshes it through TokenRefreshApi and sends the edit again.
		String token = expireToken();
		tap(home, R.id.btn_submit);
		idle(1000);
		assertEquals(home.getString(R.string.profile_saved), ShadowToast.getTextOfLatestToast());
		assertEquals("ahmad.new@example.com", user(1).get("email"));
		assertEquals("ahmad.new@example.com", prefs().getEmail());
		// A different token in prefs shows that a refresh took place rather than a reuse of the
		// old token.
		assertNotEquals(token, prefs().getToken_Number());
		// a new number, verified with the code sent to it, then saved
		type(home, R.id.edt_User_Mobile, "509998887");
		tap(home, R.id.click_toverify);
		idle(500);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(Backend.activationCode("966-509998887"));
		prompt.findViewById(R.id.edit_activationcode).performClick();
		idle(500);
		// A verified number hides the verify button; the next submit saves it to user 1 and to
		// prefs.
		assertEquals(View.GONE, find(home, R.id.click_toverify).getVisibility());
		tap(home, R.id.btn_submit);
		idle(1000);
		assertEquals("966-509998887", user(1).get("mobileNumber"));
		assertEquals(true, user(1).get("active"));
		assertEquals("966-509998887", prefs().getMobile_Number());
		assertTrue(prefs().getauthentication());
	}

	/**
	 * Opens Settings from its button, checks that SettingsFragment is shown, then taps the given
	 * item and idles so the next fragment is in place.
	 */
	private void settings(HomeScreen home, int button) {
		tap(home, R.id.button_settings);
		assertTrue(shown(home) instanceof SettingsFragment);
		tap(home, button);
		idle(500);
	}

	/** Taps the overflow menu's item of that title. */
	private static void menu(HomeScreen home, int title) {
		// The overflow button opens a popup menu, and choose clicks the item whose title equals
		// this string resource's text.
		home.btn_ToolBar_OverFlowMenu.performClick();
		choose(home.getString(title));
	}

	/** Sends every connection to a port nothing listens on, as when the server is down. */
	private static ProxySelector deadPort() throws IOException {
		// Port 0 lets the system pick a free loopback port, with a backlog of 1. Closing the
		// socket right away leaves that port with no listener, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final InetSocketAddress dead = new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort());
		socket.close();
		return new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI, whatever its host, goes through an HTTP proxy at the dead port.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, dead));
			}

			// No handling is needed here, since the app's request fails on its own.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		};
	}

	/**
	 * Sets the text of the view that find returns, the shown fragment's or the activity's, and
	 * returns it so the test can check its error or content.
	 */
	private static EditText type(HomeScreen home, int id, String text) {
		EditText e = (EditText) find(home, id);
		e.setText(text);
		return e;
	}
}
