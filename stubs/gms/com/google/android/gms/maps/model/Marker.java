/*
 * Stand-in for Google Maps' Marker: shown as an ImageView of its icon, which holds the
 * marker as its tag; a draggable marker takes long presses, as a drag starts with one.
 */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

public final class Marker {
	private final String id;
	private final MarkerOptions options;
	private final ImageView view;

	public Marker(String id, MarkerOptions options, ImageView view) {
		this.id = id;
		this.options = options;
		this.view = view;
		// An icon left unset throws here, where Google Maps draws its default marker.
		view.setImageResource(options.icon.resourceId);
		view.setLongClickable(options.draggable);
		view.setTag(this);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void remove() {
		((ViewGroup) view.getParent()).removeView(view);
	}
}
