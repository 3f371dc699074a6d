// Plain stand-in for the Google Maps Marker (obfuscated name): a marker held by the map, no rendering.
package com.google.android.gms.maps.model;

import java.util.List;

public final class h {
    private final List<h> owner;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public h(MarkerOptions options, List<h> owner) {
        this.owner = owner;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void a() {
        owner.remove(this);
    }

    public String e() {
        return title;
    }

    public void h() {
        infoWindowShown = true;
    }

    public void i() {
        infoWindowShown = false;
    }

    /** Test hook: where the marker stands. */
    public LatLng getPosition() {
        return position;
    }
}
