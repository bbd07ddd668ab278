/*
 * Stand-in for Google Maps for Android (see README.md): its map is drawn by Google Play services
 * on a device, which no machine here has. A marker: a small view that shows its
 * icon, described by its title.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.widget.ImageView;

public final class Marker {
	private final MarkerOptions options;
	public final ImageView view;

	public Marker(Context context, MarkerOptions options) {
		this.options = options;
		view = new ImageView(context);
		// No icon leaves the view blank, where Google Maps shows its default marker.
		if (options.getIcon() != null)
			view.setImageBitmap(options.getIcon().bitmap);
		view.setContentDescription(options.getTitle());
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
