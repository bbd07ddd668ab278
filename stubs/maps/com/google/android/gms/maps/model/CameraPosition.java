/*
 * Stand-in for Google Maps for Android (see README.md): its map is drawn by Google Play services
 * on a device, which no machine here has. Where the camera looks.
 */
package com.google.android.gms.maps.model;

/**
 * Only the target here; the library's CameraPosition also has zoom, tilt and bearing.
 */
public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
