/*
 * Loads the list of supported languages from the server, stores each one in the local database,
 * then saves the id and name of the language matching the stored preference into shared
 * preferences. All work runs in doInBackground. The body array becomes LanguageBean entries added
 * to languagelist and MyDatabase, after which exeuteLanguageSettings looks up a two-letter code in
 * the database. returnNewInstance is the only shown way to set activity, which JSONParser
 * receives. onPostExecute adds nothing beyond the superclass.
 */
package com.gallavik.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.gallavik.beans.LanguageBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSelectApi extends AsyncTask<Void, Void, Void> {

	Activity activity;
	String id, name, code;
	MyDatabase myDatabase;
	HajjApplicationSharedPreferences sharedPreff;
	private ArrayList<LanguageBean> languagelist;
	private String language;

	List<LanguageBean> languagegetdb = new ArrayList<LanguageBean>();

	public LanguageSelectApi() {
		super();
		myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		sharedPreff = HajjApplicationSharedPreferences.getInstance();
		languagelist = new ArrayList<LanguageBean>();

		id = "";
		code = "";
		name = "";
	}

	/**
	 * Holds the most recently created task; each returnNewInstance call replaces it.
	 */
	public static LanguageSelectApi languageSelect = null;

	public static LanguageSelectApi returnNewInstance(Activity activity) {
		languageSelect = new LanguageSelectApi();
		languageSelect.activity = activity;
		return languageSelect;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONParser json = new JSONParser(activity);
			String response = json.postData(ApiConstants.getLanguages, "{}");

			languagelist = new ArrayList<LanguageBean>();

			if (response != null && response.length() > 0) {

				JSONObject responseObj = new JSONObject(response);
				JSONArray jarray = responseObj.getJSONArray("body");

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jsonObject = jarray.getJSONObject(i);
					// Reset for each entry so that a field missing from one item does not carry
					// over the previous item's value.
					id = name = code = "";
					if (jsonObject.has("id")) {
						id = jsonObject.getString("id");
					}
					if (jsonObject.has("name")) {
						name = jsonObject.getString("name");
					}
					if (jsonObject.has("code")) {
						code = jsonObject.getString("code");
					}
					LanguageBean languagebean = new LanguageBean();
					languagebean.setLanguage_id(id);
					languagebean.setLanguage_Name(name);
					languagebean.setLanguage_Code(code);
					languagelist.add(languagebean);
					// Each entry is also written to the database, which exeuteLanguageSettings
					// reads right after.
					myDatabase.addLanguage(languagebean);

				}

			}
			// Runs even when the response is null or empty, so the lookup then depends on
			// languages stored by earlier runs.
			exeuteLanguageSettings();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private void exeuteLanguageSettings() {
		
		// Only the prefix is compared, so a stored value such as en_US selects en. Values starting
		// with none of en, ms, ur, bn, ar or tr fall back to en.
		language = sharedPreff.getLanguage().toString();
		
		if (language.startsWith("en")) {

			languagegetdb = myDatabase.getLanguageId("en");
			// get(0) takes the first matching row; an empty result throws, and the catch in
			// doInBackground prints the exception.
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());

		} else if (language.startsWith("ms")) {
			languagegetdb = myDatabase.getLanguageId("ms");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());

		} else if (language.startsWith("ur")) {

			languagegetdb = myDatabase.getLanguageId("ur");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());
		} else if (language.startsWith("bn")) {

			languagegetdb = myDatabase.getLanguageId("bn");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());

		} else if (language.startsWith("ar")) {

			languagegetdb = myDatabase.getLanguageId("ar");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());
		} else if (language.startsWith("tr")) {

			languagegetdb = myDatabase.getLanguageId("tr");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());

		} else {

			languagegetdb = myDatabase.getLanguageId("en");
			sharedPreff.saveLanguageID(languagegetdb.get(0).getLanguage_id());
			sharedPreff.saveLanguageName(languagegetdb.get(0).getLanguage_Name());

		}

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

	}
}
