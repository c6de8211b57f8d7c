/*
 * Stand-in for Google Maps' MapFragment: its view is the FrameLayout that its GoogleMap
 * draws the markers and the info window into.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(inflater.getContext());
		map = new GoogleMap(layout);
		return layout;
	}

	public GoogleMap getMap() {
		return map;
	}
}
