// Plain stand-in for the Google Maps CameraUpdate: a camera move the map applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MAX_ZOOM = 21f;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a view of the given size. */
    CameraPosition applyTo(CameraPosition current, int width, int height) {
        if (bounds == null)
            return position;
        double[] sw = Projection.toWorld(bounds.southwest, 0), ne = Projection.toWorld(bounds.northeast, 0);
        double dx = ne[0] >= sw[0] ? ne[0] - sw[0] : ne[0] + 256 - sw[0];
        double dy = sw[1] - ne[1];
        LatLng center = Projection.fromWorld(sw[0] + dx / 2, ne[1] + dy / 2, 0);
        float zoom = current.zoom;
        int w = width - 2 * padding, h = height - 2 * padding;
        // Without a laid-out view there is no size to fit into: only the centre moves.
        if (w > 0 && h > 0)
            zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(Math.min(w / dx, h / dy)) / Math.log(2)));
        return new CameraPosition(center, zoom);
    }
}
