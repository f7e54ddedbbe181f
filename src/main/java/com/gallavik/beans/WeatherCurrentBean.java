/*
 * Mutable holder of the current weather for a city: time, temperature, wind speed, humidity, a
 * condition code and a condition type. All are strings that start empty.
 */
package com.gallavik.beans;

public class WeatherCurrentBean {

	private String city	=	"";
	private String temp	=	"";
	private String wind_speed	=	"";
	private String humidity	=	"";
	/**
	 * The code is kept as text beside condition_type; nothing here ties one to the other.
	 */
	private String code	=	"";
	private String condition_type	=	"";
	private String created_at	=	"";

	public WeatherCurrentBean() {
	}

	/**
	 * The argument order differs from the field order: created_at comes second, right after city,
	 * followed by temp through condition_type.
	 */
	public WeatherCurrentBean(String city, String created_at, String temp, String wind_speed, String humidity, String code,
			String condition_type) {
		this.city = city;
		this.created_at = created_at;
		this.temp = temp;
		this.wind_speed = wind_speed;
		this.humidity = humidity;
		this.code = code;
		this.condition_type = condition_type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWind_speed() {
		return wind_speed;
	}

	public void setWind_speed(String wind_speed) {
		this.wind_speed = wind_speed;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCondition_type() {
		return condition_type;
	}

	public void setCondition_type(String condition_type) {
		this.condition_type = condition_type;
	}

}
