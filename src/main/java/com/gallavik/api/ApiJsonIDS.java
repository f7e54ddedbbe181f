/*
 * Holds the JSON key names that response parsers look up and the server result codes they compare
 * against. The key constants are all final, while several error codes are public static without
 * final and can be reassigned at runtime. Some keys share one literal: ID_NAME and
 * ID_FRIEND_DISPLAYNAME are both "name", and ID_ITEM_CONDITION_DATE and ID_FORECAST_DATE are both
 * "date". In those cases the JSON object being read decides which field is meant.
 */
package com.gallavik.api;

/**
 * Contains all IDs needed for parsing the JSON returned by the APIs.
 */
public class ApiJsonIDS {

	// Error Codes From API
	public static final String ERROR_FRIEND_NOT_FOUND = "5112";
	/**
	 * Same literals as the matching ApiConstants fields; if code compares a response against one
	 * class and another part of the code against the other, both definitions have to stay equal.
	 */
	public static final String ERROR_CODE_SUCCESS = "1111";
	public static String ERROR_CODE_SMSAPI_ERROR = "5098";
	public static final String ERROR_CODE_Username_Already_Exists = "5103";
	public static final String ERROR_CODE_TOKEN_EXPIRED = "5012";
	public static String ERROR_CODE_EMPTY_REVIEW = "5111";
	public static String ERROR_CODE_POI_ID_INVALID = "5018";
	public static String ERROR_CODE_PATH_NOT_FOUND = "5040";

	public static final String ID_TEXT = "text";
	public static final String ID_CODE = "code";
	public static final String ID_DESCRIPTION = "description";
	public static final String ID_RATE = "rate";
	public static final String ID_COMMENTS = "comments";
	public static final String ID_ENGLISH_NAME = "englishName";
	public static final String ID_NAME = "name";
	public static final String ID_IMAGE = "image";
	public static final String ID_PHONE = "phone";
	public static final String ID_PHONE2 = "phone2";
	public static final String ID_WEBSITE = "website";
	public static final String ID_CONTENT = "content";
	public static final String ID_BODY = "body";
	public static final String ID_POIID = "poiId";
	public static final String ID_POI_TYPE_ID = "poiTypeId";
	public static final String ID_RATING = "rating";
	public static final String ID_TRAFFIC_REPORT_TYPE = "trafficReportType";
	public static final String ID_ADDRESS = "address";
	/**
	 * Short keys used for point coordinates; prayer-time responses use the longer latitude and
	 * longitude keys defined further down, so the constant to use depends on which response is
	 * parsed.
	 */
	public static final String ID_LATITUDE = "lat";
	public static final String ID_LONGITUDE = "lon";
	public static final String ID_STATUS = "status";
	public static final String ID_RESPONSE_DATA = "responseData";
	public static final String ID_RESULTS = "results";
	public static final String ID_URL = "url";
	public static final String ID_QUERY = "query";
	public static final String ID_TOTAL_DISTANCE = "totalDistance";
	public static final String ID_ATMOSPHERE_HUMIDITY = "humidity";
	/**
	 * The key read for ID_ALTITUDE is "sealevel", not a key matching the constant's name.
	 */
	public static final String ID_ALTITUDE = "sealevel";
	public static final String ID_ATMOSPHERE = "atmosphere";
	public static final String ID_UNESCAPED_URL = "unescapedUrl";
	public static final String ID_TITLE_NO_FORMATING = "titleNoFormatting";
	public static final String ID_PUBLISHED_DATE = "publishedDate";
	public static final String ID_QUIBLAANGLE = "qibla_direction";
	public static final String ID_FAJR = "fajr";
	public static final String ID_SHUROOQ = "shurooq";
	public static final String ID_DHUHR = "dhuhr";
	public static final String ID_ASR = "asr";
	public static final String ID_MAGHRIB = "maghrib";
	public static final String ID_ISHA = "isha";
	/**
	 * ID_DATE reads "date_for", unlike the weather condition and forecast dates, which read
	 * "date".
	 */
	public static final String ID_DATE = "date_for";
	public static final String ID_PRAYER_LATITUDE = "latitude";
	public static final String ID_PRAYER_LONGITUDE = "longitude";
	public static final String ID_CHANNEL = "channel";
	public static final String ID_LOCATION = "location";
	public static final String ID_LOCATION_CITY = "city";
	public static final String ID_LOCATION_COUNTRY = "country";
	public static final String ID_ITEM = "item";
	public static final String ID_ITEM_CONDITION = "condition";
	public static final String ID_ITEM_CONDITION_DATE = "date";
	public static final String ID_ITEM_CONDITION_TEMP = "temp";
	public static final String ID_WIND = "wind";
	public static final String ID_WIND_SPEED = "speed";
	public static final String ID_FORECAST = "forecast";
	public static final String ID_FORECAST_DAY = "day";
	public static final String ID_FORECAST_DATE = "date";
	public static final String ID_FORECAST_HIGH = "high";
	public static final String ID_FORECAST_LOW = "low";

	// for friends

	public static final String ID_FRIEND_STATUS = "requestSent";
	public static final String ID_IS_FRIEND_STATUS = "statusCode";
	public static final String ID_FRIEND_DATE_TIME = "dateTime";
	public static final String ID_FRIEND_DISPLAYNAME = "name";
	public static final String ID_FRIEND_DISPLAYNUMBER = "mobile";
	/**
	 * A friend's id is read from the "userId" key, and the friend's number from "mobile".
	 */
	public static final String ID_FRIEND_ID = "userId";
	public static final String ID_MIMAGE = "mimage";
	public static final String ID_ASSOCIATED_NATIONALITY = "associatedNationality";
}
