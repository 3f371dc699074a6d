package com.quaberix.flexcoder2.directions;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;

/**
 * Receives the routes DirectionsFetcher found, each as its list of points; the list is empty when
 * none was found.
 */
public interface RouteCallback {
	void onRoutesReady(LinkedList<LinkedList<LatLng>> routes);
}
