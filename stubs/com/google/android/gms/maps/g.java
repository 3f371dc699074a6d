// Plain stand-in for the Google Maps OnMapReadyCallback (obfuscated name).
package com.google.android.gms.maps;

public interface g {
    void a(c_2 map);
}
