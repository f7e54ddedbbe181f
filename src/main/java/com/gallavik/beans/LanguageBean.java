/*
 * Carries one language record's id, name and code as strings; each field starts as its own name as
 * a placeholder, so a getter returns that text until its setter replaces it.
 */
package com.gallavik.beans;

public class LanguageBean {

	private String Language_id = "Language_id";
	private String Language_Name = "Language_Name";
	private String Language_Code = "Language_Code";

	public String getLanguage_id() {
		return Language_id;
	}

	public void setLanguage_id(String language_id) {
		Language_id = language_id;
	}

	public String getLanguage_Name() {
		return Language_Name;
	}

	public void setLanguage_Name(String language_Name) {
		Language_Name = language_Name;
	}

	public String getLanguage_Code() {
		return Language_Code;
	}

	public void setLanguage_Code(String language_Code) {
		Language_Code = language_Code;
	}

}
