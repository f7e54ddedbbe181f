// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a marker image; the stand-in map draws none.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
