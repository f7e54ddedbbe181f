package com.gallavik.api;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.gallavik.beans.ContactBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Sends the app's JSON requests and builds the links of the third-party services.
 */
public class ApiUtils {

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private static ApiUtils instance = null;

	public static synchronized ApiUtils getInstance() {
		if (instance == null) {
			instance = new ApiUtils();
		}
		return instance;
	}

	/**
	 * Sends json (when not null) as the body, and the access token (when not null) as a bearer
	 * token, and returns the response body. Returns "408" when the server does not answer in
	 * time and null on any other failure, including an HTTP error status.
	 */
	public String postData(String token, String url, String json, String method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			connection.setRequestProperty("Accept", "application/json");
			if (token != null) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (json != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			return readAll(connection.getInputStream());
		} catch (SocketTimeoutException e) {
			return "408";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int len;
		while ((len = in.read(data)) >= 0) {
			bos.write(data, 0, len);
		}
		in.close();
		return bos.toString("UTF-8");
	}

	/**
	 * Reads every phone number of the phone's contacts, one bean per number.
	 */
	public ArrayList<ContactBean> getAllContacts() {
		ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
		Context context = HajjApplicationLevelConstraints.getAppContext();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactBean contact = new ContactBean();
				contact.setDisplayName(cursor.getString(0));
				contact.setDisplayNumber(cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		return contacts;
	}

	/**
	 * The YQL query for the rate of one currency pair, e.g. "USDSAR".
	 */
	public String returnConversionRateLink(String from, String to) {
		return ApiConstants.CONVERSION_RATE_API_NEW_LINK_PART_ONE + from + to
				+ ApiConstants.CONVERSION_RATE_API_NEW_LINK_PART_TWO;
	}

	/**
	 * The chart image of the pair's rate over the last year.
	 */
	public String returnConversionHistoricDataLink(String from, String to) {
		return ApiConstants.CONVERSION_HISTRICAL_API_LINK + from + to + "=X&t=1y";
	}

	/**
	 * The week's prayer times for a city, e.g. "makkah,Saudi%20Arabia/weekly.json".
	 */
	public String returnPrayerLink(String country, String city) {
		return ApiConstants.PRAYER_API_LINK + city + "," + country + "/weekly.json";
	}

	public static Bitmap getBitmapFromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
