/*
 * Holds the JSON key names used to read tweet search results: the statuses array, per-tweet
 * fields, user fields and geo data. The fields are public and not final, so any code can reassign
 * them.
 */
package com.gallavik.utils;

public class TwitterResultConstant {
	public static String TWEET_STATUS = "statuses";
	public static String TWEET_ID = "id";
	
	public static String TWEET_META_DATA = "metadata";
	
	public static String TWEET_USER_DETAILS = "user";
	
	public static String TWEET_USER_ENTITIES = "entities";
	public static String TWEET_ISO_LANG = "iso_language_code";

	//time
	public static String TWEET_TIME = "created_at";


	
	/*in user*/	
	public static String TWEET_SCREEN_NAME = "screen_name";
	
	public static String TWEET_TEXT = "text";
	
	public static String TWEET_DES = "description";

	public static String TWEET_PROFILE_PIC_Http = "profile_image_url";
	public static String TWEET_PROFILE_PIC_Https = "profile_image_url_https";

	public static String TWEET_LOC = "location";

	public static String TWEET_GEO = "geo";
	public static String TWEET_COORDINATES = "coordinates";
}
