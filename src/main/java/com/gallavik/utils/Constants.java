/*
 * Static tables shared across the app: the Kaaba position in radians, a toast flag, matching
 * arrays of country codes and names, and the POI type ids with their icons. The static block fills
 * the type ids once, when the class loads.
 */
package com.gallavik.utils;

import com.gallavik.R;

public class Constants {

	/**
	 * The Kaaba, in radians.
	 */
	public static final double QIBLA_LATITUDE = Math.toRadians(21.4224707);
	/**
	 * Converted once at class load; Math.toRadians(39.8262106) is about 0.6951.
	 */
	public static final double QIBLA_LONGITUDE = Math.toRadians(39.8262106);

	/**
	 * Mutable and starts false, so any code can change it at runtime.
	 */
	public static boolean showToasts = false;

	/**
	 * ISO 3166-1 codes sent as the nationality, in the order of R.array.countryNamesArray1 (and of
	 * the translated country arrays); countryNamesArray holds the same countries in English.
	 */
	public static final String[] countryids = {
			"AF", "DZ", "BH", "BD", "EG", "IN", "ID", "IR", "IQ", "JO", "KW", "LB", "LY", "MY", "MA", "NG",
			"OM", "PK", "QA", "SA", "SD", "SY", "TN", "TR", "AE", "GB", "US", "YE" };
	/**
	 * Must keep the same length (28) and order as countryids. Index 19 is Saudi Arabia here and
	 * "SA" there.
	 */
	public static final String[] countryNamesArray = {
			"Afghanistan", "Algeria", "Bahrain", "Bangladesh", "Egypt", "India", "Indonesia", "Iran",
			"Iraq", "Jordan", "Kuwait", "Lebanon", "Libya", "Malaysia", "Morocco", "Nigeria", "Oman",
			"Pakistan", "Qatar", "Saudi Arabia", "Sudan", "Syria", "Tunisia", "Turkey",
			"United Arab Emirates", "United Kingdom", "United States", "Yemen" };

	/**
	 * POI type ids run from 1 to 41 (R.array.places_of_interests_haj_value); the icon arrays are
	 * indexed by type id - 1, one icon per type.
	 */
	public static final int[] allHajjCategary = new int[41];
	/**
	 * Holds 41 icons, one per type, so type 5 uses index 4, poi_type_5.
	 */
	public static final int[] poiHajImageIds = {
			R.drawable.poi_type_1, R.drawable.poi_type_2, R.drawable.poi_type_3, R.drawable.poi_type_4,
			R.drawable.poi_type_5, R.drawable.poi_type_6, R.drawable.poi_type_7, R.drawable.poi_type_8,
			R.drawable.poi_type_9, R.drawable.poi_type_10, R.drawable.poi_type_11, R.drawable.poi_type_12,
			R.drawable.poi_type_13, R.drawable.poi_type_14, R.drawable.poi_type_15, R.drawable.poi_type_16,
			R.drawable.poi_type_17, R.drawable.poi_type_18, R.drawable.poi_type_19, R.drawable.poi_type_20,
			R.drawable.poi_type_21, R.drawable.poi_type_22, R.drawable.poi_type_23, R.drawable.poi_type_24,
			R.drawable.poi_type_25, R.drawable.poi_type_26, R.drawable.poi_type_27, R.drawable.poi_type_28,
			R.drawable.poi_type_29, R.drawable.poi_type_30, R.drawable.poi_type_31, R.drawable.poi_type_32,
			R.drawable.poi_type_33, R.drawable.poi_type_34, R.drawable.poi_type_35, R.drawable.poi_type_36,
			R.drawable.poi_type_37, R.drawable.poi_type_38, R.drawable.poi_type_39, R.drawable.poi_type_40,
			R.drawable.poi_type_41 };
	/**
	 * These four arrays are the same array object as poiHajImageIds, not copies; writing an
	 * element through any one changes all five.
	 */
	public static final int[] poiHajImageIds_large = poiHajImageIds;
	public static final int[] poiHajLegendImageIds = poiHajImageIds;
	public static final int[] poiHajLegendImageId_large = poiHajImageIds;
	public static final int[] poiHajAgencyBackgoundImageIds = poiHajImageIds;

	static {
		// Fills allHajjCategary with 1 to 41: index 0 holds 1 and index 40 holds 41.
		for (int i = 0; i < allHajjCategary.length; i++)
			allHajjCategary[i] = i + 1;
	}

}
