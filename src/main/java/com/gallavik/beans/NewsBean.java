/*
 * Mutable holder of one news item: link, plain title, content, image link and date. All are
 * strings that start empty, not null.
 */
package com.gallavik.beans;

public class NewsBean {

	private String unescapedUrl	=	"";
	private String titleNoFormatting	=	"";
	private String content	=	"";
	private String imageUrl	=	"";
	/**
	 * The date is kept as text in whatever form it was set; nothing here parses it.
	 */
	private String date	=	"";

	public String getUnescapedUrl() {
		return unescapedUrl;
	}

	public void setUnescapedUrl(String unescapedUrl) {
		this.unescapedUrl = unescapedUrl;
	}

	public String getTitleNoFormatting() {
		return titleNoFormatting;
	}

	public void setTitleNoFormatting(String titleNoFormatting) {
		this.titleNoFormatting = titleNoFormatting;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
