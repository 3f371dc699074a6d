package com.quaberix.flexcoder2.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.g;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quaberix.flexcoder2.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class MapFragment extends e
        implements c_2.k, c_2.n, c_2.p, c_2.q, g {

    private static final String mapIdFormat = "mapid##%s";
    private static AtomicInteger idCounter = new AtomicInteger();
    private View mapView;
    private MapItem host;
    public c_2 map;

    public static Bundle savedState;

    public MapFragment(MapItem host) {
        this.host = host;
    }

    /**
     * The call below is skipped when the fragment is recreated from saved state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            a(MapFragment.this);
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
        // Ids run "mapid##0", "mapid##1", ... The counter is static and atomic, so each call in
        // the process gets a distinct id.
        return String.format(mapIdFormat, idCounter.getAndIncrement());
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so getMap() returns null once the view is gone.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void a(c_2 map) {
        Logger.logDebug("Map Initialize success...");
        // Assigned before host.a(map) so getMap() already returns the map inside the host
        // callback.
        this.map = map;
        map.a((c_2.q) this);
        map.a((c_2.n) this);
        map.a((c_2.p) this);
        map.a((c_2.k) this);
        host.a(map);
    }

    public c_2 getMap() {
        return map;
    }

    public View getMapView() {
        return mapView;
    }

    @Override
    public void a(LatLng latLng) {
        host.a(latLng);
    }

    @Override
    public void b(LatLng latLng) {
        host.b(latLng);
    }

    @Override
    public void c(Marker marker) {
        host.c(marker);
    }

    @Override
    public boolean d(Marker marker) {
        // The host's return value is passed back unchanged.
        return host.d(marker);
    }
}
