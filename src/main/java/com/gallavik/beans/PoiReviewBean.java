/*
 * Adds a review text and an integer rating to every field of PoiTypeBean. The rating starts at 0.
 */
package com.gallavik.beans;

public class PoiReviewBean extends PoiTypeBean {

	private String description	=	"";
	private int rating;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

}
