/*
 * Stand-in for Google Maps' GoogleMap. No tiles: each marker is a view in the map's
 * FrameLayout, a tap on it goes to the marker click listener and, unless that consumes it,
 * shows the adapter's info window there; a tap on that goes to the info window click listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final FrameLayout layout;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	private int markerCount;
	private View infoWindow;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(FrameLayout layout) {
		this.layout = layout;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		ImageView view = new ImageView(layout.getContext());
		final Marker marker = new Marker("m" + markerCount++, options, view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unconsumed tap only shows the info window here, while Google Maps also moves
				// the camera to the marker.
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					showInfoWindow(marker);
				}
			}
		});
		layout.addView(view);
		return marker;
	}

	private void showInfoWindow(final Marker marker) {
		// A missing adapter, or one that returns null from both methods, throws here, where Google
		// Maps shows its default window with title and snippet.
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		layout.removeView(infoWindow);
		infoWindow = window;
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		layout.addView(window);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}
}
