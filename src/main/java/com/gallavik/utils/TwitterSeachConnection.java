package com.gallavik.utils;

import android.content.Context;
import android.util.Base64;

import com.gallavik.R;
import com.gallavik.api.ApiUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Twitter's application-only access: a bearer token from the app's consumer key and secret, then
 * tweet searches with it.
 */
public class TwitterSeachConnection {

	private static final String TOKEN_URL = "https://api.twitter.com/oauth2/token";
	private static final String SEARCH_URL = "https://api.twitter.com/1.1/search/tweets.json?q=";
	/**
	 * Tweets within 100 km of the Kaaba.
	 */
	private static final String MAKKAH_GEOCODE = "&geocode=21.4225,39.8262,100km";

	private static TwitterSeachConnection instance = null;

	public static synchronized TwitterSeachConnection getInstance() {
		if (instance == null) {
			instance = new TwitterSeachConnection();
		}
		return instance;
	}

	/**
	 * Returns the JSON {"token_type":"bearer","access_token":...}, or null on failure.
	 */
	public String authenticate() {
		HttpURLConnection connection = null;
		try {
			Context context = HajjApplicationLevelConstraints.getAppContext();
			String credentials = URLEncoder.encode(context.getString(R.string.TWITTER_CONSUMER_KEY), "UTF-8") + ":"
					+ URLEncoder.encode(context.getString(R.string.TWITTER_CONSUMER_SECRET), "UTF-8");
			connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write("grant_type=client_credentials".getBytes("UTF-8"));
			out.close();
			return ApiUtils.readAll(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Searches tweets; the query comes already encoded for the URL.
	 */
	public String getTwitterStream(String accessToken, String query) {
		return ApiUtils.getInstance().postData(accessToken, SEARCH_URL + query, null, "GET");
	}

	/**
	 * Searches tweets sent from around Makkah; the query is plain text.
	 */
	public String getTwitterMapStream(String accessToken, String query) throws UnsupportedEncodingException {
		return ApiUtils.getInstance().postData(accessToken,
				SEARCH_URL + URLEncoder.encode(query, "UTF-8").replace("+", "%20") + MAKKAH_GEOCODE, null, "GET");
	}

}
