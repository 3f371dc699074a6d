// Plain stand-in for android-maps-utils' Cluster (obfuscated name): a group of items shown as one marker.
package com.google.maps.android.a;

public interface a_2<T extends b_2> {
    int c();
}
