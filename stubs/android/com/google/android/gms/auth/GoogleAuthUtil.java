// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (Google sign-in): the token names the
// account asked, "gtoken-" + the account name in URL-safe Base64 without padding, which the stub server's user-info accepts.
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		return "gtoken-" + Base64.encodeToString(accountName.getBytes("UTF-8"),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	// Tokens are made from the account name, none is cached: there is nothing to drop.
	public static void invalidateToken(Context context, String token) {
	}
}
