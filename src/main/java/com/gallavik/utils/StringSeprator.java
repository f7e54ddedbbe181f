/*
 * Splits value around the regular expression pattern with String.split, which drops trailing empty
 * pieces.
 */
package com.gallavik.utils;

public class StringSeprator {
	public String [] seprator(String pattern ,String value)
	{
		String [] dateTime = value.split(pattern);
		return dateTime;
	}

}
