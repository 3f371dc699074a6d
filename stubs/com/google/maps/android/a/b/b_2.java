// Plain stand-in for android-maps-utils' DefaultClusterRenderer (obfuscated name): puts item and cluster markers on the map.
package com.google.maps.android.a.b;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.h;
import com.google.maps.android.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class b_2<T extends com.google.maps.android.a.b_2> {
    private final com.google.android.gms.maps.c_2 map;
    private final List<h> markers = new ArrayList<>();

    public b_2(Context context, com.google.android.gms.maps.c_2 map, com.google.maps.android.a.c_2<T> clusterManager) {
        this.map = map;
    }

    /** Replaces the markers drawn last time: a group of one is an item marker, a larger group a cluster marker. */
    public void onClustersChanged(List<List<T>> groups) {
        for (h marker : markers)
            marker.a();
        markers.clear();
        for (List<T> group : groups) {
            MarkerOptions options = new MarkerOptions();
            if (group.size() == 1) {
                T item = group.get(0);
                options.a(item.a()).a(item.b());
                a(item, options);
            } else {
                double lat = 0, lng = 0;
                for (T item : group) {
                    lat += item.a().a;
                    lng += item.a().b;
                }
                options.a(new LatLng(lat / group.size(), lng / group.size()));
                a(new Group<T>(group.size()), options);
            }
            markers.add(map.a(options));
        }
    }

    protected void a(T item, MarkerOptions markerOptions) {
    }

    protected void a(a_2<T> cluster, MarkerOptions markerOptions) {
    }

    protected int a(a_2<T> cluster) {
        return cluster.c();
    }

    protected String b(int bucket) {
        return String.valueOf(bucket);
    }

    private static final class Group<T extends com.google.maps.android.a.b_2> implements a_2<T> {
        private final int size;

        Group(int size) {
            this.size = size;
        }

        @Override
        public int c() {
            return size;
        }
    }
}
