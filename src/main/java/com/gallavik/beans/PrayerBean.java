/*
 * Mutable holder of one day's prayer times for a city, plus a current position and Qibla angle.
 * Every value is a string that starts empty.
 */
package com.gallavik.beans;

public class PrayerBean {

	/**
	 * The date is stored as given; nothing here checks the times or puts them in order.
	 */
	private String date	=	"";
	private String city	=	"";
	/**
	 * The six time fields run in the day's order, from fajr through shurooq, dhuhr, asr and
	 * maghrib to isha. Each is free text.
	 */
	private String fajr	=	"";
	private String shurooq	=	"";
	private String dhuhr	=	"";
	private String asr	=	"";
	private String maghrib	=	"";
	private String isha	=	"";
	/**
	 * Altitude, latitude, longitude and Qibla angle are also text, so any arithmetic on them needs
	 * parsing first. An empty value makes Double.parseDouble throw.
	 */
	private String currentAltitude	=	"";
	private String currentLatitude	=	"";
	private String currentLongitude	=	"";
	private String currentQuiblaAngle	=	"";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFajr() {
		return fajr;
	}

	public void setFajr(String fajr) {
		this.fajr = fajr;
	}

	public String getShurooq() {
		return shurooq;
	}

	public void setShurooq(String shurooq) {
		this.shurooq = shurooq;
	}

	public String getDhuhr() {
		return dhuhr;
	}

	public void setDhuhr(String dhuhr) {
		this.dhuhr = dhuhr;
	}

	public String getAsr() {
		return asr;
	}

	public void setAsr(String asr) {
		this.asr = asr;
	}

	public String getMaghrib() {
		return maghrib;
	}

	public void setMaghrib(String maghrib) {
		this.maghrib = maghrib;
	}

	public String getIsha() {
		return isha;
	}

	public void setIsha(String isha) {
		this.isha = isha;
	}

	public String getCurrentAltitude() {
		return currentAltitude;
	}

	public void setCurrentAltitude(String currentAltitude) {
		this.currentAltitude = currentAltitude;
	}

	public String getCurrentLatitude() {
		return currentLatitude;
	}

	public void setCurrentLatitude(String currentLatitude) {
		this.currentLatitude = currentLatitude;
	}

	public String getCurrentLongitude() {
		return currentLongitude;
	}

	public void setCurrentLongitude(String currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	public String getCurrentQuiblaAngle() {
		return currentQuiblaAngle;
	}

	public void setCurrentQuiblaAngle(String currentQuiblaAngle) {
		this.currentQuiblaAngle = currentQuiblaAngle;
	}

}
