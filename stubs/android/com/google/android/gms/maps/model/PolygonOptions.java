// Stand-in for Google Play services' com.google.android.gms.maps.model.PolygonOptions.
package com.google.android.gms.maps.model;

/**
 * Every argument is discarded here, unlike in Play services.
 */
public final class PolygonOptions {
	public PolygonOptions add(LatLng... points) {
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}
}
