// Plain stand-in for the Google Maps CameraUpdateFactory (obfuscated name).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class b_2 {
    private b_2() {
    }

    public static a_2 a(CameraPosition position) {
        return new a_2(position, null, 0);
    }

    public static a_2 a(LatLng target, float zoom) {
        return new a_2(new CameraPosition(target, zoom), null, 0);
    }

    public static a_2 a(LatLngBounds bounds, int padding) {
        return new a_2(null, bounds, padding);
    }
}
