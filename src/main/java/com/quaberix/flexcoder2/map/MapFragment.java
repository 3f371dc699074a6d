/*
 * Hosts a Google map inside a fragment and relays its click, long-click, marker and info-window
 * events to a MapItem host. Once the map is ready it is stored in map, the fragment registers
 * itself for those events, and the host is told through onMapReady. Every forwarding method calls
 * host, so the constructor that takes a host has to be the one used.
 */
package com.quaberix.flexcoder2.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quaberix.flexcoder2.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class MapFragment extends com.google.android.gms.maps.MapFragment
        implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * nextMapId fills the placeholder from a counter shared by all instances, giving mapid##0,
     * mapid##1 and so on; AtomicInteger keeps the ids distinct across threads.
     */
    private static final String mapIdFormat = "mapid##%s";
    private static AtomicInteger idCounter = new AtomicInteger();
    private View mapView;
    private MapItem host;
    public GoogleMap map;

    public static Bundle savedState;

    public MapFragment() {
    }

    public MapFragment(MapItem host) {
        this.host = host;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Map loading is requested only on a fresh creation; when a saved state is passed in,
        // getMapAsync is not called here.
        if (savedInstanceState == null) {
            getMapAsync(MapFragment.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapView = view;

        mapView.setContentDescription("map fragment");
        return view;
    }

    public static String nextMapId() {
        return String.format(mapIdFormat, idCounter.getAndIncrement());
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes getMap return null once the view is gone, until the next
        // onMapReady.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Logger.logDebug("Map Initialize success...");
        // Assigned before host.onMapReady(map) so getMap() already returns the map inside the host
        // callback.
        this.map = map;
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnInfoWindowClickListener(this);
        host.onMapReady(map);
    }

    public GoogleMap getMap() {
        return map;
    }

    public View getMapView() {
        return mapView;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        host.onMapClick(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        host.onMapLongClick(latLng);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        host.onInfoWindowClick(marker);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Under the Maps API, returning true consumes the click and skips the default camera move
        // and info window.
        return host.onMarkerClick(marker);
    }
}
