/*
 * Holds the shared names of the app's local SQL database: the database name and version, table
 * names, column names, locale codes and ready-made CREATE TABLE statements built from them. Each
 * CREATE string is a compile-time constant made by joining the table and column constants below,
 * so the SQL text always matches the names other code uses to read and write those columns. The
 * class has no methods and no instance state; everything is static. Members marked protected can
 * be reached only from this package and from subclasses, while the public ones can be reached from
 * anywhere.
 */
package com.gallavik.database;

public class DatabaseVariables {

	// contacts module table Names
	protected static final String DATABASE_NAME = "databaseHajj";
	/**
	 * DATABASE_NAME and this version number are protected, so only this package and subclasses can
	 * read them.
	 */
	protected static final int DATABASE_VERSION = 1;
	/**
	 * Unlike the other table names this one is not final, so code can reassign it at runtime, and
	 * it is not a compile-time constant that gets inlined into callers.
	 */
	public static String TABLE_CONTACTS1 = "Test1";
	/**
	 * The point-of-interest table; its schema is CREATE_CONTACTS_TABLE, and
	 * CREATE_CONTACTS_TABLE_FAVORITE_PLACES uses the same columns.
	 */
	public static final String TABLE_CONTACTS = "Poi";
	public static final String TABLE_CONTACTS_FAVORITE_PLACES = "favoriteplaces";
	
	/**
	 * Rituals and their guides are kept in two separate tables, created by CREATE_RITULAS_TABLE
	 * and CREATE_RITULAS_Guides_TABLE.
	 */
	public static final String TABLE_RITULAS = "RitulasTable";
	public static final String TABLE_RITULAS_GUIDES = "RITUALGuides";

	/**
	 * Code and type lookup tables; each row pairs an id and text with a language number and a
	 * parent id.
	 */
	public static final String TABLE_RITUALCODE = "RITUALCODE";
	public static final String TABLE_RitualTypes = "RITUALTypes";

	/**
	 * Language and madhhab lookup tables, created by CREATE_LANGUAGE and CREATE_Madhhabs.
	 */
	public static final String TABLE_Language = "LanguageTable";
	public static final String TABLE_Madhhabs = "MadhhabsTable";

	// locale codes
	public static final String en_IN = "en_IN";
	/**
	 * Locale strings in language_country form, the same shape Locale.toString gives for a locale
	 * with a language and a country.
	 */
	public static final String ar_EG = "ar_EG";
	public static final String tr_TR = "tr_TR";
	public static final String ur_PK = "ur_PK";
	public static final String bn_IN = "bn_IN";
	public static final String ms_MY = "ms_MY";

	// Weather module table Names
	public static final String TABLE_WEATHER_MADINAH = "tableWeatherMadinah";
	/**
	 * Each of the three cities has one table for current weather and one for forecasts; the
	 * schemas are the CREATE_TABLE_WEATHER_* strings.
	 */
	public static final String TABLE_WEATHER_JEDDAH = "tableWeatherJeddah";
	public static final String TABLE_WEATHER_Makkah = "tableWeatherMakkah";

	public static final String TABLE_WEATHER_MADINAH_Forcast = "tableWeatherMadinahForcast";
	public static final String TABLE_WEATHER_JEDDAH_Forcast = "tableWeatherJeddahForcast";
	public static final String TABLE_WEATHER_Makkah_Forcast = "tableWeatherMakkahForcast";

	public static final String Aradic = "aradic";

	// contacts module table fields names
	private static final String KEY_ID = "id";
	/**
	 * Columns shared by the Poi and favoriteplaces tables; every one of them except id is stored
	 * as TEXT, including lat and lon.
	 */
	public static final String poiTypeId = "poiTypeId";
	public static final String address = "address";
	public static final String associatedNationality = "associatedNationality";
	public static final String englishName = "englishName";
	public static final String lat = "lat";
	public static final String location = "location";
	/**
	 * This value is the same "name" string as MODULE_NAME, so both constants refer to a column
	 * called name in their own tables.
	 */
	public static final String name = "name";
	public static final String phone = "phone";
	public static final String phone2 = "phone2";
	public static final String poiid = "poiid";
	public static final String website = "website";
	public static final String lon = "lon";
	/**
	 * Same value as the private KEY_ID; this public constant is the one the CREATE strings use.
	 */
	public static final String id = "id";
	/**
	 * Only the favoriteplaces table has this column; the Poi table does not.
	 */
	public static final String username = "username";

	// ritual code and ritual type table fields names
	public static final String RITUALCODEID = "RITUALCODEID";
	/**
	 * The Java name matches the table constant TABLE_RITUALCODE, but the column it names is CODE.
	 */
	public static final String RITUALCODE = "CODE";
	public static final String RITUALLANGUAGE = "CODELANGUAGE";
	public static final String RITUALParentId = "ParentId";

	/**
	 * The types table has the same four-column shape as the ritual code table: id, text, language
	 * number and parent id.
	 */
	public static final String TYPESCODEID = "TYPESCODEID";
	public static final String TYPESCODE = "TYPESCODE";
	public static final String TYPESLanguage = "TYPESLANGUAGE";
	public static final String TYPESParentId = "TYPESParentId";

	/**
	 * In CREATE_LANGUAGE the name and code are TEXT and the id is INTEGER.
	 */
	public static final String LanguageName = "LanguageName";
	public static final String LanguageCode = "LanguageCode";
	public static final String LanguageId = "LanguageId";

	/**
	 * In CREATE_Madhhabs the name is TEXT, and the language and id are INTEGER.
	 */
	public static final String Madhhabslanguage = "Madhhabslanguage";
	public static final String MadhhabsName = "MadhhabsName";
	public static final String MadhhabsId = "MadhhabsId";

	// rituals table fields names
	public static final String Step_No = "step_no";
	/**
	 * Columns of the rituals table; in CREATE_RITULAS_TABLE, Round and dayOfHajj are VARCHAR(2),
	 * the step and ritual numbers are INTEGER, and the start and end markers and Done are TEXT.
	 */
	public static final String Round = "Round";
	public static final String dayOfHajj = "dayOfHajj";
	public static final String stepDescription = "stepDescription";
	public static final String Instruction = "instruction";
	public static final String prayer = "prayer";
	public static final String ritualNo = "ritualNo";
	/**
	 * guideId is TEXT in the rituals table, while the guides table keeps its matching
	 * Guide_guideid as INTEGER.
	 */
	public static final String guideId = "guideId";
	public static final String stepNumber = "stepNumber";
	public static final String steps = "steps";
	public static final String roundStart = "roundStart";
	public static final String roundEnd = "roundEnd";
	public static final String Done = "Done";
	public static final String madhhabId = "madhhabId";
	public static final String interactiveType = "interactiveType";
	public static final String guide = "Guide";
	public static final String languageNo = "languageNo";
	public static final String prayerstart = "prayerstart";
	public static final String roundcomplete = "roundcomplete";

	/**
	 * Columns of the guides table; the stored names do not always follow the Java names, for
	 * example Guides_ritualNo is the column Guide_RitualNo.
	 */
	public static final String Guides_id = "Guides_id";
	public static final String Guides_ritualNo = "Guide_RitualNo";
	public static final String Guides_stepNumber = "Guides_stepNumber";
	public static final String Guides_madhhabId = "Guides_madhhabId";
	public static final String Guides_languageNo = "Guides_languageNo";
	public static final String Guides_languageguideno = "Guides_languageguideno";
	public static final String heading = "heading";
	public static final String Guide_guideid = "Guide_guideid";
	public static final String Guide_stepDescription = "Guide_stepDescription";

	// Weather module table fields names
	protected static final String FIELD_CITY = "CityName";
	/**
	 * Weather columns are protected; FIELD_DATE is also used by the prayer tables, where it is
	 * text, and by the module status table, where it is a date with a default.
	 */
	protected static final String FIELD_DATE = "Date";
	protected static final String FIELD_DAY = "day";
	protected static final String FIELD_CREATED_AT = "created_at";

	protected static final String FIELD_CODE = "code";
	protected static final String FIELD_TEMP_TYPE = "temp_type";
	protected static final String FIELD_TEMP = "temperature";
	protected static final String FIELD_TEMP_HIGH = "high_temp";
	protected static final String FIELD_TEMP_LOW = "low_temp";

	protected static final String FIELD_WIND = "wind";

	protected static final String FIELD_HUMIDITY = "humidity";

	// Time&Prayer Module table Names
	protected static final String TABLE_PRAYER_MADINA = "TablePrayerMadina";
	/**
	 * The three fixed-city prayer table names are protected, while the current-city name is
	 * public.
	 */
	protected static final String TABLE_PRAYER_MECCA = "TablePrayerMecca";
	protected static final String TABLE_PRAYER_JEDDAH = "TablePrayerJeddah";
	public static final String TABLE_PRAYER_CURRENT_CITY = "TablePrayerCurrentCity";

	// Time&Prayer Module table fields names
	protected static final String FIELD_ALTITUDE = "Altitude";
	/**
	 * Location columns for the prayer tables; like the prayer times, they are all declared as
	 * text.
	 */
	protected static final String FIELD_LONGITUDE = "Longitude";
	protected static final String FIELD_QUIBLAANGLE = "Angle";
	protected static final String FIELD_LATITUDE = "Latitude";
	protected static final String FIELD_SHUROOQ = "Shurooq";

	protected static final String FIELD_FAJR = "Fajr";
	protected static final String FIELD_DHUHR = "Dhuhr";
	protected static final String FIELD_ASR = "Asr";
	protected static final String FIELD_MAGHRIB = "Maghrib";
	protected static final String FIELD_ISHA = "Isha";

	/**
	 * Resolves to create table tableWeatherMadinah(CityName text,created_at date DEFAULT
	 * CURRENT_DATE,temperature text,wind text,humidity text,code text,temp_type text); an insert
	 * that leaves out created_at gets the current date.
	 */
	public static final String CREATE_TABLE_WEATHER_MADINAH = "create table "
			+ TABLE_WEATHER_MADINAH + "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"+ FIELD_TEMP + " text,"
			+ FIELD_WIND + " text," + FIELD_HUMIDITY + " text," + FIELD_CODE
			+ " text," + FIELD_TEMP_TYPE + " text)";

	/**
	 * Forecast tables swap the current temperature, wind and humidity for Date, day, high_temp and
	 * low_temp, and keep the city, created_at, code and temp_type.
	 */
	public static final String CREATE_TABLE_WEATHER_MADINAH_FORCAST = "create table "
			+ TABLE_WEATHER_MADINAH_Forcast
			+ "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"
			+ FIELD_DATE
			+ " text,"
			+ FIELD_DAY
			+ " text,"
			+ FIELD_TEMP_HIGH
			+ " text,"
			+ FIELD_TEMP_LOW + " text," + FIELD_CODE + " text,"
			+ FIELD_TEMP_TYPE + " text)";

	/**
	 * Same columns as the Madinah current-weather table, with only the table name changed.
	 */
	public static final String CREATE_TABLE_WEATHER_JEDDAH = "create table "
			+ TABLE_WEATHER_JEDDAH + "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"+ FIELD_TEMP + " text,"
			+ FIELD_WIND + " text," + FIELD_HUMIDITY + " text," + FIELD_CODE
			+ " text," + FIELD_TEMP_TYPE + " text)";

	/**
	 * Same columns as the Madinah forecast table, with only the table name changed.
	 */
	public static final String CREATE_TABLE_WEATHER_JEDDAH_FORCAST = "create table "
			+ TABLE_WEATHER_JEDDAH_Forcast
			+ "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"
			+ FIELD_DATE
			+ " text,"
			+ FIELD_DAY
			+ " text,"
			+ FIELD_TEMP_HIGH
			+ " text,"
			+ FIELD_TEMP_LOW + " text," + FIELD_CODE + " text,"
			+ FIELD_TEMP_TYPE + " text)";

	/**
	 * Same columns as the other forecast tables, with only the table name changed.
	 */
	public static final String CREATE_TABLE_WEATHER_MAKKAH_FORCAST = "create table "
			+ TABLE_WEATHER_Makkah_Forcast
			+ "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"
			+ FIELD_DATE
			+ " text,"
			+ FIELD_DAY
			+ " text,"
			+ FIELD_TEMP_HIGH
			+ " text,"
			+ FIELD_TEMP_LOW + " text," + FIELD_CODE + " text,"
			+ FIELD_TEMP_TYPE + " text)";

	/**
	 * Same columns as the other current-weather tables, with only the table name changed.
	 */
	public static final String CREATE_TABLE_WEATHER_Makkah = "create table "
			+ TABLE_WEATHER_Makkah + "("+FIELD_CITY + " text,"+FIELD_CREATED_AT +" date DEFAULT CURRENT_DATE,"+ FIELD_TEMP + " text,"
			+ FIELD_WIND + " text," + FIELD_HUMIDITY + " text," + FIELD_CODE
			+ " text," + FIELD_TEMP_TYPE + " text)";

	// Table Module
	public static final String TABLE_MODULE = "module";
	/**
	 * Module and module-status tables share the module_id column; MODULE_NAME's value is the same
	 * "name" used by the POI tables.
	 */
	public static final String MODULE_ID = "module_id";
	public static final String MODULE_NAME = "name";
	public static final String MODULE_LAST_STATUS = "module_last_status";
	/**
	 * Status rows carry module_id, a Date that defaults to the current date, and a free-text last
	 * status.
	 */
	public static final String TABLE_MODULE_STATUS = "module_status";

	// Module creation tables
	public static final String CREATE_RITULAS_TABLE = "CREATE TABLE "
			+ TABLE_RITULAS + "(" + id + " INTEGER," + Step_No + " INTEGER,"
			+ Round + " VARCHAR(2)," + dayOfHajj + " VARCHAR(2)," + stepDescription
			+ " TEXT," + Instruction + " TEXT,"
			+ prayer + " TEXT," + ritualNo
			+ " INTEGER," + stepNumber + " INTEGER,"
			+ steps + " INTEGER,"
			+ roundStart + " TEXT," + roundEnd + " TEXT," + guideId + " TEXT,"
			+ prayerstart + " TEXT," + roundcomplete + " TEXT,"
			+ interactiveType + " INTEGER," + madhhabId + " INTEGER," + Done
			+ " TEXT," + languageNo + " INTEGER" + ")";
	
	/**
	 * Resolves to a table of six INTEGER columns followed by heading, Guide_stepDescription and
	 * Guide as TEXT, with no key or uniqueness constraint.
	 */
	public static final String CREATE_RITULAS_Guides_TABLE = "CREATE TABLE "
			+ TABLE_RITULAS_GUIDES + "(" + Guides_id + " INTEGER,"
			+ Guides_languageguideno + " INTEGER," + Guides_languageNo
			+ " INTEGER," + Guides_madhhabId + " INTEGER,"
			+ Guides_ritualNo + " INTEGER," + Guide_guideid + " INTEGER,"
			+ heading + " TEXT," + Guide_stepDescription + " TEXT," + guide
			+ " TEXT" + ")";
	
	/**
	 * The ritual codes table has no key, so the schema accepts duplicate RITUALCODEID rows.
	 */
	public static final String CREATE_RitualCodes = "CREATE TABLE "
			+ TABLE_RITUALCODE + "(" + RITUALCODEID + " INTEGER," + RITUALCODE
			+ " TEXT," + RITUALLANGUAGE + " INTEGER," + RITUALParentId
			+ " INTEGER" + ")";
	
	/**
	 * Built the same way as CREATE_RitualCodes, but with the TYPES column names.
	 */
	public static final String CREATE_RitualTypes = "CREATE TABLE "
			+ TABLE_RitualTypes + "(" + TYPESCODEID + " INTEGER,"
			+ TYPESCODE + " TEXT," + TYPESLanguage + " INTEGER,"
			+ TYPESParentId + " INTEGER" + ")";

	/**
	 * Column order is name, language, id, which differs from the language table's order of name,
	 * code, id.
	 */
	public static final String CREATE_Madhhabs = "CREATE TABLE "
			+ TABLE_Madhhabs + "(" + MadhhabsName + " TEXT,"
			+ Madhhabslanguage + " INTEGER," + MadhhabsId + " INTEGER" + ")";

	/**
	 * Resolves to CREATE TABLE LanguageTable(LanguageName TEXT,LanguageCode TEXT,LanguageId
	 * INTEGER).
	 */
	public static final String CREATE_LANGUAGE = "CREATE TABLE "
			+ TABLE_Language + "(" + LanguageName + " TEXT,"
			+ LanguageCode + " TEXT," + LanguageId
			+ " INTEGER" + ")";
	/**
	 * Only this table and favoriteplaces declare a primary key; in both it is id INTEGER.
	 */
	protected static final String CREATE_CONTACTS_TABLE = "CREATE TABLE "
			+ TABLE_CONTACTS + "(" + id + " INTEGER PRIMARY KEY," + poiTypeId
			+ " TEXT," + address + " TEXT," + associatedNationality + " TEXT,"
			+ englishName + " TEXT," + lat + " TEXT," + location + " TEXT,"
			+ name + " TEXT," + phone + " TEXT," + phone2 + " TEXT," + poiid
			+ " TEXT," + website + " TEXT," + lon + " TEXT" + ")";

	/**
	 * The same columns as the Poi table plus a trailing username TEXT.
	 */
	protected static final String CREATE_CONTACTS_TABLE_FAVORITE_PLACES = "CREATE TABLE "
			+ TABLE_CONTACTS_FAVORITE_PLACES + "(" + id + " INTEGER PRIMARY KEY," + poiTypeId
			+ " TEXT," + address + " TEXT," + associatedNationality + " TEXT,"
			+ englishName + " TEXT," + lat + " TEXT," + location + " TEXT,"
			+ name + " TEXT," + phone + " TEXT," + phone2 + " TEXT," + poiid
			+ " TEXT," + website + " TEXT," + lon + " TEXT,"+ username + " TEXT" + ")";

	/**
	 * Resolves to CREATE TABLE module(module_id INTEGER,name TEXT).
	 */
	protected static final String CREATE_MODULE_TABLE = "CREATE TABLE "
			+ TABLE_MODULE + "(" + MODULE_ID + " INTEGER," + MODULE_NAME
			+ " TEXT)";

	/**
	 * Resolves to CREATE TABLE module_status(module_id INTEGER,Date date DEFAULT
	 * CURRENT_DATE,module_last_status TEXT).
	 */
	protected static final String CREATE_MODULE_STATUS_TABLE = "CREATE TABLE "
			+ TABLE_MODULE_STATUS + "(" + MODULE_ID + " INTEGER," + FIELD_DATE
			+ " date DEFAULT CURRENT_DATE," + MODULE_LAST_STATUS + " TEXT)";

	/**
	 * The four prayer tables share one column list: city, date, Fajr, Shurooq, Dhuhr, Asr,
	 * Maghrib, Isha, latitude, longitude, altitude and angle, all text.
	 */
	protected static final String CREATE_TABLE_PRAYER_MECCA = "create table "
			+ TABLE_PRAYER_MECCA + "(" + FIELD_CITY + " text,"
			+ FIELD_DATE + " text," + FIELD_FAJR + " text," + FIELD_SHUROOQ
			+ " text," + FIELD_DHUHR + " text," + FIELD_ASR + " text,"
			+ FIELD_MAGHRIB + " text," + FIELD_ISHA + " text,"
			+ FIELD_LATITUDE + " text," + FIELD_LONGITUDE + " text,"
			+ FIELD_ALTITUDE + " text," + FIELD_QUIBLAANGLE + " text)";

	/**
	 * Same columns as the Mecca prayer table.
	 */
	protected static final String CREATE_TABLE_PRAYER_JEDDAH = "create table "
			+ TABLE_PRAYER_JEDDAH + "(" + FIELD_CITY + " text,"
			+ FIELD_DATE + " text," + FIELD_FAJR + " text," + FIELD_SHUROOQ
			+ " text," + FIELD_DHUHR + " text," + FIELD_ASR + " text,"
			+ FIELD_MAGHRIB + " text," + FIELD_ISHA + " text,"
			+ FIELD_LATITUDE + " text," + FIELD_LONGITUDE + " text,"
			+ FIELD_ALTITUDE + " text," + FIELD_QUIBLAANGLE + " text)";

	/**
	 * Same columns as the Mecca prayer table.
	 */
	protected static final String CREATE_TABLE_PRAYER_MADINA = "create table "
			+ TABLE_PRAYER_MADINA + "(" + FIELD_CITY + " text,"
			+ FIELD_DATE + " text," + FIELD_FAJR + " text," + FIELD_SHUROOQ
			+ " text," + FIELD_DHUHR + " text," + FIELD_ASR + " text,"
			+ FIELD_MAGHRIB + " text," + FIELD_ISHA + " text,"
			+ FIELD_LATITUDE + " text," + FIELD_LONGITUDE + " text,"
			+ FIELD_ALTITUDE + " text," + FIELD_QUIBLAANGLE + " text)";

	/**
	 * Same columns as the fixed-city prayer tables, just split across more lines; only the table
	 * name differs.
	 */
	protected static final String CREATE_TABLE_PRAYER_CURRENTCITY = "create table "
			+ TABLE_PRAYER_CURRENT_CITY
			+ "("
			+ FIELD_CITY
			+ " text,"
			+ FIELD_DATE
			+ " text,"
			+ FIELD_FAJR
			+ " text,"
			+ FIELD_SHUROOQ
			+ " text,"
			+ FIELD_DHUHR
			+ " text,"
			+ FIELD_ASR
			+ " text,"
			+ FIELD_MAGHRIB
			+ " text,"
			+ FIELD_ISHA
			+ " text,"
			+ FIELD_LATITUDE
			+ " text,"
			+ FIELD_LONGITUDE
			+ " text,"
			+ FIELD_ALTITUDE
			+ " text," + FIELD_QUIBLAANGLE + " text)";


	// create phone contacts table

	public static final String TABLE_PHONE_CONTACTS = "phonecontacts";
	/**
	 * Friend-related tables all reuse the FRIEND_* column constants, but each table keeps a
	 * different subset of them.
	 */
	public static final String TABLE_FRIENDS_Contect = "contectactivefriends";
	/**
	 * Pending requests keep identity, current user, time fields and status, but no location or
	 * messenger status.
	 */
	public static final String TABLE_PENDING_REQUESTS = "pendingrequests";

	/**
	 * The active friends table is the only one with every FRIEND_* column, including
	 * messengerstatus.
	 */
	public static final String TABLE_FRIENDS = "activefriends";
	public static final String FRIEND_displayName = "displayName";
	public static final String FRIEND_displayNumber = "displayNumber";
	public static final String FRIEND_userId = "userId";
	/**
	 * messengerstatus and userstatus are INTEGER columns; the other friend columns are TEXT,
	 * latitude and longitude included.
	 */
	public static final String FRIEND_messengerStatus = "messengerstatus";
	public static final String FRIEND_dateTime = "dateTime";
	public static final String FRIEND_currentuser = "currentuser";
	public static final String FRIEND_tracktime = "tracktime";
	public static final String FRIEND_latitude = "latitude";
	public static final String FRIEND_longitude = "longitude";
	public static final String FRIEND_userStatus = "userstatus";

	/**
	 * The phone contacts table has only the display name and display number columns.
	 */
	protected static final String CREATE_PHONE_CONTACTS = "CREATE TABLE "
			+ TABLE_PHONE_CONTACTS + "(" + FRIEND_displayName + " TEXT" + ","
			+ FRIEND_displayNumber + " TEXT" + ")";

	/**
	 * Resolves to activefriends with ten columns in this order: displayName, displayNumber,
	 * userId, messengerstatus, latitude, longitude, dateTime, currentuser, tracktime and
	 * userstatus.
	 */
	protected static final String CREATE_FRIENDS_TABLE = "CREATE TABLE "
			+ TABLE_FRIENDS + "(" + FRIEND_displayName + " TEXT" + ","
			+ FRIEND_displayNumber + " TEXT" + "," + FRIEND_userId + " TEXT"
			+ "," + FRIEND_messengerStatus + " INTEGER" + ","
			+ FRIEND_latitude + " TEXT" + "," + FRIEND_longitude + " TEXT"
			+ "," + FRIEND_dateTime + " TEXT" + "," + FRIEND_currentuser
			+ " TEXT" + "," + FRIEND_tracktime + " TEXT" + "," + FRIEND_userStatus + " INTEGER"
			+ ")";

	/**
	 * The same columns as activefriends, but without messengerstatus and tracktime.
	 */
	protected static final String CREATE_FRIENDS_TABLE_SEARCH = "CREATE TABLE "
			+ TABLE_FRIENDS_Contect
			+ "("
			+ FRIEND_displayName
			+ " TEXT"
			+ ","
			+ FRIEND_displayNumber
			+ " TEXT"
			+ ","
			+ FRIEND_userId
			+ " TEXT"
			+ ","
			+ FRIEND_latitude
			+ " TEXT"
			+ ","
			+ FRIEND_longitude
			+ " TEXT"
			+ ","
			+ FRIEND_dateTime
			+ " TEXT"
			+ ","
			+ FRIEND_currentuser
			+ " TEXT"
			+ ","
			+ FRIEND_userStatus
			+ " INTEGER"
			+ ")";

	/**
	 * Column order here puts currentuser before dateTime, which is not the order used in
	 * activefriends.
	 */
	protected static final String CREATE_PENDING_REQUESTS = "CREATE TABLE "
			+ TABLE_PENDING_REQUESTS + "(" + FRIEND_displayName + " TEXT" + ","
			+ FRIEND_displayNumber + " TEXT" + "," + FRIEND_userId + " TEXT"
			+ "," + FRIEND_currentuser + " TEXT" + "," + FRIEND_dateTime
			+ " TEXT" + "," + FRIEND_tracktime + " TEXT" + "," + FRIEND_userStatus
			+ " INTEGER" + ")";

	/**
	 * Track details rows hold only a userId and a tracktime, so each user can have many rows, one
	 * per time.
	 */
	public static final String TABLE_FRIENDS_TRACK_DETAILS = "activefriendstrackdetails";

	/**
	 * Resolves to CREATE TABLE activefriendstrackdetails(userId TEXT,tracktime TEXT).
	 */
	protected static final String CREATE_FRIENDS_TRACK_DETAILS = "CREATE TABLE " + TABLE_FRIENDS_TRACK_DETAILS + "("
			+ FRIEND_userId + " TEXT" + ","
			+ FRIEND_tracktime + " TEXT"
			+ ")";



}
