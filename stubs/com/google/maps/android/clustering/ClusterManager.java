// Plain stand-in for android-maps-utils' ClusterManager: holds items and groups them on a pixel grid.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.Projection;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> {
    /** Items closer than this many screen pixels (one grid cell) at the current zoom share a cluster. */
    private static final int GRID_SIZE = 100;

    private final com.google.android.gms.maps.GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            double[] w = Projection.toWorld(item.getPosition(), zoom);
            String cell = (long) Math.floor(w[0] / GRID_SIZE) + ":" + (long) Math.floor(w[1] / GRID_SIZE);
            cells.computeIfAbsent(cell, c -> new ArrayList<>()).add(item);
        }
        renderer.onClustersChanged(new ArrayList<>(cells.values()));
    }
}
