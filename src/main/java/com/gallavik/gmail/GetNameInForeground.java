package com.gallavik.gmail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.io.IOException;

/**
 * Task that fetches the OAuth token of the account chosen by the user, letting the user
 * resolve recoverable authorization errors.
 */
public class GetNameInForeground extends AbstractGetNameTask {
	private Activity activity;
	private Fragment fragment;

	public GetNameInForeground(Activity activity,  String mEmail, String scope,Fragment fragment,FragmentManager fragmentManager,FrameLayout frameLayout) {
		super(activity, mEmail,scope,fragment,fragmentManager,frameLayout);
		this.activity = activity;
		this.fragment=fragment;

	}

	@Override
	protected String fetchToken() throws IOException {
		try {
			// if the user has not granted access this will throw a UserRecoverableAuthException
			return GoogleAuthUtil.getToken(HajjApplicationLevelConstraints.getAppContext(), mEmail, mScope);
		} catch (GooglePlayServicesAvailabilityException playEx) {
			try{
				return 	GoogleAuthUtil.getToken(HajjApplicationLevelConstraints.getAppContext(), mEmail, mScope);
			}catch(UserRecoverableAuthException userAuthEx){
				userAuthEx.printStackTrace();
				return null;

			}catch(GoogleAuthException authEx){
				authEx.printStackTrace();
				return null;
			}
		} catch (UserRecoverableAuthException userRecoverableException) {
			// the user has to act to grant access, so launch the recovery intent
			fragment.startActivityForResult(userRecoverableException.getIntent(), mRequestCode);
			return null;
		} catch (GoogleAuthException fatalException) {
			onError("Unrecoverable error " + fatalException.getMessage(), fatalException);
			return null;
		}
	}
}
