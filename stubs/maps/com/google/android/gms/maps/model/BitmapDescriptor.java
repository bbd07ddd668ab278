/*
 * Stand-in for Google Maps for Android (see README.md): its map is drawn by Google Play services
 * on a device, which no machine here has. A marker's image.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
