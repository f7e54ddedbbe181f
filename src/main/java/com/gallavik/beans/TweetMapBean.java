/*
 * A tweet with a position. It adds the raw coordinates text and separate latitude and longitude
 * strings, each set on its own and not derived from the coordinates.
 */
package com.gallavik.beans;

public class TweetMapBean extends TweetBean {

	private String coordinates	=	"";
	private String latitude	=	"";
	private String longitude	=	"";

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
