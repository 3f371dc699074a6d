// Plain stand-in for android-maps-utils' ClusterManager (obfuscated name): holds items and groups them on a pixel grid.
package com.google.maps.android.a;

import android.content.Context;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c_2<T extends b_2> {
    /** Items closer than this many screen pixels (one grid cell) at the current zoom share a cluster. */
    private static final int GRID_SIZE = 100;

    private final com.google.android.gms.maps.c_2 map;
    private final List<T> items = new ArrayList<>();
    private com.google.maps.android.a.b.b_2<T> renderer;

    public c_2(Context context, com.google.android.gms.maps.c_2 map) {
        this.map = map;
        renderer = new com.google.maps.android.a.b.b_2<T>(context, map, this);
    }

    public void a(com.google.maps.android.a.b.b_2<T> renderer) {
        this.renderer = renderer;
    }

    public void a(T item) {
        items.add(item);
    }

    public void g() {
        items.clear();
    }

    public void h() {
        float zoom = map.a().b;
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            double[] w = Projection.toWorld(item.a(), zoom);
            String cell = (long) Math.floor(w[0] / GRID_SIZE) + ":" + (long) Math.floor(w[1] / GRID_SIZE);
            cells.computeIfAbsent(cell, c -> new ArrayList<>()).add(item);
        }
        renderer.onClustersChanged(new ArrayList<>(cells.values()));
    }
}
