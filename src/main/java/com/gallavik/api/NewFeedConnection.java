/*
 * Builds a news search URL around the encoded query and fetches it with a GET that sends no token
 * and no body.
 */
package com.gallavik.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Searches the news about the given text.
 */
public class NewFeedConnection {

	public String getNewsFeed(String query) {
		try {
			// URLEncoder writes a space as '+', which is then replaced by %20; "hajj news" becomes
			// "hajj%20news".
			return ApiUtils.getInstance().postData(null, ApiConstants.NEWS_FEED_URL1
					+ URLEncoder.encode(query, "UTF-8").replace("+", "%20") + ApiConstants.NEWS_FEED_URL2, null, "GET");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

}
