// Plain stand-in for the Google Maps CameraPosition (obfuscated names): camera target and zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        a = target;
        b = zoom;
    }

    public static final class a_2 {
        private LatLng target;
        private float zoom;

        public a_2 a(LatLng target) {
            this.target = target;
            return this;
        }

        public a_2 a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition a() {
            return new CameraPosition(target, zoom);
        }
    }
}
