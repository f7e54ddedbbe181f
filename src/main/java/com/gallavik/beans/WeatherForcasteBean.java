/*
 * Holds one forecast entry: city, code, date, day, high and low temperature, condition type and a
 * publication date. Unlike the other beans in this package, no field has an initializer, so every
 * getter returns null until its setter runs.
 */
package com.gallavik.beans;

import java.sql.Date;

public class WeatherForcasteBean {


	private String forcast_city;
	private String forcast_code;
	private String forcast_date;
	private String forcast_day;
	/**
	 * Temperatures are kept as strings, so callers must parse them before comparing them or doing
	 * arithmetic.
	 */
	private String forcast_high_temp;
	private String forcast_low_temp;
	private String forcast_condition_type;
	/**
	 * pub_date is a java.sql.Date, a subclass of java.util.Date; the setter stores the given
	 * object, so later changes to that mutable Date show through getPub_date.
	 */
	private Date pub_date;

	public String getForcast_code() {
		return forcast_code;
	}
	public void setForcast_code(String forcast_code) {
		this.forcast_code = forcast_code;
	}
	public String getForcast_date() {
		return forcast_date;
	}
	public void setForcast_date(String forcast_date) {
		this.forcast_date = forcast_date;
	}
	public String getForcast_day() {
		return forcast_day;
	}
	public void setForcast_day(String forcast_day) {
		this.forcast_day = forcast_day;
	}
	public String getForcast_high_temp() {
		return forcast_high_temp;
	}
	public void setForcast_high_temp(String forcast_high_temp) {
		this.forcast_high_temp = forcast_high_temp;
	}
	public String getForcast_low_temp() {
		return forcast_low_temp;
	}
	public void setForcast_low_temp(String forcast_low_temp) {
		this.forcast_low_temp = forcast_low_temp;
	}
	public String getForcast_condition_type() {
		return forcast_condition_type;
	}
	public void setForcast_condition_type(String forcast_condition_type) {
		this.forcast_condition_type = forcast_condition_type;
	}
	public String getForcast_city() {
		return forcast_city;
	}
	public void setForcast_city(String forcast_city) {
		this.forcast_city = forcast_city;
	}
	public Date getPub_date() {
		return pub_date;
	}
	public void setPub_date(Date pub_date) {
		this.pub_date = pub_date;
	}

}
