/*
 * Converts today's date, optionally shifted by one or two days, into a Hijri date string.
 * kuwaiticalendar turns the Gregorian calendar fields into a Julian day number and rebuilds the
 * Gregorian date and weekday from it. It then counts 30-year Islamic cycles, years, months and
 * days from a fixed epoch day. writeIslamicDate takes the month name from a string-array resource
 * through the static application context, so that context must already be set, and formats "month
 * day, year".
 */
package com.gallavik.utils;

import com.gallavik.R;

import java.util.Calendar;

public class CalculateHijriDate {

	/**
	 * Modulo that never goes negative: gmod(-3, 7) = ((-3 % 7) + 7) % 7 = (-3 + 7) % 7 = 4.
	 */
	private double gmod(double n, double m) {
		return ((n % m) + m) % m;
	}

	private double[] kuwaiticalendar(int adjust) {

		long adjustmili = 0;
		Calendar today = Calendar.getInstance();
		// Only 1, 2, -1 and -2 shift the date, by whole days of 86400000 ms; any other value
		// leaves it unchanged.
		if (adjust == 1)
			adjustmili = 1 * 86400000;
		else if (adjust == 2)
			adjustmili = 2 * 86400000;
		else if (adjust == -1)
			adjustmili = -1 * 86400000;
		else if (adjust == -2)
			adjustmili = -2 * 86400000;
		long todaymili = today.getTimeInMillis() + adjustmili;
		today.setTimeInMillis(todaymili);

		double day = today.get(Calendar.DATE);
		double month = today.get(Calendar.MONTH);
		double year = today.get(Calendar.YEAR);

		double m = month + 1;
		double y = year;

		// January and February are counted as months 13 and 14 of the previous year, so that the
		// leap day falls at the end of the counted year.
		if (m < 3) {
			y -= 1;
			m += 12;
		}

		double a = Math.floor(y / 100.);
		double b = 2 - a + Math.floor(a / 4.);
		// Years before 1583 get no Gregorian correction; within 1582 the -10 correction applies
		// only after October 4.
		if (y < 1583)
			b = 0;
		if (y == 1582) {
			if (m > 10)
				b = -10;
			if (m == 10) {
				b = 0;
				if (day > 4)
					b = -10;
			}
		}

		double jd = Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524;

		b = 0;
		if (jd > 2299160) {
			a = Math.floor((jd - 1867216.25) / 36524.25);
			b = 1 + a - Math.floor(a / 4.);
		}
		double bb = jd + b + 1524;
		double cc = Math.floor((bb - 122.1) / 365.25);
		double dd = Math.floor(365.25 * cc);
		double ee = Math.floor((bb - dd) / 30.6001);
		day = (bb - dd) - Math.floor(30.6001 * ee);
		month = ee - 1;
		if (ee > 13) {
			cc += 1;
			month = ee - 13;
		}
		year = cc - 4716;

		double wd = gmod(jd + 1, 7) + 1;

		// Mean Islamic year length in days, taken from the 10631 days per 30-year cycle used
		// below.
		double iyear = 10631. / 30.;
		double epochastro = 1948084;
		double shift1 = 8.01 / 60.;

		// Islamic date from the Julian day: 30-year cycles, then years, months, days
		double z = jd - epochastro;
		double cyc = Math.floor(z / 10631.);
		z = z - 10631 * cyc;
		double j = Math.floor((z - shift1) / iyear);
		double iy = 30 * cyc + j;
		z = z - Math.floor(j * iyear + shift1);

		double im = Math.floor((z + 28.5001) / 29.5);
		// The day count near the end of a year can give month 13, so it is held at the last month,
		// 12.
		if (im == 13)
			im = 12;

		double id = z - Math.floor(29.5001 * im - 29);

		double myRes[] = new double[8];

		myRes[0] = day;
		myRes[1] = month - 1;
		myRes[2] = year;
		myRes[3] = jd - 1;
		myRes[4] = wd - 1;
		myRes[5] = id;
		// Zero-based month, used by writeIslamicDate as an index into the names array, which must
		// hold at least twelve entries.
		myRes[6] = im - 1;
		myRes[7] = iy;

		return myRes;

	}

	public String writeIslamicDate(int dayTest) {

		String iMonthNames[] = HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.Hijri_calender);

		double iDate[] = kuwaiticalendar(dayTest);
		String outputIslamicDate = iMonthNames[(int) iDate[6]] + " " + (int) iDate[5] + ", " + (int) iDate[7] + "";
		return outputIslamicDate;

	}

}
