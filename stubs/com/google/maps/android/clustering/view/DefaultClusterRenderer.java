// Plain stand-in for android-maps-utils' DefaultClusterRenderer: puts item and cluster markers on the map.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final com.google.android.gms.maps.GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, com.google.android.gms.maps.GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Replaces the markers drawn last time: a group of one is an item marker, a larger group a cluster marker. */
    public void onClustersChanged(List<List<T>> groups) {
        for (Marker marker : markers)
            marker.remove();
        markers.clear();
        for (List<T> group : groups) {
            MarkerOptions options = new MarkerOptions();
            // Two items already form a cluster marker here; the library's renderer draws groups
            // below its minimum cluster size as separate items.
            if (group.size() == 1) {
                T item = group.get(0);
                options.position(item.getPosition()).title(item.getTitle());
                onBeforeClusterItemRendered(item, options);
            } else {
                double lat = 0, lng = 0;
                for (T item : group) {
                    lat += item.getPosition().latitude;
                    lng += item.getPosition().longitude;
                }
                options.position(new LatLng(lat / group.size(), lng / group.size()));
                onBeforeClusterRendered(new Group<T>(group.size()), options);
            }
            markers.add(map.addMarker(options));
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    /**
     * Gives the exact size; the library rounds larger sizes down to buckets such as 10, 20 or 50.
     */
    protected int getBucket(Cluster<T> cluster) {
        return cluster.getSize();
    }

    protected String getClusterText(int bucket) {
        return String.valueOf(bucket);
    }

    private static final class Group<T extends ClusterItem> implements Cluster<T> {
        private final int size;

        Group(int size) {
            this.size = size;
        }

        @Override
        public int getSize() {
            return size;
        }
    }
}
