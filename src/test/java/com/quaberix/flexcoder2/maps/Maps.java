package com.quaberix.flexcoder2.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Marker;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.map.MapItem;




/** The maps sample's map as the tests see it: the stand-in map behind item 12, and the directions service. */
final class Maps {
	static final int MAP = 12, EVENT_LABEL = 11, ROUTE = 13, POLYLINE = 14, GPS = 15, NAVIGATE = 16, CENTER = 17, GPS_LABEL = 18, CENTER_LABEL = 19, SELECTED_LABEL = 20, RESELECT = 21;

	private Maps() {
	}

	/** The shown page's map once it is ready and has drawn its markers. */
	static GoogleMap readyMap() {
		MapItem item = (MapItem) AppRun.item(MAP);
		AppRun.waitFor(() -> item.mapFragment != null && item.mapFragment.getMap() != null && !item.mapFragment.getMap().getMarkers().isEmpty());
		return item.mapFragment.getMap();
	}

	static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers())
			if (title.equals(marker.getTitle()))
				return marker;
		throw new AssertionError("no marker " + title);
	}

	static String point(LatLng p) {
		return p.latitude + ";" + p.longitude;
	}

	/** Prints the map's markers (cluster and current-location markers have no title) and lines. */
	static void print(GoogleMap map) {
		System.out.println("map type " + map.getMapType() + ", camera " + point(map.getCameraPosition().target) + " zoom " + map.getCameraPosition().zoom);
		for (Marker marker : map.getMarkers())
			System.out.println("  marker " + (marker.getTitle() == null ? "(untitled)" : marker.getTitle()) + " at " + point(marker.getPosition()));
		for (PolylineOptions line : map.getPolylines()) {
			StringBuilder points = new StringBuilder();
			for (LatLng p : line.getPoints())
				points.append(' ').append(point(p));
			System.out.println("  line of " + line.getPoints().size() + " points:" + points);
		}
	}
}
