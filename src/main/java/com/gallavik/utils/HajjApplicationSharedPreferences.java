/*
 * Stores the app's settings, user profile, session flags and progress counters as key/value pairs
 * in the application's default SharedPreferences. Each setter fetches the preferences, opens an
 * editor, puts one value under a fixed string key and commits it synchronously. Each getter
 * fetches the same preferences and reads that key, falling back to a per-key default when nothing
 * is stored. The only state shared between methods is the stored keys themselves, so a getter
 * called before its setter simply returns the fallback. The two hint counters are the only methods
 * that read a value and then write a derived one.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps no values in memory; every read goes to the preferences store. Any instance, singleton or
 * not, therefore sees the same stored entries.
 */
public class HajjApplicationSharedPreferences {

    /**
     * Public and reassignable. getInstance fills it on the first call. If other code sets it back
     * to null, the next call builds a new object, which reads the same stored values because
     * nothing is kept per instance.
     */
    public static HajjApplicationSharedPreferences instance = null;

    /**
     * Every method reassigns this handle before using it, so the value left by an earlier call
     * never affects a later one.
     */
    SharedPreferences sharedPreferences;

    /**
     * Lazily creates the shared accessor on the first call and returns that same object on later
     * calls, as long as the field stays set.
     */
    public static HajjApplicationSharedPreferences getInstance() {
        // Checked outside the lock, so calls after the first return without synchronizing.
        if (instance == null) {
            synchronized (HajjApplicationSharedPreferences.class) {
                // The lock only guards the assignment itself; the null test above decides whether
                // a new object is built.
                instance = new HajjApplicationSharedPreferences();
            }
        }
        // Never null here, because the field is either already set or was assigned just above.
        return instance;
    }

    /**
     * Set Current Location Name
     *
     * @param locationName
     */
    public void setCurrentLocationName(String locationName) {
        // Re-fetched on every call rather than cached at construction. The handle therefore comes
        // from whatever context getAppContext returns at call time, which must already be
        // available.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // edit() hands out a fresh Editor whose changes stay pending until commit, so nothing is
        // visible to readers before then.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null name makes Android's Editor treat the put as a removal, so the getter falls back
        // to "" afterwards.
        editor.putString("LocationName", locationName);
        // commit() writes to disk on the calling thread and returns only when done. Its boolean
        // result is dropped, so callers get no success signal.
        editor.commit();
    }

    /**
     * get current location name
     *
     * @return
     */
    public String getCurrentLocationName() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" both when nothing was ever saved and when an empty name was saved; callers
        // cannot tell the two apart.
        return sharedPreferences.getString("LocationName", "");
    }

    /**
     * Set Location Country Name
     *
     * @param locationName
     */
    public void setCurrentLocationCountryName(String locationName) {
        // Uses its own key, "LocationCountryName", independent of "LocationName", so the two can
        // be updated separately.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LocationCountryName", locationName);
        editor.commit();
    }

    /**
     * get Current Location Country Name
     *
     * @return
     */
    public String getCurrentLocationCountryName() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Falls back to "" until setCurrentLocationCountryName has stored a value.
        return sharedPreferences.getString("LocationCountryName", "");
    }

    /**
     * save current latitude location
     *
     * @param latitude
     */
    public void setCurrentLatitude(String latitude) {
        // The coordinate is kept as text exactly as passed, with no parsing or range check, so any
        // format the caller uses comes back unchanged.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CurrentLatitude", latitude);
        editor.commit();
    }

    /**
     * get current latitude location
     *
     * @return
     */
    public String getCurrentLatitude() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns the stored text or "". A caller that parses it as a number must handle the empty
        // fallback first.
        return sharedPreferences.getString("CurrentLatitude", "");
    }

    /**
     * save current longitude location
     *
     * @param latitude
     */
    public void setCurrentLongitude(String latitude) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value goes under "CurrentLongitude", so the getter below returns it.
        editor.putString("CurrentLongitude", latitude);
        editor.commit();
    }

    /**
     * current longitude location
     *
     * @return
     */
    public String getCurrentLongitude() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Like the latitude getter, yields "" until a value is saved, so pairs of coordinates may
        // be partly set.
        return sharedPreferences.getString("CurrentLongitude", "");
    }


    /**
     * Persists an int under "positionFrom". Its meaning is set by the caller; nothing here bounds
     * the value.
     */
    public void setOptionFrom(int positionFrom) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putInt stores any int, including negatives. Stored values round-trip unchanged.
        editor.putInt("positionFrom", positionFrom);
        editor.commit();
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a stored 0.
     */
    public int getoptionFrom() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getInt("positionFrom", 0);
    }

    /**
     * Counterpart of setOptionFrom under its own key, "positionTo".
     */
    public void setOptionTo(int positionTo) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("positionTo", positionTo);
        editor.commit();
    }

    public int getoptionTo() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Falls back to 0, so an unset value and a saved position 0 read the same.
        return sharedPreferences.getInt("positionTo", 0);
    }

    /**
     * Takes a boxed Boolean. A null argument fails when it is unboxed for putBoolean.
     */
    public void saveauthentication(Boolean authentication) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Unboxing happens here. For example, saveauthentication(null) throws a
        // NullPointerException before anything is written.
        editor.putBoolean("AUTHENTICATION_SKIP", authentication);
        editor.commit();
    }

    /**
     * Returns false until saveauthentication(true) has been committed.
     */
    public boolean getauthentication() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("AUTHENTICATION_SKIP", false);
    }

    /**
     * Save GCM User ID
     *
     * @param gcmID
     */
    public void saveGCM_ID(String gcmID) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under "GCM_ID", separate from the "GCM" key used by saveGCMFragment, so the two
        // values never overwrite each other.
        editor.putString("GCM_ID", gcmID);
        editor.commit();
    }

    /**
     * get GCM User ID
     *
     * @return
     */
    public String getGCM_ID() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Yields "" when no ID has been saved yet.
        return sharedPreferences.getString("GCM_ID", "");
    }

    /**
     * Save Tawaaf Round count
     *
     * @param tawas_count
     */
    public void saveTawaaf_count(int tawas_count) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The int key "Tawaaf_Round" is distinct from the String key "Tawafround" used by
        // saveTawafRound, so both counts are stored independently.
        editor.putInt("Tawaaf_Round", tawas_count);
        editor.commit();
    }

    /**
     * get Tawaaf Round count
     *
     * @return
     */
    public int getTawaaf_count() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns 0 until a count is saved. Writing another type under "Tawaaf_Round" elsewhere
        // would make this getInt throw ClassCastException.
        return sharedPreferences.getInt("Tawaaf_Round", 0);
    }

    /**
     * Save Sai Round
     *
     * @param sai_count
     */
    public void saveSai_count(int sai_count) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The int key "Sai_Round" is separate from the String key "SaiRound" written by
        // saveSaiRound.
        editor.putInt("Sai_Round", sai_count);
        editor.commit();
    }

    /**
     * Get Sai Round
     *
     * @return
     */
    public int getSai_count() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Falls back to 0 when nothing is stored.
        return sharedPreferences.getInt("Sai_Round", 0);
    }

    /**
     * Save Default Language
     *
     * @param _language
     */
    public void saveLanguage(String _language) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "Language" is separate from "LanguageID", "LanguageName" and "NEWS_Language", each of
        // which has its own setter.
        editor.putString("Language", _language);
        editor.commit();
    }

    /**
     * Get Language
     *
     * @return
     */
    public String getLanguage() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until saveLanguage is called.
        return sharedPreferences.getString("Language", "");
    }

    /**
     * Save TWITTER_LOGIN Key.
     *
     * @param context   Context
     * @param secretKey Boolean
     */
    public void savePREF_KEY_TWITTER_LOGIN(Context context, Boolean secretKey) {
        // Writes through the application context obtained here. The getter below reads through the
        // context its caller passes.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Unboxes secretKey, so a null argument throws before commit.
        editor.putBoolean("PREF_KEY_TWITTER_LOGIN", secretKey);
        editor.commit();
    }


    /**
     * get TWITTER LOGIN Key
     *
     * @param context
     * @return
     */
    public boolean getPREF_KEY_TWITTER_LOGIN(Context context) {
        // Reads the default preferences of the supplied context. For any context of this app,
        // these resolve to the same default file the save method wrote.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // False until savePREF_KEY_TWITTER_LOGIN(..., true) is stored.
        return sharedPreferences.getBoolean("PREF_KEY_TWITTER_LOGIN", false);
    }

    /**
     * Save First Time KEY
     *
     * @param isFirstTime
     */
    public void saveISFirstTIme(Boolean isFirstTime) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null Boolean throws here when it is unboxed.
        editor.putBoolean("IS_FIRST_TIME", isFirstTime);
        editor.commit();
    }

    /**
     * Get First Time KEY
     */
    public boolean getISFirstTime() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Defaults to true, so the app reads as first-run until saveISFirstTIme(false) is
        // committed.
        return sharedPreferences.getBoolean("IS_FIRST_TIME", true);
    }

    /**
     * Save Alarm Set KEY
     *
     * @param isFirstTime
     */
    public void saveISAlaramSet(Boolean isFirstTime) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key "IS_ALARAM_SET". A null argument throws on unboxing.
        editor.putBoolean("IS_ALARAM_SET", isFirstTime);
        editor.commit();
    }

    /**
     * Get Alarm Set KEY
     */
    public boolean getISAlaramSet() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Unset reads as true, the same as a saved true.
        return sharedPreferences.getBoolean("IS_ALARAM_SET", true);
    }

    /**
     * Save Screen Height
     *
     * @param height
     */
    public void saveScreenHeight(int height) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the height exactly as passed, with no unit conversion.
        editor.putInt("HEIGHT", height);
        editor.commit();
    }

    /**
     * Get Height
     *
     * @return
     */
    public int getScreenHeight() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // 0 when never saved. Callers dividing by this value need to handle that case.
        return sharedPreferences.getInt("HEIGHT", 0);
    }

    /**
     * Save Screen Width
     *
     * @param width
     */
    public void saveScreenWidth(int width) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same pattern as the height setter, under key "WIDTH".
        editor.putInt("WIDTH", width);
        editor.commit();
    }

    /**
     * Get Width
     *
     * @return
     */
    public int getScreenWidth() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns 0 until saveScreenWidth runs.
        return sharedPreferences.getInt("WIDTH", 0);
    }

    /**
     * saving username
     *
     * @param name
     */
    public void saveUSERNAME(String name) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null name removes the key, so getUSERNAME then returns its fallback text.
        editor.putString("USERNAME", name);
        editor.commit();
    }

    /**
     * geting username
     *
     * @return
     */
    public String getUSERNAME() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // The fallback is "Smart Hajj", not "", so an unset name still yields displayable text.
        return sharedPreferences.getString("USERNAME", "Smart Hajj");
    }

    /**
     * saving Previous User ID
     *
     * @param name
     */
    public void savePreviousUSERId(String name) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under "Previous_USERID", which is independent of "USERID" and "USER_ID".
        editor.putString("Previous_USERID", name);
        editor.commit();
    }

    /**
     * geting Previous User ID
     *
     * @return
     */
    public String getPreviousUSERId() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Shares the "Smart Hajj" fallback with getUSERNAME, so an unset value and a saved "Smart
        // Hajj" are indistinguishable.
        return sharedPreferences.getString("Previous_USERID", "Smart Hajj");
    }

    /**
     * saving password
     *
     * @param password
     */
    public void savePassword(String password) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PASSWORD", password);
        editor.commit();
    }

    /**
     * getting password
     *
     * @return
     */
    public String getPassword() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("PASSWORD", "");
    }

    /**
     * saving user Gender
     *
     * @param gender
     */
    public void saveUSERGender(String gender) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as free text under "USERGender"; no set of allowed values is enforced.
        editor.putString("USERGender", gender);
        editor.commit();
    }

    /**
     * Getting user gender
     *
     * @return
     */
    public String getUSERGender() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when no gender has been saved.
        return sharedPreferences.getString("USERGender", "");
    }

    /**
     * Saving Email ID
     *
     * @param email
     */
    public void saveUSEREmail(String email) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses "USER_EMAIL", a different key from "EMAIL_ID" written by saveEmail, so the two
        // email values can differ.
        editor.putString("USER_EMAIL", email);
        editor.commit();
    }

    /**
     * Getting Email ID
     *
     * @return
     */
    public String getUSEREmail() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Reads only "USER_EMAIL", never "EMAIL_ID".
        return sharedPreferences.getString("USER_EMAIL", "");
    }

    /**
     * Saving Last Converted Value
     *
     * @param value
     */
    public void setLastConvertedValue(String value) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under the generic key "Value", so any other writer using "Value" would share this
        // entry.
        editor.putString("Value", value);
        editor.commit();
    }

    /**
     * Get Last Converted Value
     *
     * @return
     */
    public String getLastConvertedValue() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when nothing has been converted yet.
        return sharedPreferences.getString("Value", "");
    }

    /**
     * Set Traffic Update Comments
     *
     * @param value
     */
    public void setTrafficUpdateComments(String value) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces any previous comment text rather than appending to it.
        editor.putString("TrafficComments", value);
        editor.commit();
    }

    /**
     * Get Traffic Update comments
     *
     * @return
     */
    public String getTrafficUpdateComments() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Yields "" until setTrafficUpdateComments has stored text.
        return sharedPreferences.getString("TrafficComments", "");
    }

    /**
     * Save OOB Update Time Interval
     *
     * @param timeInterval
     */
    public void saveOOBTimeinterval(int timeInterval) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The interval is stored as given; nothing here checks for zero or negative values.
        editor.putInt("OOB_UPDATE_TIME_INTERVAL", timeInterval);
        editor.commit();
    }

    /**
     * Get OOB TIme Interval
     *
     * @return
     */
    public int getOOBTImeInterval() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Falls back to 15000 until a value is saved. After any save, the saved int is returned,
        // even 0.
        return sharedPreferences.getInt("OOB_UPDATE_TIME_INTERVAL", 15000);
    }

    /**
     * Saving Token Number
     *
     * @param Token_number
     */
    public void setToken_Number(String Token_number) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces the previous token. Null removes the key, and the getter then returns "".
        editor.putString("TOKEN_Number", Token_number);
        editor.commit();
    }

    /**
     * Get Token Number
     *
     * @return
     */
    public String getToken_Number() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when no token is stored.
        return sharedPreferences.getString("TOKEN_Number", "");
    }

    /**
     * Saving Refresh Token Number
     *
     * @param Refresh_Token_number
     */
    public void setRefreshToken_Number(String Refresh_Token_number) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Kept under its own key, so updating the access token leaves this value unchanged.
        editor.putString("Refresh_TOKEN_Number", Refresh_Token_number);
        editor.commit();
    }

    /**
     * Get Refresh Token Number
     *
     * @return
     */
    public String getRefreshToken_Number() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until setRefreshToken_Number stores a value.
        return sharedPreferences.getString("Refresh_TOKEN_Number", "");
    }

    /**
     * Save string UserId for Social Login
     *
     * @param id
     */
    public void saveUSERID_Sociallogin(String id) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The String key "USERID" differs from the int key "USER_ID" used by saveUSERID, so both
        // IDs coexist.
        editor.putString("USERID", id);
        editor.commit();
    }

    /**
     * Get String USER ID For Social Login
     *
     * @return
     */
    public String getUSERID_Sociallogin() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Reads only the String "USERID" entry.
        return sharedPreferences.getString("USERID", "");
    }

    /**
     * save login type
     *
     * @param loginId
     */
    public void saveLoginType(int loginId) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An int code saved under "LoginID"; its meaning is defined by callers.
        editor.putInt("LoginID", loginId);
        editor.commit();
    }

    /**
     * get login type
     *
     * @return
     */
    public int getLogintype() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // The fallback is 1, not 0, so an unset login type reads as type 1.
        return sharedPreferences.getInt("LoginID", 1);
    }

    /**
     * Set whether the POI task is running
     *
     * @param isRunning
     */
    public void setPoiAsyncRunning(boolean isRunning) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Committed to disk, so a true flag persists across process restarts until it is
        // explicitly set back to false.
        editor.putBoolean("isPoiRunning", isRunning);
        editor.commit();
    }

    /**
     * Whether the POI task is running
     *
     * @return
     */
    public boolean isPoiAsyncRunning() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns false when the flag was never written.
        return sharedPreferences.getBoolean("isPoiRunning", false);
    }

    /**
     * Saving IMEI NUMBER in Application Preference
     *
     * @param imei_number
     */
    public void saveIMEI_Number(String imei_number) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a String under "IMEI_Number", exactly as given.
        editor.putString("IMEI_Number", imei_number);
        editor.commit();
    }

    /**
     * Getting IMEI NUMBER IN Application Preference
     *
     * @return
     */
    public String getIMEI_Number() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when nothing has been stored.
        return sharedPreferences.getString("IMEI_Number", "");
    }

    /**
     * Setting SMS COUNT
     *
     * @param number
     */
    public void saveSMS_count(String number) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The count is kept as a String, not an int, so callers must convert it before doing
        // arithmetic.
        editor.putString("SMSCOUNT_Number", number);
        editor.commit();
    }

    /**
     * getting sms count number
     *
     * @return
     */
    public String getSMS_count() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" rather than "0" when unset, so numeric parsing needs a guard.
        return sharedPreferences.getString("SMSCOUNT_Number", "");
    }

    /**
     * Each module toggle below uses its own boolean key, and the toggles are independent of one
     * another.
     */
    public void setModuleAutomaticUpdateState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Automatic_Update_On", isSelected);
        editor.commit();
    }

    /**
     * Defaults to false, so automatic update is off until enabled.
     */
    public boolean getModuleAutomaticUpdateState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Automatic_Update_On", false);
    }

    public void setModuleContactSyncState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Contact_Sync_On", isSelected);
        editor.commit();
    }

    /**
     * Defaults to true, so contact sync reads as on until explicitly turned off.
     */
    public boolean getModuleContactSyncState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Contact_Sync_On", true);
    }

    public void setModuleOffilineMapsState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key "isModule_Offiline_Maps_On", read back by getOffilineMapsState despite the differing
        // method name.
        editor.putBoolean("isModule_Offiline_Maps_On", isSelected);
        editor.commit();
    }

    /**
     * Pairs with setModuleOffilineMapsState. It defaults to false.
     */
    public boolean getOffilineMapsState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Offiline_Maps_On", false);
    }

    /**
     * Separate key from the offline maps toggle, so downloading and using offline maps are tracked
     * apart.
     */
    public void setModuleDownloadOfflineMapsState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Download_Offline_Maps_On", isSelected);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public boolean getModuleDownloadOfflineMapsState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Download_Offline_Maps_On", false);
    }

    public void setModuleWeatherState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Weather_On", isSelected);
        editor.commit();
    }

    /**
     * Like the POI, translate, Twitter, converter, news, chat and traffic getters, this defaults
     * to true, so the module counts as enabled until switched off.
     */
    public boolean getModuleWeatherState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Weather_On", true);
    }

    public void setModulePoiState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Poi_On", isSelected);
        editor.commit();
    }

    /**
     * Distinct from "isPoiRunning": this key records the module toggle, not task state.
     */
    public boolean getModulePoiState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Poi_On", true);
    }

    public void setModuleTranslateState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Translate_On", isSelected);
        editor.commit();
    }

    public boolean getModuleTranslateState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Translate_On", true);
    }

    public void setModuleSigInWithTwitterState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_SigInWithTwitter_On", isSelected);
        editor.commit();
    }

    /**
     * Separate from the "PREF_KEY_TWITTER_LOGIN" flag, which records login state rather than the
     * module toggle.
     */
    public boolean getModuleSigInWithTwitterState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_SigInWithTwitter_On", true);
    }

    public void setModuleConvertorState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Convertor_On", isSelected);
        editor.commit();
    }

    /**
     * Returns true when the key is unset.
     */
    public boolean getModuleConvertorState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Convertor_On", true);
    }

    public void setModuleNewsState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_News_On", isSelected);
        editor.commit();
    }

    /**
     * Returns true when the key is unset.
     */
    public boolean getModuleNewsState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_News_On", true);
    }

    public void setModuleChatMessengerState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_Chat_Messenger_On", isSelected);
        editor.commit();
    }

    /**
     * Returns true when the key is unset.
     */
    public boolean getModuleChatMessengerState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_Chat_Messenger_On", true);
    }

    public void setModuleTrafficUpdateState(boolean isSelected) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isModule_TrafficUpdate_On", isSelected);
        editor.commit();
    }

    /**
     * Returns true when the key is unset.
     */
    public boolean getModuleTrafficUpdateState() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("isModule_TrafficUpdate_On", true);
    }

    /**
     * Kept apart from "CurrentLatitude", so saving a pilgrim position leaves the current location
     * untouched.
     */
    public void savePilgrimLastLatitude(String latitude) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PilgrimLastLatitude", latitude);
        editor.commit();
    }

    /**
     * Returns "" until savePilgrimLastLatitude runs.
     */
    public String getPilgrimLastLatitude() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("PilgrimLastLatitude", "");
    }

    /**
     * Paired with the latitude under its own key, "PilgrimLastLongitude".
     */
    public void savePilgrimLastLongitude(String longitude) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PilgrimLastLongitude", longitude);
        editor.commit();
    }

    /**
     * Returns "" when unset, which can happen even when the latitude is set.
     */
    public String getPilgrimLastLongitude() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("PilgrimLastLongitude", "");
    }

    /**
     * Separate from "Language", so the news language can differ from the app language.
     */
    public void saveNewsLang(String language) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NEWS_Language", language);
        editor.commit();
    }

    /**
     * Returns "" until saveNewsLang is called.
     */
    public String getNewsLang() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("NEWS_Language", "");
    }

    /**
     * set OOB hint screen counter
     */
    public void setOOBHintScreenCount() {
        // Increments a counter instead of storing a caller value, so each call records one more
        // showing of the hint.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Reads the current count first, treating a missing key as 0.
        int count = sharedPreferences.getInt("hint_screen_oob", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For example, a stored 2 becomes 3, and a first call writes 1. At Integer.MAX_VALUE,
        // adding 1 wraps to Integer.MIN_VALUE.
        editor.putInt("hint_screen_oob", count + 1);
        editor.commit();
    }

    /**
     * Returns how many times setOOBHintScreenCount has run, or 0 if it never has.
     */
    public int getOOBHintCount() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getInt("hint_screen_oob", 0);
    }

    /**
     * set Maps POI hint screen counter
     */
    public void setPoiHintScreenCount() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Same read-then-increment scheme as the other hint counter, under key "hint_screen_poi".
        int count = sharedPreferences.getInt("hint_screen_poi", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A first call writes 1, and each later call adds one to the stored value.
        editor.putInt("hint_screen_poi", count + 1);
        editor.commit();
    }

    /**
     * Returns 0 until setPoiHintScreenCount has run at least once.
     */
    public int getPoiHintCount() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getInt("hint_screen_poi", 0);
    }


    /**
     * set last updated weather time
     */
    public void setlastUpdatedWeatherTime() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Takes the timestamp at call time from Util.returnCurrentGMTTime and stores that string
        // as is.
        editor.putString("last_updated_weather", new Util().returnCurrentGMTTime());
        editor.commit();
    }

    /**
     * get last updated weather time
     */
    public String getlastUpdatedWeatherTime() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" if weather has never been marked updated, so callers parsing a time must
        // handle the empty case.
        return sharedPreferences.getString("last_updated_weather", "");
    }

    /**
     * Save Default LanguageID
     *
     * @param _languageID
     */
    public void saveLanguageID(String _languageID) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored independently of "Language" and "LanguageName", so updating one does not update
        // the others.
        editor.putString("LanguageID", _languageID);
        editor.commit();
    }

    /**
     * Get LanguageID
     *
     * @return
     */
    public String getLanguageID() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until saveLanguageID runs.
        return sharedPreferences.getString("LanguageID", "");
    }

    /**
     * Save Default LanguageName
     *
     * @param _languageName
     */
    public void saveLanguageName(String _languageName) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Kept in its own key, "LanguageName".
        editor.putString("LanguageName", _languageName);
        editor.commit();
    }

    /**
     * Get LanguageName
     *
     * @return
     */
    public String getLanguageName() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when unset.
        return sharedPreferences.getString("LanguageName", "");
    }

    /**
     * Save Madhab ID
     *
     * @param _madhabid
     */
    public void saveMadhabId(String _madhabid) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a String ID under "MadhabId".
        editor.putString("MadhabId", _madhabid);
        editor.commit();
    }

    /**
     * Get Madhab ID
     *
     * @return
     */
    public String getMadhabId() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until saveMadhabId is called.
        return sharedPreferences.getString("MadhabId", "");
    }

    /**
     * Set Device set
     *
     * @param device
     */
    public void saveDeviceSet(String device) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the plain key "device".
        editor.putString("device", device);
        editor.commit();
    }

    /**
     * Get Device set
     *
     * @return
     */

    public String getDeviceSet() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when nothing is stored.
        return sharedPreferences.getString("device", "");
    }

    /**
     * Set isFirstTimeAppLaunch to check
     *
     * @param isFirstTime
     */
    public void setFirstTimeAppLaunch(boolean isFirstTime) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "isAppLaunchingFirstTime" is a separate flag from "IS_FIRST_TIME", and each must be
        // cleared on its own.
        editor.putBoolean("isAppLaunchingFirstTime", isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeAppLaunch() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Defaults to true, so a fresh install reads as a first launch until this flag is set to
        // false.
        return sharedPreferences.getBoolean("isAppLaunchingFirstTime", true);
    }

    /**
     * Set Login
     *
     * @param islogin
     */
    public void saveisLogin(Boolean islogin) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is spelled "IS_lOGIN", and getisLogin must use the same spelling. A null Boolean
        // throws on unboxing.
        editor.putBoolean("IS_lOGIN", islogin);
        editor.commit();
    }

    /**
     * get user login
     */
    public boolean getisLogin() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns false until saveisLogin(true) is stored.
        return sharedPreferences.getBoolean("IS_lOGIN", false);
    }

    public void saveSaiRound(String sairound) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // String form of the Sai round under "SaiRound", separate from the int "Sai_Round" entry.
        editor.putString("SaiRound", sairound);
        editor.commit();
    }

    /**
     * Returns "" when unset, unlike getSai_count, which returns 0.
     */
    public String getSaiRound() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("SaiRound", "");
    }

    public void saveTawafRound(String Tawafround) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // String key "Tawafround", separate from the int "Tawaaf_Round".
        editor.putString("Tawafround", Tawafround);
        editor.commit();
    }

    /**
     * Returns "" when no round has been saved.
     */
    public String getTawafRound() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getString("Tawafround", "");
    }

    /**
     * Completion flag under "savetawafcomplete", independent of the stored round values.
     */
    public boolean getTawafRoundComplete() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("savetawafcomplete", false);
    }

    /**
     * Setting true does not touch the round counters; those are reset only through their own
     * setters.
     */
    public void setTawafRoundComplete(boolean isComplete) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("savetawafcomplete", isComplete);
        editor.commit();
    }

    /**
     * Returns false until setSaiRoundComplete(true) runs.
     */
    public boolean getSaiRoundComplete() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("savesaicomplete", false);
    }

    public void setSaiRoundComplete(boolean isComplete) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under "savesaicomplete", separate from the Tawaf flag.
        editor.putBoolean("savesaicomplete", isComplete);
        editor.commit();
    }

    /**
     * Set whether there is any new request
     *
     * @param isRunning
     */
    public void setNewRequest(boolean isRunning) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A persisted flag, so it stays set across restarts until cleared with false.
        editor.putBoolean("is_there_any_new_request", isRunning);
        editor.commit();
    }

    /**
     * Returns false when never set.
     */
    public boolean isNewRequest() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("is_there_any_new_request", false);
    }

    /**
     * Saving whether session is active or not
     * @param isSessionActive
     */
    public void saveIsSeesionActive(Boolean isSessionActive) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null Boolean throws on unboxing before the write.
        editor.putBoolean("IS_Session_Active", isSessionActive);
        editor.commit();
    }

    /**
     * Get isSession Active
     *
     * @return
     */
    public boolean getIsSeesionActive() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Defaults to true, so the session reads as active until saveIsSeesionActive(false) is
        // stored.
        return sharedPreferences.getBoolean("IS_Session_Active", true);
    }

    /**
     * Setting the downloading.
     *
     * @param isRunning
     */
    public void setMadhabdownloaded(boolean isRunning) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written under the key "downloading", which getter isMadhabdownloaded also reads.
        editor.putBoolean("downloading", isRunning);
        editor.commit();
    }

    /**
     * Returns false when unset.
     */
    public boolean isMadhabdownloaded() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        return sharedPreferences.getBoolean("downloading", false);
    }

    /**
     * save USER Id
     * @param id
     */
    public void saveUSERID(int id) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The int key "USER_ID" is separate from the String key "USERID".
        editor.putInt("USER_ID", id);
        editor.commit();
    }

    /**
     * getUSERID
     * @return
     */
    public Integer getUSERID() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // The int result is auto-boxed, so this Integer is never null. An unset ID comes back as
        // 0.
        return sharedPreferences.getInt("USER_ID",0);
    }

    /**
     * set Mobile Number
     *
     * @param id
     */

    public void saveMobile_Number(String id){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Stored as text, so leading zeros and a leading "+" in the number are kept.
        editor.putString("MOB_NUMBER", id);
        editor.commit();
    }

    /**
     * get Mobile Number
     *
     * @return
     */
    public String getMobile_Number(){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when no number has been saved.
        return sharedPreferences.getString("MOB_NUMBER","");
    }
    /**
     * setDate
     *
     * @param date
     */

    public void saveDate(int date){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // The date is stored as a single int; its encoding is decided by callers.
        editor.putInt("Date", date);
        editor.commit();
    }
    /**
     * get Date
     *
     * @return
     */
    public int getDate(){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Falls back to 0 when unset.
        return sharedPreferences.getInt("Date",0);
    }

    /**
     * setTemp_id
     *
     * @param id
     */

    public void saveTemp_Userid(int id){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Uses key "Temp_id", separate from "USER_ID".
        editor.putInt("Temp_id", id);
        editor.commit();
    }
    /**
     * get Temp_Userid
     *
     * @return
     */
    public int getTemp_Userid(){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns 0 until saveTemp_Userid runs.
        return sharedPreferences.getInt("Temp_id",0);
    }
    /**
     * save the email ID
     *
     * @param mail
     */

    public void saveEmail(String mail){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Stored under "EMAIL_ID", independent of the "USER_EMAIL" value.
        editor.putString("EMAIL_ID", mail);
        editor.commit();
    }
    /**
     * get email ID
     *
     * @return
     */
    public String getEmail(){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when unset and never falls back to "USER_EMAIL".
        return sharedPreferences.getString("EMAIL_ID","");
    }

    /**
     * save the nationality
     *
     * @param nationality
     */

    public void saveNationality(String nationality){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // The nationality text goes under "NATIONALITY", and its code under the separate
        // "NAT_CODE".
        editor.putString("NATIONALITY", nationality);
        editor.commit();
    }

    /**
     * Get nationality
     *
     * @return
     */
    public String getNationality(){
        sharedPreferences=PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until saveNationality runs.
        return sharedPreferences.getString("NATIONALITY","");
    }

    /**
     * Set nationality Code
     *
     * @param code
     */

    public void saveNationality_code(String code) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Changing the code does not change the stored nationality name, so the two can get out of
        // step.
        editor.putString("NAT_CODE", code);
        editor.commit();
    }

    /**
     * get Nationality code
     *
     * @return
     */
    public String getNationality_code() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" when no code is stored.
        return sharedPreferences.getString("NAT_CODE", "");
    }

    /**
     * set gcm
     *
     * @param gcm
     */

    public void saveGCMFragment(String gcm) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under "GCM", which is not the "GCM_ID" key read by getGCM_ID.
        editor.putString("GCM", gcm);
        editor.commit();
    }

    /**
     * get gcm
     * @return
     */
    public String getGCMFragment() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(HajjApplicationLevelConstraints.getAppContext());
        // Returns "" until saveGCMFragment stores a value.
        return sharedPreferences.getString("GCM", "");
    }


}
