package com.gallavik.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * This class is used to Change language.
 * 
 */
public class ChangeLanguage {

	/**
	 * variable to hold application context.
	 */
	private Context context;

	/**
	 * variable to hold language code.
	 */
	private String code = "";

	/**
	 * variable to hold country code.
	 */
	private String country = "";

	/**
	 * Constructor taking context as argument.
	 * 
	 * @param applicationContext
	 */
	public ChangeLanguage(Context applicationContext) {

		this.context = applicationContext;

	}

	/**
	 * @param lang
	 * @param deviceBased
	 *            Method to Change the language.
	 */
	public void languageChange(String lang, boolean deviceBased) {

		Resources res = context.getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		Locale locale;
		// User selection accepts a code, an English name or a code_country tag; device mode
		// accepts only code_country tags.
		if (!deviceBased) { // change based on the user selection

			System.out.println("device language get app language  " + lang);
			languagecode(lang);
			locale = new Locale(code, country);
		} else { // change based on the device language
			System.out.println("device language get local   " + lang);
			languageLocale(lang);
			locale = new Locale(code, country);
		}
		// Both the default Locale and the resources configuration are updated, so formatting and
		// resource lookups switch together.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		res.updateConfiguration(config, displayMetrics);
	}

	/**
	 * Method to select the language and set the country/language code
	 * according to the language passed.
	 * 
	 * @param lang
	 */
	private void languagecode(String lang) {

		// lang must not be null; matching ignores case.
		if (lang.equalsIgnoreCase("ms")
				|| lang.equalsIgnoreCase("Malay")
				|| lang.equalsIgnoreCase("ms_MY")) {

			code = "ms";
			country = "MY";

		} else if (lang.equalsIgnoreCase("ur")
				|| lang.equalsIgnoreCase("Urdu")
				|| lang.equalsIgnoreCase("ur_PK")) {

			code = "ur";
			country = "PK";

		} else if (lang.equalsIgnoreCase("bn")
				|| lang.equalsIgnoreCase("Bengali")
				|| lang.equalsIgnoreCase("bn_IN")) {

			code = "bn";
			country = "IN";

		} else if (lang.equalsIgnoreCase("ar")
				|| lang.equalsIgnoreCase("Arabic")
				|| lang.equalsIgnoreCase("ar_EG")) {

			code = "ar";
			country = "EG";

		} else if (lang.equalsIgnoreCase("tr")
				|| lang.equalsIgnoreCase("Turkish")
				|| lang.equalsIgnoreCase("tr_TR")) {

			code = "tr";
			country = "TR";

		} else {

			// Any unrecognised or empty value falls back to English with country IN.
			code = "en";
			country = "IN";

		}

	}

	/**
	 * Method to set the country code and the language code.
	 * 
	 * @param lang
	 */
	private void languageLocale(String lang) {

		// A bare code such as "ar" matches nothing here and falls back to English.
		if (lang.equalsIgnoreCase("ms_MY")) {

			code = "ms";
			country = "MY";

		} else if (lang.equalsIgnoreCase("ur_PK")) {

			code = "ur";
			country = "PK";

		} else if (lang.equalsIgnoreCase("bn_IN")) {

			code = "bn";
			country = "IN";

		} else if (lang.equalsIgnoreCase("ar_EG")) {

			code = "ar";
			country = "EG";

		} else if (lang.equalsIgnoreCase("tr_TR")) {
			code = "tr";
			country = "TR";
		} else {

			code = "en";
			country = "IN";

		}
	}

	/**
	 * Returns the given language code unchanged.
	 * 
	 * @param language
	 * @return
	 */
	public String languageName(String language) {

		return language;

	}

}
