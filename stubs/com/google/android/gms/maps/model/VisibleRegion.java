// Plain stand-in for the Google Maps VisibleRegion (obfuscated field e): the bounds on screen.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds e;

    public VisibleRegion(LatLngBounds bounds) {
        e = bounds;
    }
}
