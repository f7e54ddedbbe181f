/*
 * Gathers the endpoint addresses, HTTP method names, login type codes and server result codes used
 * by the app's network calls. The backend endpoints that concatenate BASE_URL are built once at
 * class initialization, so changing BASE_URL moves all of them together. Some third-party query
 * addresses are split into parts, and callers insert values between those parts. Many fields are
 * public static but not final, so any code can reassign them at runtime and later readers see the
 * new value.
 */
package com.gallavik.api;

public class ApiConstants {

	public static final String BASE_URL = "http://backend.pilgrim-app.example";
	/**
	 * Ends with a slash, so whatever is appended comes directly after the poi path segment.
	 */
	public static String REVIEW_LINK_MAIN_PART = BASE_URL
			+ "/api/v02/poi/";
	public static final String CHANGE_PASS = BASE_URL
			+ "/api/v02/user/changePassword";
	public static final String EDIT_USER = BASE_URL + "/api/v02/user/editUser";
	public static final String free_NumSMS = BASE_URL
			+ "/api/v02/user/getNumberofFreeSMS";
	public static final String GET_USER = BASE_URL + "/api/v02/user/getUser";
	public static final String LOGGING_FILE = BASE_URL
			+ "/api/v02/logging/sentLogging";
	public static final String RECOMMENDED_APP = BASE_URL
			+ "/api/v02/user/recommendApp";
	public static final String sendSMS = BASE_URL + "/api/v02/user/sendSMS";
	public static final String authenticateMobileNo = BASE_URL
			+ "/api/v02/auth/mobile/authenticateMobileNo";
	public static final String checkActivationCode = BASE_URL
			+ "/api/v02/auth/mobile/activation/checkActivationCode";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String OS_TYPE = "android";
	/**
	 * Ends with an empty refresh_token parameter, so the token value is appended as the last thing
	 * in the query string; the client credentials and grant type are already in the literal.
	 */
	public static final String refresh_token = BASE_URL
			+ "/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token=";
	/**
	 * The login, register, password-reset and logout addresses use a path starting with the
	 * version segment, without the api segment that the user and friend endpoints carry.
	 */
	public static final String unique_user = BASE_URL
			+ "/v02/register/isUserNameUnique";
	public static final String login_user = BASE_URL
			+ "/v02/login?client_id=android&client_secret=YOUR_CLIENT_SECRET";
	public static final String register_user = BASE_URL
			+ "/v02/register/createUser";
	public static final String register_checkActivationCode = BASE_URL
			+ "/v02/register/activation/checkActivationCode";
	public static final String register_authenticateMobileNo = BASE_URL
			+ "/v02/register/mobile/authenticateMobileNo";
	public static final String FORGET_PASS = BASE_URL
			+ "/v02/auth/forgotPassword";
	public static final String LOG_OUT = BASE_URL + "/v02/logout";
	public static final String USER_CHANGED = BASE_URL
			+ "/api/v02/user/setPushRegNumber";

	// Friends

	public static String ADD_NEW_FRIEND = BASE_URL + "/api/v02/friend/addNewFriend";
	/**
	 * Holds a literal {friendId} placeholder, which has to be replaced with the friend's id before
	 * the request; otherwise the braces are sent as part of the path.
	 */
	public static String DELETE_FRIEND = BASE_URL
			+ "/api/v02/friend/{friendId}/deleteFriend";
	public static String ACCEPT_OR_REJECT_FRIEND_REQUEST = BASE_URL
			+ "/api/v02/friend/acceptRequest/acceptFriendRequest";
	public static String PENDING_FRIENDS_REQUESTS_LIST = BASE_URL
			+ "/api/v02/friend/getPendingRequests";
	public static String NOTIFY_FRIENDS_FAMILY = BASE_URL
			+ "/api/v02/friend/sendNotificationAllFriend";
	public static String GET_ALL_ACTIVE_FRIENDS_LIST = BASE_URL
			+ "/api/v02/friend/getAllFriendLocation";
	public static String GET_FRIEND_LOCATION = BASE_URL
			+ "/api/v02/friend/getFriendLocation";
	public static String GET_ALL_SEARCH_FRIENDS_LIST = BASE_URL
			+ "/api/v02/friend/searchFriends";
	public static String UPDATE_LOCATION_DETAILS = BASE_URL
			+ "/api/v02/user/updateLocation";
	public static String UPDATE_TRAFFIC_CONDITION = BASE_URL
			+ "/api/v02/trafficReport/sendTrafficReport";
	public static String GET_ALL_FAVOURITE_PLACES = BASE_URL
			+ "/api/v02/poi/favourite/getPoiFromFavourite";

	/**
	 * Full literal address with its own host and an older version path, not built from BASE_URL,
	 * so changing BASE_URL leaves it unchanged; GET_NEARBY_POI_LINK is the BASE_URL-based form.
	 */
	public static String getNearbyPoi = "http://backend.pilgrim-app.example/HajjAPI/v01/poi/getNearbyPoi";
	public static String GET_NEARBY_POI_LINK = BASE_URL
			+ "/api/v02/poi/getNearbyPoi";
	public static String ADD_NEW_FAV = BASE_URL
			+ "/api/v02/poi/favourite/addPoiToFavourite";
	public static String ADD_NEW_POI = BASE_URL + "/api/v02/poi/addNewPoi";
	/**
	 * ADD_NEW_REVIEW and GET_REVIEW hold only a path suffix starting with a slash and no host, so
	 * they are usable only after being appended to a base address.
	 */
	public static String ADD_NEW_REVIEW = "/review/addNewReview";
	public static String GET_REVIEW = "/review/getPoiReviews";
	public static String getMadhhabs = BASE_URL
			+ "/v02/common/getMadhhabs";
	public static String getRitualCodes = BASE_URL
			+ "/v02/common/getRitualCodes";
	public static String getRitualTypes = BASE_URL
			+ "/v02/common/getRitualTypes";
	public static String getRitualPrayers = BASE_URL
			+ "/v02/ritual/getRitualPrayers";
	public static String getRitualGuides = BASE_URL
			+ "/v02/ritual/getRitualGuides";
	public static String getRituals = BASE_URL + "/v02/ritual/getRituals";

	public static String getNavigationPath = BASE_URL
			+ "/api/v02/path/location/getPathToLocation";
	public static String getLanguages = BASE_URL
			+ "/v02/common/getLanguages";

	// Yahoo currency exchange query, split around the currency pair
	public static final String CONVERSION_RATE_API_NEW_LINK_PART_ONE = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22";
	/**
	 * Starts with an encoded quote and closing parenthesis that close what PART_ONE opened, then
	 * asks for JSON output; the inserted pair lands inside those quotes.
	 */
	public static final String CONVERSION_RATE_API_NEW_LINK_PART_TWO = "%22)&format=json&env=store://datatables.org/alltableswithkeys&callback=";
	public static final String CONVERSION_RATE_API_LINK = "http://jsonrates.com/get/?";
	public static final String CONVERSION_HISTRICAL_API_LINK = "http://chart.finance.yahoo.com/z?s=";
	/**
	 * Starts with an ampersand, so it is added after a query string that already has at least one
	 * parameter.
	 */
	public static final String CONVERSION_KEY = "&apiKey=YOUR_JSONRATES_API_KEY";
	public static final String PRAYER_API_LINK = "http://muslimsalat.com/";
	/**
	 * Parts are numbered 0, 1, 3, 5 and 7. LINK_1 ends with an open parenthesis, LINK_3 closes it
	 * and opens an encoded quoted value, LINK_5 is an encoded comma and space, and LINK_7 closes
	 * the quote and parenthesis. Values placed between the parts therefore fall inside these
	 * brackets and quotes.
	 */
	public static final String Weather_API_LINK_0 = "https://query.yahooapis.com/v1/public/yql?q=";
	public static final String Weather_API_LINK_1 = "select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(";
	public static final String Weather_API_LINK_3 = ")%20where%20text%3D%22";
	public static final String Weather_API_LINK_5 = "%2C%20";
	public static final String Weather_API_LINK_7 = "%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";

	/**
	 * Ends with target=, so the target language code is appended last.
	 */
	public static final String TRANSLATION_LINK = "https://www.googleapis.com/language/translate/v2?key=YOUR_GOOGLE_API_KEY&target=";

	// Google News link
	public static final String NEWS_FEED_URL1 = "https://ajax.googleapis.com/ajax/services/search/news?v=1.0&q=";
	/**
	 * Fixed query parameters that follow the search term added after NEWS_FEED_URL1.
	 */
	public static final String NEWS_FEED_URL2 = "&rsz=8&geo=Saudi%20Arabia";

	// Social Networks
	public static final String CONNECTWITH_FACEBOOK = "https://facebook.pilgrim-app.example/page";
	public static final String CONNECTWITH_GMAIL = "https://gplus.pilgrim-app.example/about";
	public static final String CONNECTWITH_TWITTER = "https://twitter.pilgrim-app.example/page";

	// Login types
	public static final int LOGIN_TYPE_Regular = 1;
	/**
	 * Login types are distinct ints from 1 to 4, compared by value.
	 */
	public static final int LOGIN_TYPE_GooglePlus = 2;
	public static final int LOGIN_TYPE_Facebook = 3;
	public static final int LOGIN_TYPE_Twitter = 4;

	// Error Codes From API
	public static final String ERROR_CODE_SUCCESS = "1111";
	/**
	 * Result codes are strings, so responses are compared as text rather than as numbers;
	 * ERROR_CODE_SUCCESS and several others repeat literals also defined in ApiJsonIDS.
	 */
	public static final String SAVE_FAILED = "5104";
	public static final String ERROR_CODE_Username_Already_Exists = "5103";
	public static final String ERROR_EmailNotUniqueS = "5011";
	public static final String ERROR_CODE_TOKEN_EXPIRED = "5012";
	public static final String ERROR_NOSUCH_USER = "5021";
	public static final String ERROR_INCOMPLETE_REGISTRATION = "5118";
	public static final String ERROR_INVALID_MOBILENUMBER = "5029";
	public static final String NEW_PASS_NOTSET = "5028";
	public static final String PASSWORD_NOTSET = "5006";
	public static final int MAX_API_HIT = 3;

}
