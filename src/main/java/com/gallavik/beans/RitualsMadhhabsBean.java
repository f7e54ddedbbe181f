/*
 * Groups string fields for several record kinds, each kind marked by a prefix: Madhhabs, Code,
 * Type, Guides and Guide. RitulasAppBean uses this same class as the element type of three
 * separate lists (madhhab, type and guide), and every instance carries all five groups whichever
 * list it sits in. Every field starts as a placeholder string, so a field that was never set reads
 * back as that text and never as null.
 */
package com.gallavik.beans;

public class RitualsMadhhabsBean {

	
	/**
	 * Most defaults repeat the field name, but Madhhabs_Name starts as "Madhhabs_name" with a
	 * lowercase n.
	 */
	private String Madhhabs_id = "Madhhabs_id";
	private String Madhhabs_Name = "Madhhabs_name";
	/**
	 * Madhhabs_Language, Code_Language and Type_Language all default to the same text
	 * "languageNo", so before their setters run the three cannot be told apart by value.
	 */
	private String Madhhabs_Language = "languageNo";                                     

	private String Code_id = "Code_id";
	private String Code_code = "Code_code";
	private String Code_parentId = "Code_parentId";
	private String Code_Language = "languageNo";

	private String Type_id = "Type_id";
	private String Type_code = "Type_code";
	private String Type_parentId = "Type_parentId";
	private String Type_Language = "languageNo";
	
	/**
	 * The Guides fields carry a step number, a language, a madhhab and a ritual number. heading is
	 * the only field in the class without a prefix, and its setter needs this. because the
	 * parameter and the field share a name.
	 */
	private String Guides_id = "Guides_id";
	private String Guides_stepNumber = "Guides_stepNumber";
	private String Guides_languageNo = "Guides_languageNo";
	private String Guides_madhhabId = "Guides_madhhabId";
	private String heading = "heading";
	private String Guides_ritualNo = "Guides_ritualNo";
	
	
	/**
	 * The Guide fields form a separate group from Guides; Guide_languagenoguide is that group's
	 * own language field and does not share the "languageNo" default.
	 */
	private String Guide_stepDescription = "Guide_stepDescription";
	private String Guide_guide = "Guide_guide";
	private String Guide_guideid = "Guide_guideid";
	private String Guide_languagenoguide = "Guide_languagenoguide";
	
	
	
		
	public String getMadhhabs_id() {
		return Madhhabs_id;
	}

	/**
	 * Setters here assign straight to the capitalized field because the parameter starts lower
	 * case, so no this. is needed; the given reference is stored as it is.
	 */
	public void setMadhhabs_id(String madhhabs_id) {
		Madhhabs_id = madhhabs_id;
	}

	public String getMadhhabs_Name() {
		return Madhhabs_Name;
	}

	public void setMadhhabs_Name(String madhhabs_Name) {
		Madhhabs_Name = madhhabs_Name;
	}

	public String getCode_id() {
		return Code_id;
	}

	public void setCode_id(String code_id) {
		Code_id = code_id;
	}

	public String getCode_code() {
		return Code_code;
	}

	public void setCode_code(String code_code) {
		Code_code = code_code;
	}

	public String getCode_parentId() {
		return Code_parentId;
	}

	public void setCode_parentId(String code_parentId) {
		Code_parentId = code_parentId;
	}

	public String getType_id() {
		return Type_id;
	}

	public void setType_id(String type_id) {
		Type_id = type_id;
	}

	public String getType_code() {
		return Type_code;
	}

	public void setType_code(String type_code) {
		Type_code = type_code;
	}

	public String getType_parentId() {
		return Type_parentId;
	}

	public void setType_parentId(String type_parentId) {
		Type_parentId = type_parentId;
	}

	public String getMadhhabs_Language() {
		return Madhhabs_Language;
	}

	public void setMadhhabs_Language(String madhhabs_Language) {
		Madhhabs_Language = madhhabs_Language;
	}

	public String getCode_Language() {
		return Code_Language;
	}

	public void setCode_Language(String code_Language) {
		Code_Language = code_Language;
	}

	public String getType_Language() {
		return Type_Language;
	}

	public void setType_Language(String type_Language) {
		Type_Language = type_Language;
	}

	public String getGuides_id() {
		return Guides_id;
	}

	public void setGuides_id(String guides_id) {
		Guides_id = guides_id;
	}

	public String getGuides_stepNumber() {
		return Guides_stepNumber;
	}

	public void setGuides_stepNumber(String guides_stepNumber) {
		Guides_stepNumber = guides_stepNumber;
	}

	public String getGuides_languageNo() {
		return Guides_languageNo;
	}

	public void setGuides_languageNo(String guides_languageNo) {
		Guides_languageNo = guides_languageNo;
	}

	public String getGuides_madhhabId() {
		return Guides_madhhabId;
	}

	public void setGuides_madhhabId(String guides_madhhabId) {
		Guides_madhhabId = guides_madhhabId;
	}
public String getGuides_ritualNo() {
	return Guides_ritualNo;
}

public void setGuides_ritualNo(String guides_ritualNo) {
	Guides_ritualNo = guides_ritualNo;
}

public String getHeading() {
	return heading;
}

public void setHeading(String heading) {
	this.heading = heading;
}

public String getGuide_stepDescription() {
	return Guide_stepDescription;
}

public void setGuide_stepDescription(String guide_stepDescription) {
	Guide_stepDescription = guide_stepDescription;
}

public String getGuide_guide() {
	return Guide_guide;
}

public void setGuide_guide(String guide_guide) {
	Guide_guide = guide_guide;
}

public String getGuide_guideid() {
	return Guide_guideid;
}

public void setGuide_guideid(String guide_guideid) {
	Guide_guideid = guide_guideid;
}

public String getGuide_languagenoguide() {
	return Guide_languagenoguide;
}

public void setGuide_languagenoguide(String guide_languagenoguide) {
	Guide_languagenoguide = guide_languagenoguide;
}

	
	
	
	
}
