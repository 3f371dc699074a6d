// Plain stand-in for the Google Maps GoogleMap (obfuscated name): holds markers, lines, camera and listeners, no rendering.
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {
    /** Reason given to the move-started listener for moves the code asks for. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private int mapType = 1;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private b_2 infoWindowAdapter;
    private d_2 cameraIdleListener;
    private g cameraMoveStartedListener;
    private k infoWindowClickListener;
    private n mapClickListener;
    private p mapLongClickListener;
    private q markerClickListener;

    c_2(View view) {
        this.view = view;
    }

    public CameraPosition a() {
        return camera;
    }

    public void a(a_2 update) {
        move(update);
    }

    public void b(a_2 update) {
        move(update);
    }

    private void move(a_2 update) {
        if (cameraMoveStartedListener != null)
            cameraMoveStartedListener.a(REASON_DEVELOPER_ANIMATION);
        camera = update.applyTo(camera, view.getWidth(), view.getHeight());
        if (cameraIdleListener != null)
            cameraIdleListener.a();
    }

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public PolylineOptions a(PolylineOptions options) {
        polylines.add(options);
        return options;
    }

    public void e() {
        markers.clear();
        polylines.clear();
    }

    public void a(int type) {
        mapType = type;
    }

    public int g() {
        return mapType;
    }

    public void a(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void c(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** No my-location layer here, so no location is known. */
    public Location l() {
        return null;
    }

    public UiSettings m() {
        return uiSettings;
    }

    public Projection n() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void a(b_2 adapter) {
        infoWindowAdapter = adapter;
    }

    public void a(d_2 listener) {
        cameraIdleListener = listener;
    }

    public void a(g listener) {
        cameraMoveStartedListener = listener;
    }

    public void a(k listener) {
        infoWindowClickListener = listener;
    }

    public void a(n listener) {
        mapClickListener = listener;
    }

    public void a(p listener) {
        mapLongClickListener = listener;
    }

    public void a(q listener) {
        markerClickListener = listener;
    }

    /** The markers on the map now. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** A tap on a marker: the listener decides; if it leaves the tap unhandled the info window opens. */
    public boolean performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.d(marker);
        if (!handled)
            marker.showInfoWindow();
        return handled;
    }

    /** Test hook: the lines on the map now. */
    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public interface b_2 {
        View a(Marker marker);

        View b(Marker marker);
    }

    public interface d_2 {
        void a();

        void p_();
    }

    public interface g {
        void a(int reason);
    }

    public interface k {
        void c(Marker marker);
    }

    public interface n {
        void a(LatLng point);
    }

    public interface p {
        void b(LatLng point);
    }

    public interface q {
        boolean d(Marker marker);
    }
}
