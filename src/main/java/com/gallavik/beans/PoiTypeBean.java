/*
 * Mutable record of one point of interest: ids, names, address, phones, website and position, all
 * kept as strings. The fields start as empty strings. A bean built with the no-argument
 * constructor therefore returns no null until a setter or the full constructor passes one in.
 */
package com.gallavik.beans;

public class PoiTypeBean {

	private String poiTypeId	=	"";
	private String address	=	"";
	private String associatedNationality	=	"";
	private String englishName	=	"";
	/**
	 * Latitude and longitude are text, not numbers, so they must be parsed before any arithmetic.
	 * An empty value makes Double.parseDouble throw.
	 */
	private String lat	=	"";
	private String location	=	"";
	private String name	=	"";
	private String phone	=	"";
	private String phone2	=	"";
	private String poiid	=	"";
	private String website	=	"";
	private String lon	=	"";
	/**
	 * The twelve-argument constructor leaves only this field at its empty default; it is set only
	 * through its setter.
	 */
	private String currentUserName	=	"";

	public PoiTypeBean() {
	}

	/**
	 * All arguments are strings and are assigned by position, so swapping two of them still
	 * compiles. lat comes fifth and lon comes last.
	 */
	public PoiTypeBean(String poiTypeId, String address, String associatedNationality, String englishName, String lat,
			String location, String name, String phone, String phone2, String poiid, String website, String lon) {
		this.poiTypeId = poiTypeId;
		this.address = address;
		this.associatedNationality = associatedNationality;
		this.englishName = englishName;
		this.lat = lat;
		this.location = location;
		this.name = name;
		this.phone = phone;
		this.phone2 = phone2;
		this.poiid = poiid;
		this.website = website;
		this.lon = lon;
	}

	public String getPoiTypeId() {
		return poiTypeId;
	}

	public void setPoiTypeId(String poiTypeId) {
		this.poiTypeId = poiTypeId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAssociatedNationality() {
		return associatedNationality;
	}

	public void setAssociatedNationality(String associatedNationality) {
		this.associatedNationality = associatedNationality;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPoiid() {
		return poiid;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getCurrentUserName() {
		return currentUserName;
	}

	public void setCurrentUserName(String currentUserName) {
		this.currentUserName = currentUserName;
	}

}
