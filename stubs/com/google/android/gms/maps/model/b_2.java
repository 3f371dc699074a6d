// Plain stand-in for the Google Maps BitmapDescriptorFactory (obfuscated name): wraps images, no rendering.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b_2 {
    private b_2() {
    }

    public static BitmapDescriptor a(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
