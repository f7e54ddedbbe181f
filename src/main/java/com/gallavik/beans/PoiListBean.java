/*
 * Mutable row state for a list of point-of-interest types: a name, the type id as text, a
 * selection flag that starts false, and an image resource id.
 */
package com.gallavik.beans;

public class PoiListBean {

	private String name	=	"";
	private String typeid	=	"";
	private boolean poiSelected;
	private int image_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public boolean isPoiSelected() {
		return poiSelected;
	}

	public void setPoiSelected(boolean poiSelected) {
		this.poiSelected = poiSelected;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

}
