/*
 * Keeps one SQLite database through SQLiteOpenHelper as a single shared object. onCreate builds
 * every table, and onUpgrade drops five of them and recreates them. The other methods are separate
 * read and write helpers. Each opens the writable or readable database when called, copies bean
 * getters into ContentValues to insert, and copies cursor columns back into bean setters to read.
 * The tables hold prayer times, cached weather per city, points of interest and favourites, module
 * status, ritual steps with their madhhabs, codes, types, guides and languages, and companion and
 * contact lists. Several writers wrap a batch in one transaction so it commits together. The only
 * shared state is the singleton, a Util used for dates and times, and the preferences object that
 * supplies the current user name.
 */
package com.gallavik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.beans.ContactBean;
import com.gallavik.beans.LanguageBean;
import com.gallavik.beans.ModuleStatus;
import com.gallavik.beans.Modules;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.beans.PrayerBean;
import com.gallavik.beans.RitualsMadhhabsBean;
import com.gallavik.beans.Ritulasbean;
import com.gallavik.beans.WeatherCurrentBean;
import com.gallavik.beans.WeatherForcasteBean;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Log;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * All the database related methods are implemented in this class
 */
public class MyDatabase extends SQLiteOpenHelper {


    /**
     * Prefix passed to Log.e in the catch blocks that log instead of rethrowing.
     */
    private static final String TAG = "MyDatabase :: ";
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "databaseHajj";

    // Util class object;
    private Util util = new Util();

    // Shared preferences object;
    HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences.getInstance();
    /**
     * Declared volatile so that a thread which sees a non-null value in the unlocked check of
     * getInstance also sees a fully constructed helper.
     */
    private static volatile MyDatabase instance = null;

    /**
     * Double-checked locking: the lock is only taken while instance is still null, and the second
     * check inside it stops two racing threads from each building a helper. Only the context from
     * the call that actually constructs the object is used. Later calls return that same object
     * whatever context they pass.
     */
    public static MyDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MyDatabase.class) {
                if (instance == null) {
                    instance = new MyDatabase(context);
                }
            }
        }
        return instance;
    }


    /**
     * Opens nothing yet. The file named by DATABASE_NAME is created or opened on the first
     * getWritableDatabase or getReadableDatabase call, and that call runs onCreate or onUpgrade
     * depending on the stored version. Being public, the constructor can also be called directly,
     * which gives a second helper on the same file next to the singleton.
     */
    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // All the create statements share one try. If one throws SQLException, the statements
        // after it are skipped and the error is only logged. onCreate then returns normally, so
        // the helper still records the version as created.
        try {
            // Create Tables..

            // Prayer Timings Current Days & City
            String CREATE_TablePrayerCurrentCity = "create table if not exists TablePrayerCurrentCity" + "(CityName text,"
                    + "Date text,Fajr text,Shurooq text,Dhuhr text,Asr text,Maghrib text,Isha text,Latitude text,Longitude text,Altitude text,Angle text)";
            // The prayer tables all use "if not exists", so when onUpgrade calls onCreate again
            // these tables keep their rows. All four share the same twelve text columns, but the
            // methods below only ever read or write TablePrayerCurrentCity.
            db.execSQL(CREATE_TablePrayerCurrentCity);

            // Prayer Timings Jeddah City
            String CREATE_TablePrayerJeddah = "create table if not exists TablePrayerJeddah" + "(CityName text,"
                    + "Date text,Fajr text,Shurooq text,Dhuhr text,Asr text,Maghrib text,Isha text,Latitude text,Longitude text,Altitude text,Angle text)";
            db.execSQL(CREATE_TablePrayerJeddah);

            // Prayer Timings Mecca City
            String CREATE_TablePrayerMecca = "create table if not exists TablePrayerMecca" + "(CityName text,"
                    + "Date text,Fajr text,Shurooq text,Dhuhr text,Asr text,Maghrib text,Isha text,Latitude text,Longitude text,Altitude text,Angle text)";
            db.execSQL(CREATE_TablePrayerMecca);

            // Prayer Timings Madina City
            String CREATE_tablePrayerMadina = "create table if not exists TablePrayerMadina" + "(CityName text,"
                    + "Date text,Fajr text,Shurooq text,Dhuhr text,Asr text,Maghrib text,Isha text,Latitude text,Longitude text,Altitude text,Angle text)";
            db.execSQL(CREATE_tablePrayerMadina);
            //Weather Makkah Current
            String CREATE_tableWeatherMakkah = "create table if not exists tableWeatherMakkah" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,temperature text,wind text,humidity text,code text,temp_type text)";
            // created_at has a CURRENT_DATE default, but both weather insert methods set it
            // explicitly from util.getDateTime(). The forecast query joins current and forecast
            // rows by string equality on this column.
            db.execSQL(CREATE_tableWeatherMakkah);
            //Weather Makkah Forcast
            String CREATE_tableWeatherMakkahForcast = "create table if not exists tableWeatherMakkahForcast" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,Date text,day text,high_temp text,low_temp text,code text,temp_type text)";
            // Each forecast table carries the same CityName and created_at columns as its
            // current-weather table. getWeatherForcat uses them to pick the forecast rows that
            // belong to a given current reading.
            db.execSQL(CREATE_tableWeatherMakkahForcast);
            //Weather Madinah Current
            String CREATE_tableWeatherMadinah = "create table if not exists tableWeatherMadinah" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,temperature text,wind text,humidity text,code text,temp_type text)";
            db.execSQL(CREATE_tableWeatherMadinah);
            //Weather Madinah Forcast
            String CREATE_tableWeatherMadinahForcast = "create table if not exists tableWeatherMadinahForcast" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,Date text,day text,high_temp text,low_temp text,code text,temp_type text)";
            db.execSQL(CREATE_tableWeatherMadinahForcast);
            //Weather Jeddah Current
            String CREATE_tableWeatherJeddah = "create table if not exists tableWeatherJeddah" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,temperature text,wind text,humidity text,code text,temp_type text)";
            // The three cities each get one current table and one forecast table with the same
            // layout. Callers choose the pair by passing the table names as strings.
            db.execSQL(CREATE_tableWeatherJeddah);
            //Weather Jeddah Forcast
            String CREATE_tableWeatherJeddahForcast = "create table if not exists tableWeatherJeddahForcast" + "(CityName text,"
                    + "created_at date DEFAULT CURRENT_DATE,Date text,day text,high_temp text,low_temp text,code text,temp_type text)";
            db.execSQL(CREATE_tableWeatherJeddahForcast);

            //Table for points of interest

            String CREATE_TABLE_Poi = "CREATE TABLE Poi" + "(" + "id INTEGER PRIMARY KEY,"
                    + "poiTypeId TEXT," + "address TEXT," + "associatedNationality TEXT," + "englishName TEXT,"
                    + "lat TEXT," + "location TEXT," + "name TEXT," + "phone TEXT," + "phone2 TEXT," + "poiid TEXT,"
                    + "website TEXT," + "lon TEXT" + ")";

            // Poi is created without IF NOT EXISTS, so onUpgrade must drop it before calling
            // onCreate. id is an INTEGER PRIMARY KEY, which aliases the rowid. The insert methods
            // never set it, so SQLite assigns the next value.
            db.execSQL(CREATE_TABLE_Poi);

            //Table for favorite places of a user

            String CREATE_TABLE_favoriteplace = "CREATE TABLE IF NOT EXISTS favoriteplaces" + "(" + "id INTEGER PRIMARY KEY,"
                    + "poiTypeId TEXT," + "address TEXT," + "associatedNationality TEXT," + "englishName TEXT,"
                    + "lat TEXT," + "location TEXT," + "name TEXT," + "phone TEXT," + "phone2 TEXT," + "poiid TEXT,"
                    + "website TEXT," + "lon TEXT," + "username TEXT" + ")";

            // favoriteplaces has the same columns as Poi plus username. It uses IF NOT EXISTS, is
            // not dropped on upgrade, and so keeps its rows across a version change.
            db.execSQL(CREATE_TABLE_favoriteplace);

            //Rituals Table To Save Rituals Data
            String CREATE_RitulasTable = "CREATE TABLE RitulasTable" + "(" + "id INTEGER," + "step_no INTEGER," + "Round VARCHAR(2),"
                    + "dayOfHajj VARCHAR(2)," + "stepDescription TEXT," + "instruction TEXT," + "prayer TEXT,"
                    + "ritualNo INTEGER," + "stepNumber INTEGER," + "steps INTEGER," + "roundStart TEXT," + "roundEnd TEXT,guideId TEXT," + "prayerstart TEXT," + "roundcomplete TEXT," + "interactiveType INTEGER,"
                    + "madhhabId INTEGER," + "Done TEXT," + "languageNo INTEGER" + ")";

            // id is not a key here. Rows of the same step in different languages share an id, and
            // getAllRitualsContacts self-joins on it to fetch the language-1 prayer text. The
            // update methods also change every language's row of that id at once. Done,
            // prayerstart and roundcomplete are TEXT flags holding "true" or "false".
            db.execSQL(CREATE_RitulasTable);

            //Rituals Madhhabs Data
            String CREATE_MadhhabsTable = "CREATE TABLE MadhhabsTable" + "(" + "MadhhabsName TEXT," + "Madhhabslanguage INTEGER," + "MadhhabsId INTEGER"
                    + ")";

            // No key. Rows are looked up by Madhhabslanguage in getMadhabslist and by MadhhabsId
            // in getMadhabName.
            db.execSQL(CREATE_MadhhabsTable);

            //Rituals CODE Data
            String CREATE_RitulasCode = "CREATE TABLE RITUALCODE" + "(" + "RITUALCODEID INTEGER," + "CODE TEXT,"
                    + "CODELANGUAGE INTEGER," + "ParentId INTEGER" + ")";
            // Read back by getRitulasCode, which filters on ParentId together with CODELANGUAGE.
            db.execSQL(CREATE_RitulasCode);

            //Rituals Types Data
            String CREATE_RitulasTypes = "CREATE TABLE RITUALTypes" + "(" + "TYPESCODEID INTEGER," + "TYPESCODE TEXT,"
                    + "TYPESLANGUAGE INTEGER," + "TYPESParentId INTEGER" + ")";
            // Same layout as RITUALCODE. Read back by getRitulasTypes, which filters on
            // TYPESParentId and TYPESLANGUAGE.
            db.execSQL(CREATE_RitulasTypes);

            //Create table for storing the last status of each module
            String CREATE_TABLE_STATUS = "CREATE TABLE IF NOT EXISTS module_status" + "(" + "module_id INTEGER,"
                    + "Date date DEFAULT CURRENT_DATE,"
                    + "module_last_status TEXT" + ")";
            // insertModuleStatus deletes before it inserts, which keeps at most one status row per
            // module_id. The Date default is overridden there with a GMT time string.
            db.execSQL(CREATE_TABLE_STATUS);

            String CREATE_TABLE_MODULE = "CREATE TABLE IF NOT EXISTS module" + "(" + "module_id INTEGER,"
                    + "name TEXT" + ")";
            // Plain id and name pairs with no key. Each insertModuleName call appends rows, so ids
            // can repeat, and the inner join in getAllModuleStatus then returns one entry per
            // repeated row.
            db.execSQL(CREATE_TABLE_MODULE);


            //For Rituls Guides Contents
            String CREATE_RitulasGUIDES = "CREATE TABLE IF NOT EXISTS RITUALGuides" + "(" + "Guides_id INTEGER,"
                    + "Guides_languageguideno INTEGER," + "Guides_languageNo INTEGER," + "Guides_madhhabId INTEGER,"
                    +"Guide_RitualNo INTEGER," + "Guide_guideid INTEGER," + "heading TEXT," + "Guide_stepDescription TEXT," + "Guide TEXT" + ")";

            // Three different columns select guide rows: Guides_id, Guides_languageNo (used by
            // getGuide) and Guides_languageguideno (used by getGuideDetail and the heading
            // queries).
            db.execSQL(CREATE_RitulasGUIDES);

            //For Language
            String CREATE_LANGUAGE_Table = "CREATE TABLE IF NOT EXISTS LanguageTable" + "(" + "LanguageName TEXT," + "LanguageCode TEXT," +"LanguageId INTEGER"
                    +")";

            // Maps a LanguageCode to a LanguageId. The ritual, madhhab, code, type and guide
            // queries then filter on that id.
            db.execSQL(CREATE_LANGUAGE_Table);


            String CREATE_TABLE_ACTIVE_FRIENDS_LIST = "CREATE TABLE IF NOT EXISTS activefriends" + "(" + "displayName TEXT," + "displayNumber TEXT,"
                    + "userId TEXT," + "messengerstatus INTEGER,"
                    + "latitude TEXT," + "longitude TEXT," + "dateTime TEXT," + "currentuser TEXT,"
                    + "tracktime TEXT," + "userstatus INTEGER" + ")";


            // Companion list. No column is declared unique, but updates and deletes match rows by
            // userId. The currentuser column is filled from preferences at insert time.
            db.execSQL(CREATE_TABLE_ACTIVE_FRIENDS_LIST);

            String CREATE_TABLE_ACTIVE_FRIENDS_TRACK_DETAILS = "CREATE TABLE IF NOT EXISTS activefriendstrackdetails" + "(" + "userId TEXT," + "tracktime TEXT"
                    + ")";


            // addFriendsTrackDetails maintains this table by update-or-insert, which keeps one row
            // per userId.
            db.execSQL(CREATE_TABLE_ACTIVE_FRIENDS_TRACK_DETAILS);


            String CREATE_TABLE_CONTACT_ACTIVE_FRIENDS_LIST = "CREATE TABLE IF NOT EXISTS contectactivefriends" + "(" + "displayName TEXT," + "displayNumber TEXT,"
                    + "userId TEXT,"
                    + "latitude TEXT," + "longitude TEXT," + "dateTime TEXT," + "currentuser TEXT," + "userstatus INTEGER"
                    + ")";


            // Search results. Same shape as activefriends but without tracktime and
            // messengerstatus.
            db.execSQL(CREATE_TABLE_CONTACT_ACTIVE_FRIENDS_LIST);

            String CREATE_TABLE_FRIENDS_REQUESTS_LIST = "CREATE TABLE IF NOT EXISTS phonecontacts" + "(" + "displayName TEXT," + "displayNumber TEXT"
                    + ")";
            // Device contacts reduced to name and number. The LIKE search in getSearchContacts
            // runs against this table.
            db.execSQL(CREATE_TABLE_FRIENDS_REQUESTS_LIST);

            String CREATE_TABLE_PENDING_REQUESTS_LIST = "CREATE TABLE IF NOT EXISTS pendingrequests" + "(" + "displayName TEXT," + "displayNumber TEXT,"
                    + "userId TEXT," + "currentuser TEXT,"
                    + "dateTime TEXT,"
                    + "tracktime TEXT," + "userstatus INTEGER"
                    + ")";


            // Pending requests. Shares displayName, displayNumber, userId, currentuser, dateTime
            // and userstatus with the other companion tables, so the generic reader can load it.
            db.execSQL(CREATE_TABLE_PENDING_REQUESTS_LIST);
        } catch (SQLException e) {
            // The failure is only logged, and tables after the failing statement stay missing
            // until a later create runs.
            Log.e(TAG, e);
        }
    }

    // Updating database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS Poi");
        // Together with the Poi drop, these are exactly the five tables whose create statements
        // lack IF NOT EXISTS. Dropping them is what lets onCreate run again without failing. Every
        // other table is left in place and keeps its rows through the upgrade.
        db.execSQL("DROP TABLE IF EXISTS RitulasTable");
        db.execSQL("DROP TABLE IF EXISTS MadhhabsTable");
        db.execSQL("DROP TABLE IF EXISTS RITUALCODE");
        db.execSQL("DROP TABLE IF EXISTS RITUALTypes");
        // Create tables again
        onCreate(db);
    }


    //prayer timings
    public void onInsertPrayer(ArrayList<PrayerBean> PrayerTimingsBeanList) {

        // Replaces the whole current-city prayer table with the given list. The delete and all the
        // inserts share one transaction, so they commit together at endTransaction. If an
        // SQLException skips setTransactionSuccessful, the old rows come back.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            String tableName = "TablePrayerCurrentCity";
            // Delete_TableContent calls getWritableDatabase again. The helper returns its cached
            // database object, so the delete runs on this connection and belongs to the open
            // transaction.
            Delete_TableContent(tableName);
            // A null list throws NullPointerException. Only SQLException is caught, so it
            // propagates, but the finally block still rolls the transaction back first.
            for (PrayerBean bean : PrayerTimingsBeanList) {

                ContentValues values = new ContentValues();

                values.put("CityName", bean.getCity());
                values.put("Date", bean.getDate());
                values.put("Fajr", bean.getFajr());
                values.put("Shurooq", bean.getShurooq());
                values.put("Dhuhr", bean.getDhuhr());
                values.put("Asr", bean.getAsr());
                values.put("Maghrib", bean.getMaghrib());
                values.put("Isha", bean.getIsha());
                values.put("Longitude", bean.getCurrentLongitude());
                values.put("Latitude", bean.getCurrentLatitude());
                values.put("Altitude", bean.getCurrentAltitude());
                values.put("Angle", bean.getCurrentQuiblaAngle());

                // insert reports failure by returning -1 rather than throwing. A rejected row is
                // simply missing, and the rest of the batch still commits.
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    //Clear prayer timings
    public boolean clearPrayerTable(String query) {
        // Reports whether the delete ran without an SQLException. The query argument plays no part
        // in it.
        boolean success = false;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String tableName = "TablePrayerCurrentCity";
            // delete returns a count of removed rows, 0 for an empty table, so success becomes
            // true whenever the call returns without throwing.
            if (db.delete(tableName, null, null) != -1) {
                success = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e);
        }
        return success;
    }

    /**
     * Scans the current-city table for rows whose Date equals the argument and copies a match into
     * a fresh bean. If nothing matches, the bean is returned with no fields set. It returns null
     * only when an SQLException is caught.
     */
    public PrayerBean returnPrayerInfo(String date) {
        PrayerBean bean = new PrayerBean();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String tableName = "TablePrayerCurrentCity";

            // Reads every row and filters in Java, not SQL. The string equality test means the
            // caller's date must have exactly the format that onInsertPrayer stored.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String DBname = cursor.getString(cursor.getColumnIndex("Date"));
                    // If several rows match, each one overwrites the bean, so the last matching
                    // row read wins. A row with a null Date throws NullPointerException here,
                    // which the SQLException catch does not take.
                    if (DBname.equals(date)) {

                        bean.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                        bean.setCity(cursor.getString(cursor.getColumnIndex("CityName")));
                        bean.setFajr(cursor.getString(cursor.getColumnIndex("Fajr")));
                        bean.setShurooq(cursor.getString(cursor.getColumnIndex("Shurooq")));
                        bean.setDhuhr(cursor.getString(cursor.getColumnIndex("Dhuhr")));
                        bean.setAsr(cursor.getString(cursor.getColumnIndex("Asr")));
                        bean.setMaghrib(cursor.getString(cursor.getColumnIndex("Maghrib")));
                        bean.setIsha(cursor.getString(cursor.getColumnIndex("Isha")));
                        bean.setCurrentAltitude(cursor.getString(cursor.getColumnIndex("Altitude")));
                        bean.setCurrentQuiblaAngle(cursor.getString(cursor.getColumnIndex("Angle")));
                        bean.setCurrentLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                        bean.setCurrentLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            Log.e(TAG, e);
            // Callers must handle both outcomes: null after a database error, or an empty bean
            // when no row matched.
            bean = null;
        }
        return bean;
    }

    // Getting prayer table row count
    public int getTablePrayerCount() {

        // Counts by fetching every row and taking the cursor size. No COUNT(*) is used, so the
        // cost grows with the table.
        String countQuery = "SELECT  * FROM TablePrayerCurrentCity";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();

        return count;
    }

    //Returning next prayer

    public String[] returnNextPrayerName() {
        // The initial bean is discarded at once. The real one comes from returnPrayerInfo for
        // today's date as Util formats it.
        PrayerBean bean = new PrayerBean();
        String time = util.returnCurrentTime();
        String CurrentDate = util.returnCurrentDate();
        // The result can be an empty bean (no row for today) or null (database error). Either is
        // passed as is, together with the current time, to util.findNextPrayer, which builds the
        // returned array.
        bean = returnPrayerInfo(CurrentDate);
        String prayerAndTime[] = util.findNextPrayer(bean, time);
        return prayerAndTime;
    }

    // Weather

//Add Current Weather
    public boolean onInsertCurrentWeather(String table, WeatherCurrentBean weatherBean) {
        // Appends one current-weather row to the table the caller names, which must be one of the
        // tableWeather* tables. Rows are never replaced here, so the table grows with each call.
        boolean success = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            ContentValues values = new ContentValues();

            values.put("CityName", weatherBean.getCity());
            // Both weather insert methods take created_at from util.getDateTime().
            // getWeatherForcat pairs current and forecast rows only when these strings are exactly
            // equal.
            values.put("created_at", util.getDateTime());
            values.put("temperature", weatherBean.getTemp());
            values.put("wind", weatherBean.getWind_speed());
            values.put("humidity", weatherBean.getHumidity());
            values.put("code", weatherBean.getCode());
            values.put("temp_type", weatherBean.getCondition_type());

            // Inserting Row
           long l=db.insert(table, null, values);
            // The transaction is marked successful before the insert result is checked. A -1
            // result therefore still commits (with nothing inserted), and only the return value
            // shows the failure.
            db.setTransactionSuccessful();
            if (l != -1) {
                success = true;
                // Declares a local that shadows the field of the same name. The last weather
                // update time is stamped only after a row was really inserted.
                HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences.getInstance();
                sharedPreff.setlastUpdatedWeatherTime();
            }
        } catch (SQLException e) {
            Log.e(TAG, e);
        } finally {
            db.endTransaction();
        }

        return success;
    }
//Add Forcast Weather
    public boolean onInsertForcasteWeather(String table, WeatherForcasteBean weatherforcasteBean) {
        // Appends one forecast row per call inside its own transaction. Callers write a multi-day
        // forecast by calling once per day, and each call commits separately.
        boolean success = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
              db.beginTransaction();
            ContentValues values = new ContentValues();

            values.put("CityName", weatherforcasteBean.getForcast_city());
            values.put("created_at", util.getDateTime());
            values.put("Date",  weatherforcasteBean.getForcast_date());
            values.put("day",  weatherforcasteBean.getForcast_day());
            values.put("high_temp",  weatherforcasteBean.getForcast_high_temp());
            values.put("low_temp",  weatherforcasteBean.getForcast_low_temp());
            values.put("code",  weatherforcasteBean.getForcast_code());
            values.put("temp_type",  weatherforcasteBean.getForcast_condition_type());

            // Inserting Row
            long l = db.insert(table, null, values);

            // As in the current-weather insert, a -1 insert still reaches
            // setTransactionSuccessful. It only leaves success false.
            db.setTransactionSuccessful();
            if (l != -1) {
                success = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e);
        } finally {
            db.endTransaction();
        }

        return success;
    }

    //get current Weather
    public WeatherCurrentBean getCurrentWeather(String currentTable) {

        // The read sits inside a transaction that is committed right after the cursor is closed.
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();


        // No WHERE or ORDER BY is given, so the result is whichever row this unordered query
        // returns first, even when the table holds several.
        Cursor cursor = db.query(currentTable,
                new String[]{"CityName",
     "created_at",
     "temperature",
     "wind",
     "humidity",
     "code",
     "temp_type",}, null,
                null, null, null, null, null);

        // Stays null when the table is empty, so callers must check for null before using the
        // result.
        WeatherCurrentBean data = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = new WeatherCurrentBean(cursor.getString(cursor.getColumnIndex("CityName")),
               cursor.getString(cursor.getColumnIndex("created_at")),
                    cursor.getString(cursor.getColumnIndex("temperature")),
                     cursor.getString(cursor.getColumnIndex("wind")),
                    cursor.getString(cursor.getColumnIndex("humidity")),
                    cursor.getString(cursor.getColumnIndex("code")),
                    cursor.getString(cursor.getColumnIndex("temp_type")));
        }

        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        return data;
    }
//Get Forcast Weather
    public ArrayList<WeatherForcasteBean> getWeatherForcat(String currentTable, String forcastTable) {
        // The list is created inside the try, so a caught exception returns the rows added so far
        // rather than null.
        ArrayList<WeatherForcasteBean> wetaherForcast = null;
        try {
            wetaherForcast = new ArrayList<>();
            // The WHERE test on ft.CityName removes every left-join row without a matching
            // forecast, because a NULL comparison is never true. For example, a current row
            // (Makkah, T1) with forecast rows stamped T0 and T1 returns only the T1 rows, in
            // forecast insertion order. If two current rows share T1, each matching forecast row
            // appears twice.
            String selectQuery = "SELECT  ft.* FROM " + currentTable
                    + " as ct left join " + forcastTable + " as ft on ct.created_at = ft.created_at WHERE ct.CityName = ft.CityName ORDER BY ft.rowid";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    WeatherForcasteBean forcast = new WeatherForcasteBean();
                    forcast.setForcast_city(cursor.getString(cursor.getColumnIndex("CityName")));
                    forcast.setForcast_code(cursor.getString(cursor.getColumnIndex("code")));
                    forcast.setForcast_condition_type(cursor.getString(cursor.getColumnIndex("temp_type")));
                    forcast.setForcast_date(cursor.getString(cursor.getColumnIndex("Date")));
                    forcast.setForcast_day(cursor.getString(cursor.getColumnIndex("day")));
                    forcast.setForcast_high_temp(cursor.getString(cursor.getColumnIndex("high_temp")));
                    forcast.setForcast_low_temp(cursor.getString(cursor.getColumnIndex("low_temp")));
                    wetaherForcast.add(forcast);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wetaherForcast;
    }

    //delete TABle Content
    public void Delete_TableContent(String tabelNAme) {
        // Deletes every row of the named table without opening a transaction of its own. A caller
        // that already holds an open transaction on this connection gets the delete inside it.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tabelNAme, null, null);
    }

    //getting table count
    public int getTableContentCount(String tabelNAme) {

        // The name is pasted into the SQL, so it must be one of the tables from onCreate. An
        // unknown name makes rawQuery throw, and nothing here catches it.
        String countQuery = "SELECT  * FROM " + tabelNAme;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();
        return count;
    }

    // Adding new POI
    public void addContact(PoiTypeBean contact) {
        // Inserts one POI in its own transaction. id is left out so SQLite assigns the rowid key.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("poiTypeId", contact.getPoiTypeId());
        values.put("address", contact.getAddress());
        values.put("associatedNationality", contact.getAssociatedNationality());
        values.put("englishName", contact.getEnglishName());
        values.put("lat", contact.getLat());
        values.put("location", contact.getLocation());
        values.put("name", contact.getName());
        values.put("phone", contact.getPhone());
        values.put("phone2", contact.getPhone2());
        values.put("poiid", contact.getPoiid());
        values.put("website", contact.getWebsite());
        values.put("lon", contact.getLon());

        db.insert("Poi", null, values);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // add all POIS
    public void addAllContact(ArrayList<PoiTypeBean> bean) {

        // Bulk POI insert. Every row commits together. Any exception is swallowed, which rolls
        // back the whole batch, and the caller is not told.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            for (PoiTypeBean contact : bean) {

                ContentValues values = new ContentValues();
                values.put("poiTypeId", contact.getPoiTypeId());
                values.put("address", contact.getAddress());
                values.put("associatedNationality", contact.getAssociatedNationality());
                values.put("englishName", contact.getEnglishName());
                values.put("lat", contact.getLat());
                values.put("location", contact.getLocation());
                values.put("name", contact.getName());
                values.put("phone", contact.getPhone());
                values.put("phone2", contact.getPhone2());
                values.put("poiid", contact.getPoiid());
                values.put("website", contact.getWebsite());
                values.put("lon", contact.getLon());

                // The " " nullColumnHack only matters for an empty ContentValues. Here twelve keys
                // are always put (a null value still adds its key), so it never takes effect.
                db.insert("Poi", " ", values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    //Add all Favorite Places
    public void addAllFavoritePlacesContact(ArrayList<PoiTypeBean> bean, boolean isSingleEntryToUpdate) {

        // With isSingleEntryToUpdate false, the table is wiped and refilled from the list, so the
        // list becomes the whole favourites set. With true, the rows are appended. The wipe shares
        // the transaction, so it is undone if an insert throws.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            if (isSingleEntryToUpdate == false) {
                Delete_TableContent("favoriteplaces");
            }
            for (PoiTypeBean contact : bean) {

                ContentValues values = new ContentValues();
                values.put("poiTypeId", contact.getPoiTypeId());
                values.put("address", contact.getAddress());
                values.put("associatedNationality", contact.getAssociatedNationality());
                values.put("englishName", contact.getEnglishName());
                values.put("lat", contact.getLat());
                values.put("location", contact.getLocation());
                values.put("name", contact.getName());
                values.put("phone", contact.getPhone());
                values.put("phone2", contact.getPhone2());
                values.put("poiid", contact.getPoiid());
                values.put("website", contact.getWebsite());
                values.put("lon", contact.getLon());
                values.put("username", contact.getCurrentUserName());
                db.insert("favoriteplaces", " ", values);
            }

            // A failed insert returns -1 without throwing, so it still reaches this line. Only an
            // exception empties nothing and adds nothing.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The int is bound as text and compared with the TEXT column poiTypeId. For example, id 3
     * matches rows whose poiTypeId is exactly "3". When several POIs share that type, only the
     * first row returned is used.
     */
    public PoiTypeBean getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Poi", new String[]{"poiTypeId",
                        "address", "associatedNationality", "englishName", "lat",
                        "lon", "location", "name", "phone", "phone2", "poiid", "website"}, "poiTypeId= ?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // When no row matches, moveToFirst returns false and the getString calls below throw on
        // the unpositioned cursor. Callers must only pass type ids that exist in Poi.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        PoiTypeBean contact = new PoiTypeBean(cursor.getString(cursor.getColumnIndex("poiTypeId")),
                cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("associatedNationality")),
                cursor.getString(cursor.getColumnIndex("englishName")), cursor.getString(cursor.getColumnIndex("lat")), cursor.getString(cursor.getColumnIndex("location")),
                cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("phone")), cursor.getString(cursor.getColumnIndex("phone2")),
                cursor.getString(cursor.getColumnIndex("poiid")), cursor.getString(cursor.getColumnIndex("website")), cursor.getString(cursor.getColumnIndex("lon")));
        cursor.close();
        return contact;
    }


    // Getting All Contacts
    public List<PoiTypeBean> getAllContacts() {
        // Loads every Poi row into beans in query order. The row id column is not copied. An empty
        // table gives an empty list.
        List<PoiTypeBean> contactList = new ArrayList<PoiTypeBean>();

        String selectQuery = "SELECT  * FROM Poi";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PoiTypeBean contact = new PoiTypeBean();
                contact.setPoiTypeId(cursor.getString(cursor.getColumnIndex("poiTypeId")));
                contact.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                contact.setAssociatedNationality(cursor.getString(cursor.getColumnIndex("associatedNationality")));
                contact.setEnglishName(cursor.getString(cursor.getColumnIndex("englishName")));
                contact.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                contact.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                contact.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                contact.setPhone2(cursor.getString(cursor.getColumnIndex("phone2")));
                contact.setPoiid(cursor.getString(cursor.getColumnIndex("poiid")));
                contact.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                contact.setLon(cursor.getString(cursor.getColumnIndex("lon")));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //Get All Favorite Place Contacts

    public ArrayList<PoiTypeBean> getAllFavoritePlaces() {
        // Returns every favourite row for all users. The username column is copied into each bean
        // but not used to filter.
        ArrayList<PoiTypeBean> contactList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM favoriteplaces";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PoiTypeBean contact = new PoiTypeBean();
                contact.setPoiTypeId(cursor.getString(cursor.getColumnIndex("poiTypeId")));
                contact.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                contact.setAssociatedNationality(cursor.getString(cursor.getColumnIndex("associatedNationality")));
                contact.setEnglishName(cursor.getString(cursor.getColumnIndex("englishName")));
                contact.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                contact.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                contact.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                contact.setPhone2(cursor.getString(cursor.getColumnIndex("phone2")));
                contact.setPoiid(cursor.getString(cursor.getColumnIndex("poiid")));
                contact.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                contact.setLon(cursor.getString(cursor.getColumnIndex("lon")));
                contact.setCurrentUserName(cursor.getString(cursor.getColumnIndex("username")));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }


    /**
     * Same effect as clearPrayerTable, but with no result and no exception handling.
     */
    public void deletePrayerData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TablePrayerCurrentCity", null, null);
    }

    /**
     * Empties Poi. The rowid keys of later inserts are then assigned afresh by SQLite.
     */
    public void Delete_POI() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Poi", null, null);
    }

    //Get all POI names
    public String[] getAllCountries() {
        // Returns the name column of every Poi row, in cursor order. An empty table gives a
        // zero-length array rather than null.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Poi", new String[]{"name",
                        "lat"}, null,
                null, null, null, null, null);

        String cityName[];
        if (cursor.getCount() > 0) {
            cityName = new String[cursor.getCount()];
            String cityLatitude[] = new String[cursor.getCount()];
            int counter = 0;

            // The cursor starts before the first row, so moveToNext visits each row once. counter
            // fills the arrays from index 0 up to getCount()-1.
            while (cursor.moveToNext()) {
                cityName[counter] = cursor.getString(cursor.getColumnIndex("name"));
                cityLatitude[counter] = cursor.getString(cursor.getColumnIndex("lat"));

                counter = counter + 1;
            }
            cursor.close();
            return cityName;
        } else {
            cursor.close();
            cityName = new String[0];
            return cityName;
        }
    }

    //Get Lat and Lon of a POI by its name
    public String getAllLat(String PoiName) {
        // Single quotes in the name are doubled before it is placed in the string literal. For
        // example, Ali's Tent becomes 'Ali''s Tent'. The match is exact, and the lat of the last
        // matching row read is returned.
        String lat = "";
        try {
            String selectQuery = "SELECT poiid as _id, " + "name,lat,lon from Poi where name = '" + PoiName.replace("'", "''") + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            int counter = 0;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lat = cursor.getString(cursor.getColumnIndex("lat"));
                    counter = counter + 1;
                }
            }
            cursor.close();
        } catch (Exception e) {
            // A null PoiName fails in replace, and the exception lands here, so the method returns
            // "".
            e.printStackTrace();
        }
        return lat;
    }

    /**
     * Works like getAllLat but reads the lon column. A null PoiName fails in replace, is caught,
     * and gives "".
     */
    public String getAllLng(String PoiName) {
        String lon = "";
        try {
            // The name must match exactly, as in getAllLat. When several POIs share the name, the
            // lon of the last row read is returned, or "" when none match.
            String selectQuery = "SELECT poiid as _id, " + "name,lat,lon from Poi where name = '" + PoiName.replace("'", "''") + "'";
            SQLiteDatabase db = this.getWritableDatabase();
            int counter = 0;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lon = cursor.getString(cursor.getColumnIndex("lon"));
                    counter = counter + 1;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lon;
    }


//    ............................ To save cached data for modules and their status

    public void insertModuleName(ArrayList<Modules> moduelList) {
        // Appends every module without a transaction or any duplicate check. A null or empty list
        // does nothing. An exception stops the loop, but the rows already inserted stay.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (moduelList != null && moduelList.size() > 0) {
                for (int i = 0; i < moduelList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("module_id", moduelList.get(i).getId());
                    values.put("name", moduelList.get(i).getName());
                    db.insert("module", null, values);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delete then insert keeps one status row per module. These steps run without a transaction,
     * so if the insert fails after the delete, the module is left with no status row.
     */
    public void insertModuleStatus(int module_id, String moduleStatus) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Delete_module_Status(module_id);
            ContentValues values = new ContentValues();
            values.put("module_id", module_id);
            values.put("module_last_status", moduleStatus);
            // Overrides the CURRENT_DATE default with the GMT time from Util. The value is read
            // back as the timestamp in getAllModuleStatus.
            values.put("Date", util.returnCurrentGMTTime());
            db.insert("module_status", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Counts the status rows for one module by fetching them. While insertModuleStatus is the only
     * writer, the answer is 0 or 1.
     */
    public int getCountById(int ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String getCountQuery="Select * from module_status where module_id = " + ID;
        Cursor cursor = db.rawQuery(getCountQuery, null);
        int count = 0;
        if (cursor!= null&&cursor.getCount() > 0) {
            count =  cursor.getCount();
        }
        cursor.close();
        return count;
    }

    public ArrayList<ModuleStatus> getAllModuleStatus() {
        ArrayList<ModuleStatus> moduleStatArr = null;
        try {
            moduleStatArr = new ArrayList<>();

            // The inner join drops modules without a status and statuses without a module row. For
            // example, module rows (1, A), (1, A) and (2, B) with a status only for 1 give two
            // entries, both for module 1.
            String selectQuery = "SELECT  m.module_id, m.name, ms.module_last_status, ms.Date FROM module as m inner join module_status as ms on m.module_id = ms.module_id";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    ModuleStatus moduleBean = new ModuleStatus();
                    moduleBean.setId(cursor.getInt(cursor.getColumnIndex("module_id")));
                    moduleBean.setModuleStatus(cursor.getString(cursor.getColumnIndex("module_last_status")));
                    moduleBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    moduleBean.setTimeStamp(cursor.getString(cursor.getColumnIndex("Date")));
                    moduleStatArr.add(moduleBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleStatArr;
    }

    public void Delete_module_Status(int module_id) {
        // Built from an int, so the clause can only hold a number, never text. A module_id with no
        // rows deletes nothing.
        String WHERE_4_DELETION = "module_id" + "=" + module_id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("module_status", WHERE_4_DELETION, null);
    }

    public void deleteModuleStatusTable() {
            // Two separate deletes, each committed on its own. A failure in the second leaves
            // module already empty.
            getWritableDatabase().delete("module", null, null);
            getWritableDatabase().delete("module_status", null, null);
    }
    //Add all Rituals

    public void addRitulas(Ritulasbean contact) {
        // Inserts one step row in its own transaction. A caught exception is printed, and the
        // transaction ends without success, so nothing is kept.
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("step_no", contact.getStep_No());
            values.put("dayOfHajj", contact.getDayOfHajj());
            values.put("stepDescription", contact.getStepDescription());
            values.put("instruction", contact.getInstruction());
            values.put("prayer", contact.getPrayer());
            values.put("id", contact.getId());
            values.put("ritualNo", contact.getRitualNo());
            values.put("stepNumber", contact.getStepNumber());
            values.put("steps", contact.getSteps());
            values.put("Round", contact.getRound());
            values.put("interactiveType", contact.getInteractiveType());
            values.put("madhhabId", contact.getMadhhabId());
            values.put("languageNo", contact.getLanguageNo());
            values.put("Done", contact.getDone());
            values.put("roundStart", contact.getRoundStart());
            values.put("roundEnd", contact.getRoundEnd());
            values.put("prayerstart", contact.getPrayerstart());
            values.put("guideId", contact.getGuideId());
            values.put("roundcomplete", contact.getRoundcomplete());
            db.insert("RitulasTable", null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }
    /**
     * Inserts one guide row. Guides_languageguideno and Guides_languageNo come from two different
     * getters, and the read queries filter on one or the other.
     */
    public void addRITULAS_GUIDES(RitualsMadhhabsBean contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Guides_id", contact.getGuides_id());
            values.put("Guides_languageguideno", contact.getGuide_languagenoguide());
            values.put("Guides_languageNo", contact.getGuides_languageNo());
            values.put("Guides_madhhabId", contact.getGuides_madhhabId());
            values.put("Guide", contact.getGuide_guide());
            values.put("Guide_RitualNo", contact.getGuides_ritualNo());
            values.put("Guide_stepDescription", contact.getGuide_stepDescription());
            values.put("heading", contact.getHeading());
            values.put("Guide_guideid",contact.getGuide_guideid());
            db.insert("RITUALGuides", null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one madhhab row with its language, in its own transaction.
     */
    public void addMadhhabs(RitualsMadhhabsBean contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("MadhhabsId", contact.getMadhhabs_id());
            values.put("MadhhabsName", contact.getMadhhabs_Name());
            values.put("Madhhabslanguage", contact.getMadhhabs_Language());


            db.insert("MadhhabsTable", null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one language row in its own transaction. Unlike the ritual inserters, there is no
     * try block, so an exception reaches the caller.
     */
    public void addLanguage(LanguageBean contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("LanguageId", contact.getLanguage_id());
        values.put("LanguageName", contact.getLanguage_Name());
        values.put("LanguageCode", contact.getLanguage_Code());
        db.insert("LanguageTable", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts one code row keyed for lookup by ParentId and CODELANGUAGE.
     */
    public void addRitulasCode(RitualsMadhhabsBean contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("RITUALCODEID", contact.getCode_id());
            values.put("CODE", contact.getCode_code());
            values.put("ParentId", contact.getCode_parentId());
            values.put("CODELANGUAGE", contact.getCode_Language());

            db.insert("RITUALCODE", null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one type row keyed for lookup by TYPESParentId and TYPESLANGUAGE.
     */
    public void addRitulasType(RitualsMadhhabsBean contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("TYPESCODEID", contact.getType_id());
            values.put("TYPESCODE", contact.getType_code());
            values.put("TYPESParentId", contact.getType_parentId());
            values.put("TYPESLANGUAGE", contact.getType_Language());

            db.insert("RITUALTypes", null, values);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    // Getting All Rituals Contacts
    public List<Ritulasbean> getAllRitualsContacts(String RitualNo, String languageNo) {
        // Self-join on id. Row a is the step in the requested language, and row b is the
        // language-1 row of the same id, whose prayer is returned as aradic. For example, with
        // rows (id 7, lang 2, prayer P2) and (id 7, lang 1, prayer P1), asking for language 2
        // gives prayer P2 and aradic P1. A step with no language-1 row is left out. GROUP BY a.id
        // keeps one row per id.
        List<Ritulasbean> contactList = new ArrayList<Ritulasbean>();

        String selectQuery = "SELECT  a. *  , b.prayer AS aradic From RitulasTable as a, RitulasTable " +
                "as b where a.id = b.id and a.ritualNo=? and ( a.languageNo=? and b.languageNo ='1' )group by a.id";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", which matches no row, so the
        // list comes back empty.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(RitualNo), String.valueOf(languageNo)});

        if (cursor.moveToFirst()) {
            do {
                Ritulasbean addBean = new Ritulasbean();
                addBean.setSteps(cursor.getString(cursor.getColumnIndex("steps")));
                addBean.setId(cursor.getString(cursor.getColumnIndex("id")));
                addBean.setStepNumber(cursor.getString(cursor.getColumnIndex("stepNumber")));
                addBean.setRound(cursor.getString(cursor.getColumnIndex("Round")));
                addBean.setDayOfHajj(cursor.getString(cursor.getColumnIndex("dayOfHajj")));
                addBean.setInteractiveType(cursor.getString(cursor.getColumnIndex("interactiveType")));
                addBean.setStepDescription(cursor.getString(cursor.getColumnIndex("stepDescription")));
                addBean.setInstruction(cursor.getString(cursor.getColumnIndex("instruction")));
                addBean.setPrayer(cursor.getString(cursor.getColumnIndex("prayer")));
                addBean.setArbic(cursor.getString(cursor.getColumnIndex("aradic")));
                addBean.setDone(cursor.getString(cursor.getColumnIndex("Done")));
                addBean.setRoundStart(cursor.getString(cursor.getColumnIndex("roundStart")));
                addBean.setGuideId(cursor.getString(cursor.getColumnIndex("guideId")));
                addBean.setRoundEnd(cursor.getString(cursor.getColumnIndex("roundEnd")));
                addBean.setPrayerstart(cursor.getString(cursor.getColumnIndex("prayerstart")));
                addBean.setRoundcomplete(cursor.getString(cursor.getColumnIndex("roundcomplete")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        // The cursor was already used above, so the null check only matters as a guard before
        // closing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    //Get All Rituels Types
    public List<RitualsMadhhabsBean> getRitulasTypes(String parentId, String langaugeid) {
        // Only the type id and code are copied into the beans. Parent and language serve only as
        // filters.
        List<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();

        String selectQuery = "SELECT  * FROM RITUALTypes where TYPESParentId=? and TYPESLANGUAGE=?";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentId), String.valueOf(langaugeid)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setType_id(cursor.getString(cursor.getColumnIndex("TYPESCODEID")));
                addBean.setType_code(cursor.getString(cursor.getColumnIndex("TYPESCODE")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    // get Language Name
    public ArrayList<LanguageBean> getLanguageName() {
        // Returns every language with id, name and code, in query order.
        ArrayList<LanguageBean> contactList = new ArrayList<LanguageBean>();

        String selectQuery = "SELECT  * FROM LanguageTable";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                LanguageBean addBean = new LanguageBean();
                addBean.setLanguage_id(cursor.getString(cursor.getColumnIndex("LanguageId")));
                addBean.setLanguage_Name(cursor.getString(cursor.getColumnIndex("LanguageName")));
                addBean.setLanguage_Code(cursor.getString(cursor.getColumnIndex("LanguageCode")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    // Update Done
    public void Update_done(String ritulasId) {
        // Updates every row with this id, which means every language's copy of the step. The flag
        // is stored as the text "true", so readers must compare strings.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Done", "true");
        db.update("RitulasTable", values, "id = ?", new String[]{String.valueOf(ritulasId)});
    }

    /**
     * Sets the prayerstart text flag to "true" on all language rows of the step.
     */
    public void Update_PrayerStart(String ritulasId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("prayerstart", "true");
        db.update("RitulasTable", values, "id = ?", new String[]{String.valueOf(ritulasId)});
    }

    // Update Next Done
    public void Update_Nextdone(String ritulasId) {
        // Writes "false" into Done for every row of the id, which undoes Update_done for that
        // step.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Done", "false");
        db.update("RitulasTable", values, "id = ?", new String[]{String.valueOf(ritulasId)});
    }

    //get All Ritulas Code
    public List<RitualsMadhhabsBean> getRitulasCode(String ParentId, String languageId) {
        // Only the code id and code text are copied. An unknown parent or language gives an empty
        // list.
        List<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();

        String selectQuery = "SELECT  * FROM RITUALCODE where ParentId=? and CODELANGUAGE=?";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ParentId), String.valueOf(languageId)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setCode_id(cursor.getString(cursor.getColumnIndex("RITUALCODEID")));
                addBean.setCode_code(cursor.getString(cursor.getColumnIndex("CODE")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    //get Language Id
    public List<LanguageBean> getLanguageId(String languagecode) {
        // Nothing makes LanguageCode unique, so the list can hold more than one entry. Callers
        // usually take the first. Only id and name are copied, not the code.
        List<LanguageBean> languageList = new ArrayList<LanguageBean>();

        String selectQuery = "SELECT  * FROM LanguageTable where LanguageCode=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languagecode)});
        if (cursor.moveToFirst()) {
            do {
                LanguageBean addBean = new LanguageBean();
                addBean.setLanguage_id(cursor.getString(cursor.getColumnIndex("LanguageId")));
                addBean.setLanguage_Name(cursor.getString(cursor.getColumnIndex("LanguageName")));
                languageList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return languageList;
    }

    //get Guide detail by guideId
    public ArrayList<RitualsMadhhabsBean> getGuideDetail(String guideId,String languageType) {
        // Filters on Guides_languageguideno, unlike getGuide, which uses Guides_languageNo. Only
        // the description, guide id and guide text are copied.
        ArrayList<RitualsMadhhabsBean> languageList = new ArrayList<RitualsMadhhabsBean>();

        String selectQuery = "SELECT  * FROM RITUALGuides where Guides_id=? and Guides_languageguideno=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(guideId), String.valueOf(languageType)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();

                addBean.setGuide_stepDescription(cursor.getString(cursor.getColumnIndex("Guide_stepDescription")));
                addBean.setGuide_guideid(cursor.getString(cursor.getColumnIndex("Guide_guideid")));
                addBean.setGuide_guide(cursor.getString(cursor.getColumnIndex("Guide")));
                languageList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return languageList;
    }

    //get All Guids
    public ArrayList<RitualsMadhhabsBean> getGuide(String languageType) {
        // Returns every guide row for the language, including several rows that share a Guides_id.
        // The heading queries below collapse those rows.
        ArrayList<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();

        String selectQuery = "SELECT  * FROM RITUALGuides where Guides_languageNo=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageType)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setGuides_id(cursor.getString(cursor.getColumnIndex("Guides_id")));
                addBean.setGuide_guide(cursor.getString(cursor.getColumnIndex("Guide")));
                addBean.setHeading(cursor.getString(cursor.getColumnIndex("heading")));
                addBean.setGuide_stepDescription(cursor.getString(cursor.getColumnIndex("Guide_stepDescription")));
                addBean.setGuide_guideid(cursor.getString(cursor.getColumnIndex("Guide_guideid")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    //get Guide Heading Data
    public ArrayList<RitualsMadhhabsBean> getGuideHeadingData(String languageType) {
        ArrayList<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();

        // GROUP BY with SELECT * returns one row per Guides_id. SQLite takes the other columns
        // from one row of each group, without saying which.
        String selectQuery = "SELECT  * FROM RITUALGuides where Guides_languageguideno=? group by Guides_id";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageType)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setGuides_id(cursor.getString(cursor.getColumnIndex("Guides_id")));
                addBean.setGuide_guide(cursor.getString(cursor.getColumnIndex("Guide")));
                addBean.setHeading(cursor.getString(cursor.getColumnIndex("heading")));
                addBean.setGuide_stepDescription(cursor.getString(cursor.getColumnIndex("Guide_stepDescription")));
                addBean.setGuide_guideid(cursor.getString(cursor.getColumnIndex("Guide_guideid")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }


    //get Guide Heading Detail
    public ArrayList<RitualsMadhhabsBean> getGuideHeadingDetail(String headerid, String languagecode) {
        // At most one row comes back, because both the id and the language are fixed and the query
        // groups by Guides_id.
        ArrayList<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();

        // Same filter and grouping as getGuideHeadingData, narrowed to the one heading's Guides_id.
        String selectQuery = "SELECT  * FROM RITUALGuides where Guides_id=? and Guides_languageguideno=? group by Guides_id";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(headerid), String.valueOf(languagecode)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setGuides_id(cursor.getString(cursor.getColumnIndex("Guides_id")));
                addBean.setGuide_guide(cursor.getString(cursor.getColumnIndex("Guide")));
                addBean.setHeading(cursor.getString(cursor.getColumnIndex("heading")));
                addBean.setGuide_stepDescription(cursor.getString(cursor.getColumnIndex("Guide_stepDescription")));
                addBean.setGuide_guideid(cursor.getString(cursor.getColumnIndex("Guide_guideid")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;
    }

    // ............Add Active Friends Track Details

    public void addFriendsTrackDetails(String userId, String tracktime) {
        // Update-or-insert that keeps one row per userId. The existing rows are read through
        // getAllFriendsTrackDetails on the same cached connection, inside this transaction. For
        // example, with rows for u1 and u2, a call for u2 updates its tracktime, and a call for u3
        // inserts a new row.
        ArrayList<ContactBean> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            contactList = getAllFriendsTrackDetails();
            boolean contains = false;
            if (contactList != null && contactList.size() > 0) {
                for (ContactBean bean : contactList) {
                    // A row whose userId is null makes getfriendId() return null and throws here.
                    // The catch swallows it, and the transaction rolls back, so nothing is
                    // written.
                    if (bean.getfriendId().equals(userId)) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    ContentValues values = new ContentValues();
                    values.put("userId", userId);
                    values.put("tracktime", tracktime);
                    // Updates every row carrying this userId. The insert branches run only when
                    // the scan found none.
                    db.update("activefriendstrackdetails", values, "userId = ?", new String[]{String.valueOf(userId)});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("userId", userId);
                    values.put("tracktime", tracktime);
                    db.insert("activefriendstrackdetails", " ", values);

                }
            } else {
                ContentValues values = new ContentValues();
                values.put("userId", userId);
                values.put("tracktime", tracktime);
                db.insert("activefriendstrackdetails", " ", values);

            }
            // Any exception above is swallowed, and the transaction then ends without success, so
            // the caller is never told the write was lost.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }
    // ........... Remove Friend
    public void removeFriend(ContactBean selectedFriend) {

        // Deletes every activefriends row with the friend's id. Any failure, including a null
        // selectedFriend, is swallowed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "userId = ?";
            db.delete("activefriends", sql, new String[]{String.valueOf(selectedFriend.getfriendId())});
        } catch (Exception e) {

        }

    }
    //Remove Pending Requests
    public void removePendingRequest(ContactBean selectedFriend) {
        // Deletes all pendingrequests rows with the friend's id. Errors are ignored.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "userId = ?";
            db.delete("pendingrequests", sql, new String[]{String.valueOf(selectedFriend.getfriendId())});

        } catch (Exception e) {

        }
    }
    //Remove from Search
    public void removeSearchContact(ContactBean selectedFriend) {
        // A null selectedFriend or a database error is swallowed, and nothing is deleted.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "userId = ?";
            // Deletes the search row from contectactivefriends by userId.
            db.delete("contectactivefriends", sql, new String[]{String.valueOf(selectedFriend.getfriendId())});

        } catch (Exception e) {

        }
    }
    // .............. Get All Friends Track Details
    public ArrayList<ContactBean> getAllFriendsTrackDetails() {

        // Only tracktime and friend id are filled in each bean. On an exception, the list read so
        // far is returned. An empty table gives an empty list.
        ArrayList<ContactBean> contactList = new ArrayList<>();

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT  * FROM activefriendstrackdetails";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ContactBean addBean = new ContactBean();
                    addBean.setTracktime(cursor.getString(cursor.getColumnIndex("tracktime")));
                    addBean.setfriendId(cursor.getString(cursor.getColumnIndex("userId")));
                    contactList.add(addBean);

                } while (cursor.moveToNext());
            }
            cursor.close();


        } catch (Exception e) {

        }

        return contactList;
    }
    // ...............Adding Pending Requests
    public void addPendingRequestsList(ArrayList<ContactBean> contactBean) {

        // Appends requests without clearing old ones, so calling it twice with the same list
        // stores duplicates. currentuser is read from preferences for each row.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            for (ContactBean bean : contactBean) {

                ContentValues values = new ContentValues();
                values.put("displayName", bean.getDisplayName());
                values.put("displayNumber", bean.getDisplayNumber());
                values.put("userId", bean.getfriendId());
                values.put("userstatus", bean.getfriendStatus());
                values.put("currentuser", sharedPreff.getUSERNAME());
                values.put("dateTime", bean.getDateTime());

                db.insert("pendingrequests", " ", values);


            }

            // All the inserts commit together. A swallowed exception discards the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
    }
    // ...............Add Friends List
    public void addFriendsList(ArrayList<ContactBean> contactBean) {

        // Appends the full companion record for each bean, stamped with the current user name. No
        // existing row is replaced.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            for (ContactBean bean : contactBean) {

                ContentValues values = new ContentValues();
                values.put("displayName", bean.getDisplayName());
                values.put("displayNumber", bean.getDisplayNumber());
                values.put("userId", bean.getfriendId());
                values.put("latitude", bean.getLatitude());
                values.put("longitude", bean.getLongitude());
                values.put("userstatus", bean.getfriendStatus());
                values.put("dateTime", bean.getDateTime());
                values.put("currentuser", sharedPreff.getUSERNAME());
                values.put("tracktime", bean.getTracktime());
                values.put("messengerstatus", bean.getFriendMessengerStatus());


                db.insert("activefriends", " ", values);


            }

            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
    }
    // ... Search Bar Contacts
    public void addSearchContactsList(ArrayList<ContactBean> contactBean) {
        // Appends search results with the current user name. Earlier results stay unless
        // removeSearchContact deletes them.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (ContactBean bean : contactBean) {

                ContentValues values = new ContentValues();
                values.put("displayName", bean.getDisplayName());
                values.put("displayNumber", bean.getDisplayNumber());
                values.put("userId", bean.getfriendId());
                values.put("latitude", bean.getLatitude());
                values.put("longitude", bean.getLongitude());
                values.put("userstatus", bean.getfriendStatus());
                values.put("dateTime", bean.getDateTime());
                values.put("currentuser", sharedPreff.getUSERNAME());

                db.insert("contectactivefriends", " ", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
    }


    //get All Friends Contacts
    public ArrayList<ContactBean> getAllFriendsSearchContactsPendingRequests(String tablename) {
        // The table name is pasted into the SQL. It works for activefriends, contectactivefriends
        // and pendingrequests, which all have the six columns read below. For phonecontacts,
        // getColumnIndex yields -1 for userId and the read fails.
        ArrayList<ContactBean> contactList = new ArrayList<ContactBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + tablename;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ContactBean contact = new ContactBean();
                contact.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
                contact.setDisplayNumber(cursor.getString(cursor.getColumnIndex("displayNumber")));
                contact.setfriendId(cursor.getString(cursor.getColumnIndex("userId")));
                // getInt returns 0 for a NULL userstatus, so a missing status reads as 0.
                contact.setfriendStatus(cursor.getInt(cursor.getColumnIndex("userstatus")));
                contact.setCurrentUserName(cursor.getString(cursor.getColumnIndex("currentuser")));
                contact.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
                // The location, track time and messenger status are only read for activefriends.
                // For the other tables these bean fields keep their defaults, even though
                // contectactivefriends also stores latitude and longitude.
                if (tablename.equals("activefriends")) {
                    contact.setTracktime(cursor.getString(cursor.getColumnIndex("tracktime")));
                    contact.setFriendMessengerStatus(cursor.getInt(cursor.getColumnIndex("messengerstatus")));
                    contact.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    contact.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                }


                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }


        // return companion list
        cursor.close();
        return contactList;
    }

    //Update Companion Details
    public void updateCompanionDatabase(ContactBean friend, String tableName) {
        // Acts only when tableName is activefriends. Any other name does nothing. All columns of
        // the rows matching the friend's userId are overwritten, and currentuser is refreshed from
        // preferences.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (tableName.equals("activefriends")) {
                ContentValues values = new ContentValues();
                values.put("displayName", friend.getDisplayName());
                values.put("displayNumber", friend.getDisplayNumber());
                values.put("userId", friend.getfriendId());
                values.put("latitude", friend.getLatitude());
                values.put("longitude", friend.getLongitude());
                values.put("userstatus", friend.getfriendStatus());
                values.put("dateTime", friend.getDateTime());
                values.put("currentuser", sharedPreff.getUSERNAME());
                values.put("tracktime", friend.getTracktime());
                values.put("messengerstatus", friend.getFriendMessengerStatus());
                db.update(tableName, values, "userId = ?", new String[]{String.valueOf(friend.getfriendId())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Add all Phone Contacts
    public void addPhoneContacts(ArrayList<ContactBean> bean) {

        // Appends device contacts in one transaction. Old rows are not cleared here, so repeated
        // calls store duplicates.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            for (ContactBean contact : bean) {

                ContentValues values = new ContentValues();
                values.put("displayName", contact.getDisplayName());
                values.put("displayNumber", contact.getDisplayNumber());


                db.insert("phonecontacts", " ", values);


            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    //Gets Contacts of User Mobile Phone

    public ArrayList<ContactBean> getPhoneContacts() {

        ArrayList<ContactBean> contactList = new ArrayList<ContactBean>();
        // Ordered by displayName so callers get the list sorted by name.
        String selectQuery = "SELECT  * FROM phonecontacts ORDER BY displayName";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                ContactBean contact = new ContactBean();
                contact.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
                contact.setDisplayNumber(cursor.getString(cursor.getColumnIndex("displayNumber")));
                //Add contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return contactList;
    }

    /**
     * Returns only the names, in the same sorted order as getPhoneContacts.
     */
    public ArrayList<String> getPhoneContactsNames() {
        ArrayList<String> contactList = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM phonecontacts ORDER BY displayName";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("displayName"));
                contactList.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }
    //get search contact
    public ArrayList<ContactBean> getSearchContacts(String query) {
        ArrayList<ContactBean> contactList = new ArrayList<ContactBean>();
        String selectQuery = "SELECT  * FROM phonecontacts WHERE displayName like ? OR displayNumber like ? ";
        // The query is wrapped in % on both sides. For example, "ali" becomes "%ali%" and matches
        // names or numbers that contain it, ignoring ASCII case, which is SQLite's LIKE default. A
        // % or _ typed in the query acts as a wildcard, and a null query becomes "%null%".
        String pattern = "%" + query + "%";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});

        if (cursor.moveToFirst()) {
            do {
                ContactBean contact = new ContactBean();
                contact.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
                contact.setDisplayNumber(cursor.getString(cursor.getColumnIndex("displayNumber")));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    //delete Madhhabs table

    public void deleteMadhhabsTable() {
        // Clears only the madhhab rows. The rituals and their guides stay until
        // deleteAllRitualsTable runs.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("MadhhabsTable", null, null);
    }

    public void deleteAllRitualsTable() {
        // Four deletes, each committed on its own. LanguageTable and MadhhabsTable keep their
        // rows.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("RITUALCODE", null, null);
        db.delete("RITUALTypes", null, null);
        db.delete("RITUALGuides",null,null);
        db.delete("RitulasTable", null, null);
    }


    //get Madhabs List
    public ArrayList<RitualsMadhhabsBean> getMadhabslist(String languagecode) {
        // The argument is bound against Madhhabslanguage, an integer column, so it must be the
        // numeric language id text. Only id and name are copied.
        ArrayList<RitualsMadhhabsBean> contactList = new ArrayList<RitualsMadhhabsBean>();
        // Select All Query
        String selectQuery = "SELECT  * FROM MadhhabsTable where Madhhabslanguage=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languagecode)});
        if (cursor.moveToFirst()) {
            do {
                RitualsMadhhabsBean addBean = new RitualsMadhhabsBean();
                addBean.setMadhhabs_id(cursor.getString(cursor.getColumnIndex("MadhhabsId")));
                addBean.setMadhhabs_Name(cursor.getString(cursor.getColumnIndex("MadhhabsName")));
                contactList.add(addBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactList;

    }
    //get madhabs name ON Basis of Id

    public String getMadhabName(String id) {
        // If several rows share the id, the loop keeps the last name read. No match gives "".
        String selectQuery = "SELECT MadhhabsName FROM MadhhabsTable where MadhhabsId=?";
        String madhabname = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                madhabname = cursor.getString(cursor.getColumnIndex("MadhhabsName"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return madhabname;

    }
}
