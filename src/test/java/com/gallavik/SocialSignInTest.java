package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.gallavik.api.ApiUtils;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.fragments.MobileAuthentication_Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Backend;

/** Google, Facebook and Twitter sign-in, and the profile a new social user completes. */
public class SocialSignInTest extends AppTestBase {
	@After
	public void closeFacebook() {
		// The SDK caches its token in the first test's context for the whole JVM: sign out there, as the next test starts on a fresh phone.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);
	}

	@Test
	public void googleSignInThenProfile() throws Exception {
		HomeScreen home = start();
		home.findViewById(R.id.btn_gmail).performClick();
		idle(0);
		assertEquals(home.getString(R.string.text_no_google_account_sync), ShadowToast.getTextOfLatestToast());
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("omar.farooq@gmail.com", "com.google"));
		home.findViewById(R.id.btn_gmail).performClick();
		idle(500);
		assertTrue(shown(home) instanceof MobileAuthentication_Fragment);
		assertEquals("Omar Farooq", prefs().getUSERNAME());
		Map<String, Object> omar = user(prefs().getUSERID());
		assertEquals(2, omar.get("loginTypeId"));
		assertEquals(prefs().getUSERID_Sociallogin(), omar.get("userName"));

		View screen = shown(home).getView();
		screen.findViewById(R.id.button_authenticate).performClick();
		assertEquals(home.getString(R.string.please_select_your_nationality), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.nationality)).setText("Malaysia");
		((EditText) screen.findViewById(R.id.frnd_ISDcode)).setText("60");
		screen.findViewById(R.id.button_authenticate).performClick();
		assertEquals(home.getString(R.string.mobile_number_should_be_blank_or_either_in_correct_format), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.click_toverify).performClick();
		assertEquals(home.getString(R.string.mobile_number_should_be_in_a_given_format), ShadowToast.getTextOfLatestToast());
		completeProfile(home, "Malaysia", "60", "198765432");
		assertTrue(shown(home) instanceof LandingFragment);
		assertEquals("MY", ((Map<?, ?>) omar.get("country")).get("code"));
		assertEquals("60-198765432", omar.get("mobileNumber"));
		assertEquals(true, omar.get("active"));
		// the completed account signs straight in on another phone
		newPhone();
		home = start();
		home.findViewById(R.id.btn_gmail).performClick();
		idle(500);
		assertTrue(shown(home) instanceof LandingFragment);
		assertEquals(omar.get("id"), prefs().getUSERID());
	}

	@Test
	public void facebookSignIn() {
		HomeScreen home = start();
		facebook(home, "denied");
		assertTrue(shown(home) instanceof Login_RegistrationFragment);
		facebook(home, "access_token");
		assertTrue(shown(home) instanceof MobileAuthentication_Fragment);
		Map<String, Object> yusuf = user(prefs().getUSERID());
		assertEquals(3, yusuf.get("loginTypeId"));
		assertEquals("Yusuf Ibrahim", yusuf.get("name"));
		assertEquals(prefs().getUSERID_Sociallogin(), yusuf.get("userName"));
		// with the profile complete, the next sign-in goes straight to Landing
		completeProfile(home, "Egypt", "20", "1001234567");
		home.findViewById(R.id.btn_ToolBar_OverFlowMenu).performClick();
		idle(0);
		choose(home.getString(R.string.logout));
		facebook(home, "access_token");
		assertTrue(shown(home) instanceof LandingFragment);
		assertEquals(yusuf.get("id"), prefs().getUSERID());
	}

	@Test
	public void twitterSignIn() {
		HomeScreen home = start();
		home.findViewById(R.id.btn_twitter).performClick();
		idle(0);
		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webv);
		String page = shadowOf(web).getLastLoadedUrl();
		// The user's browser shows Twitter's page; the cancel link ends there, a sign-in link comes back with the verifier.
		web.getWebViewClient().onPageFinished(web, link(page, "denied"));
		assertEquals(home.getString(R.string.text_sorry_permission_denied), ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.btn_twitter).performClick();
		idle(0);
		web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webv);
		web.getWebViewClient().onPageFinished(web, link(shadowOf(web).getLastLoadedUrl(), "oauth_verifier"));
		idle(500);
		assertTrue(shown(home) instanceof MobileAuthentication_Fragment);
		Map<String, Object> user = user(prefs().getUSERID());
		assertEquals(4, user.get("loginTypeId"));
		assertEquals("Hajj Updates", user.get("name"));
		// Until the profile is complete, the app starts again on it.
		assertTrue(shown(start()) instanceof MobileAuthentication_Fragment);
	}

	/** Completes the profile screen: nationality, and a phone number verified with the code the server sends. */
	private static void completeProfile(HomeScreen home, String nationality, String isd, String phone) {
		View screen = shown(home).getView();
		((EditText) screen.findViewById(R.id.nationality)).setText(nationality);
		((EditText) screen.findViewById(R.id.frnd_ISDcode)).setText(isd);
		((EditText) screen.findViewById(R.id.frnd_Mobile)).setText(phone);
		screen.findViewById(R.id.click_toverify).performClick();
		idle(500);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(Backend.activationCode(isd + "-" + phone));
		prompt.findViewById(R.id.edit_activationcode).performClick();
		idle(500);
		screen.findViewById(R.id.button_authenticate).performClick();
		idle(1000);
	}

	/** Taps "Log in with Facebook" and follows the dialog page's link with the word; Facebook's LoginActivity hands its result back. */
	private static void facebook(HomeScreen home, String word) {
		home.findViewById(R.id.authButton).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		ActivityController<LoginActivity> started = Robolectric.buildActivity(LoginActivity.class, login);
		shadowOf(started.get()).setCallingPackage(home.getPackageName()); // started for a result, as on a phone
		LoginActivity facebook = started.setup().get();
		idle(0);
		// The SDK's web dialog: its frame holds the WebView's container.
		ViewGroup frame = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
		web.getWebViewClient().shouldOverrideUrlLoading(web, link(shadowOf(web).getLastLoadedUrl(), word));
		shadowOf(home).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
		idle(500);
	}

	/** The first link on the page whose address has the word, as the browser would follow it. */
	private static String link(String page, String word) {
		Matcher m = Pattern.compile("href=\"([^\"]*" + word + "[^\"]*)\"").matcher(new ApiUtils().postData(null, page, null, "GET"));
		assertTrue(m.find());
		return m.group(1).replace("&amp;", "&");
	}
}
