/*
 * Stand-in for Google Play services' ConnectionResult: only what SeeAllMarkerActivity calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
