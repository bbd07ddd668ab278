/*
 * Stand-in for Google Maps for Android (see README.md): its map is drawn by Google Play services
 * on a device, which no machine here has. It draws no map: its view is a plain
 * FrameLayout in which each marker is a small view showing its icon, placed by an equirectangular
 * projection of its position. A tap on a marker adds the adapter's info window beside it, and a
 * tap on that window calls the info-window click listener. The camera stays at its starting
 * position, which the camera-change listener hears once, when the map is shown.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	final FrameLayout view;
	private final List<Marker> markers = new ArrayList<>();
	/**
	 * The camera never moves in this stub, so onCameraChange fires only once, with target 0,0. In
	 * the library it fires after every camera change.
	 */
	private final CameraPosition camera = new CameraPosition(new LatLng(0, 0));
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private Marker infoWindowMarker;
	private View infoWindow;

	GoogleMap(Context context) {
		view = new FrameLayout(context) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				super.onLayout(changed, left, top, right, bottom);
				for (Marker marker : markers)
					place(marker.view, marker.getPosition(), 0);
				if (infoWindow != null)
					place(infoWindow, infoWindowMarker.getPosition(), infoWindowMarker.view.getWidth());
			}
		};
		// Runs once the view is attached, that is when the map is shown.
		view.post(() -> {
			if (cameraChangeListener != null)
				cameraChangeListener.onCameraChange(camera);
		});
	}

	private void place(View child, LatLng position, int shift) {
		child.setX((float) ((position.longitude + 180) / 360 * view.getWidth()) + shift);
		// This stub places markers by a linear longitude and latitude mapping, while the library
		// draws a Mercator map, so screen positions differ.
		child.setY((float) ((90 - position.latitude) / 180 * view.getHeight()));
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(view.getContext(), options);
		marker.view.setOnClickListener(v -> showInfoWindow(marker));
		markers.add(marker);
		view.addView(marker.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		view.removeAllViews();
	}

	private void showInfoWindow(Marker marker) {
		if (infoWindow != null)
			view.removeView(infoWindow);
		infoWindow = null;
		if (infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.getInfoWindow(marker);
			if (infoWindow == null)
				infoWindow = infoWindowAdapter.getInfoContents(marker);
		}
		if (infoWindow == null)
			return;
		infoWindowMarker = marker;
		infoWindow.setOnClickListener(v -> {
			if (infoWindowClickListener != null)
				infoWindowClickListener.onInfoWindowClick(marker);
		});
		view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
