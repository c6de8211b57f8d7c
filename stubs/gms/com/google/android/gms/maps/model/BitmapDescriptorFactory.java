/*
 * Stand-in for Google Maps' BitmapDescriptorFactory: only what SeeAllMarkerActivity calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
