package com.gallavik.utils;

import com.gallavik.R;

import java.util.Arrays;

public class Constants {

	/**
	 * The Kaaba, in radians.
	 */
	public static final double QIBLA_LATITUDE = Math.toRadians(21.4224707);
	public static final double QIBLA_LONGITUDE = Math.toRadians(39.8262106);

	public static boolean showToasts = false;

	/**
	 * ISO 3166-1 codes sent as the nationality, in the order of R.array.countryNamesArray1 (and of
	 * the translated country arrays); countryNamesArray holds the same countries in English.
	 */
	public static final String[] countryids = {
			"AF", "DZ", "BH", "BD", "EG", "IN", "ID", "IR", "IQ", "JO", "KW", "LB", "LY", "MY", "MA", "NG",
			"OM", "PK", "QA", "SA", "SD", "SY", "TN", "TR", "AE", "GB", "US", "YE" };
	public static final String[] countryNamesArray = {
			"Afghanistan", "Algeria", "Bahrain", "Bangladesh", "Egypt", "India", "Indonesia", "Iran",
			"Iraq", "Jordan", "Kuwait", "Lebanon", "Libya", "Malaysia", "Morocco", "Nigeria", "Oman",
			"Pakistan", "Qatar", "Saudi Arabia", "Sudan", "Syria", "Tunisia", "Turkey",
			"United Arab Emirates", "United Kingdom", "United States", "Yemen" };

	/**
	 * POI type ids run from 1 to 41 (R.array.places_of_interests_haj_value); the icon arrays are
	 * indexed by type id - 1. There is one generic icon for every type.
	 */
	public static final int[] allHajjCategary = new int[41];
	public static final int[] poiHajImageIds = new int[41];
	public static final int[] poiHajImageIds_large = new int[41];
	public static final int[] poiHajLegendImageIds = new int[41];
	public static final int[] poiHajLegendImageId_large = new int[41];
	public static final int[] poiHajAgencyBackgoundImageIds = new int[41];

	static {
		for (int i = 0; i < allHajjCategary.length; i++)
			allHajjCategary[i] = i + 1;
		Arrays.fill(poiHajImageIds, R.drawable.poi_default);
		Arrays.fill(poiHajImageIds_large, R.drawable.poi_default);
		Arrays.fill(poiHajLegendImageIds, R.drawable.poi_default);
		Arrays.fill(poiHajLegendImageId_large, R.drawable.poi_default);
		Arrays.fill(poiHajAgencyBackgoundImageIds, R.drawable.poi_default);
	}

}
