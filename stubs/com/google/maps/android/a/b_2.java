// Plain stand-in for android-maps-utils' ClusterItem (obfuscated name).
package com.google.maps.android.a;

import com.google.android.gms.maps.model.LatLng;

public interface b_2 {
    LatLng a();

    String b();

    String c();
}
