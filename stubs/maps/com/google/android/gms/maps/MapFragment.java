/*
 * Stand-in for Google Maps for Android (see README.md): its map is drawn by Google Play services
 * on a device, which no machine here has. The fragment that holds the map's view.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's fragment, it ignores map attributes set in the layout.
 */
public class MapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		return map.view;
	}

	/** The map, or null before the fragment's view exists. */
	public final GoogleMap getMap() {
		return map;
	}
}
