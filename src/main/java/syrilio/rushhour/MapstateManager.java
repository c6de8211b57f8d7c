/*
 * Writes the map camera's target, zoom, tilt and bearing into a private SharedPreferences file
 * when saveMapState runs. getSavedCameraPosition rebuilds a CameraPosition from that file, so a
 * later instance, even in a new activity, can restore the same view.
 */
package syrilio.rushhour;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the map's camera in SharedPreferences.
 */
public class MapstateManager {

	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String ZOOM = "zoom";
	private static final String TILT = "tilt";
	private static final String BEARING = "bearing";
	private static final String PREFS_NAME = "mapCameraState";

	private SharedPreferences mapStatePrefs;

	public MapstateManager(Context context) {
		mapStatePrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void saveMapState(GoogleMap map) {
		CameraPosition position = map.getCameraPosition();
		// Coordinates go in as strings because SharedPreferences holds no double, and putFloat
		// would round a value such as 23.863438. commit writes synchronously, so the values are
		// stored before the method returns.
		mapStatePrefs.edit()
				.putString(LATITUDE, String.valueOf(position.target.latitude))
				.putString(LONGITUDE, String.valueOf(position.target.longitude))
				.putFloat(ZOOM, position.zoom)
				.putFloat(TILT, position.tilt)
				.putFloat(BEARING, position.bearing)
				.commit();
	}

	/**
	 * Returns null when no camera was saved.
	 */
	public CameraPosition getSavedCameraPosition() {
		// Only latitude is checked because one save always writes all five keys. That is what lets
		// the parse below take the longitude string as present.
		if (!mapStatePrefs.contains(LATITUDE)) {
			return null;
		}
		LatLng target = new LatLng(Double.parseDouble(mapStatePrefs.getString(LATITUDE, null)),
				Double.parseDouble(mapStatePrefs.getString(LONGITUDE, null)));
		return new CameraPosition(target, mapStatePrefs.getFloat(ZOOM, 0),
				mapStatePrefs.getFloat(TILT, 0), mapStatePrefs.getFloat(BEARING, 0));
	}
}
