/*
 * Builds blue, 5 px wide geodesic polylines and hands them to a RouteCallback. requestRoute reads
 * one point per table row on a background AsyncTask and delivers the result on the UI thread, or
 * null when no rows gave points. drawRoute instead parses two "lat;lon" strings, asks
 * DirectionsFetcher for car routes between them and adds the points of the first route returned.
 */
package com.quaberix.flexcoder2.map;

import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quaberix.flexcoder2.data.TableUtils;
import com.quaberix.flexcoder2.directions.DirectionsFetcher;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RouteDrawer {

    public interface RouteCallback {
        void onPolylineReady(PolylineOptions polylineOptions);
    }

    public static void requestRoute(final RouteCallback callback, TableModel table, String startPointColumn, String endPointColumn) {
        RouteTask task = new RouteTask();
        task.start(callback, table, startPointColumn, endPointColumn);
        // start checks its arguments before execute, so a null argument throws here and no task
        // runs.
        task.execute(new Void[0]);
    }

    public static void drawRoute(final RouteCallback callback, String from, String to) {
        // Commas become dots before the split on ';', so "52,5;13,4" gives 52.5 and 13.4; a
        // missing piece or an unparsable number throws to the caller.
        String[] loc1 = GeneralUtils.splitString(from.replace(",", "."), ';');

        double lat1 = Double.parseDouble(loc1[0]);
        double long1 = Double.parseDouble(loc1[1]);

        String[] loc2 = GeneralUtils.splitString(to.replace(",", "."), ';');

        double lat2 = Double.parseDouble(loc2[0]);
        double long2 = Double.parseDouble(loc2[1]);

        final PolylineOptions polyline = new PolylineOptions().width(5.0f).color(Color.BLUE).geodesic(true);

        new DirectionsFetcher(
                new LatLng(lat1, long1),
                new LatLng(lat2, long2),
                "car", new com.quaberix.flexcoder2.directions.RouteCallback() {
            @Override
            public void onRoutesReady(LinkedList<LinkedList<LatLng>> routes) {
                // Only the first route is used; with no routes the callback still receives the
                // polyline, with no points.
                if (routes.size() > 0) {
                    LinkedList<LatLng> route = routes.get(0);
                    for (LatLng point : route) {
                        polyline.add(point);
                    }
                }

                callback.onPolylineReady(polyline);
            }
        });
    }

    private static class RouteTask extends AsyncTask {

        RouteCallback callback;
        TableModel table;
        String latColumn;
        String lonColumn;

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because requestRoute passes a Void array as the parameters.
            return loadPoints((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so the callback is invoked there.
            buildPolyline((List<LatLng>) result);
        }

        public void start(RouteCallback callback, TableModel table, String latColumn, String lonColumn) {
            this.callback = callback;
            this.table = table;
            this.latColumn = latColumn;
            this.lonColumn = lonColumn;

            if (callback == null || table == null || latColumn == null || lonColumn == null) {
                throw new NullPointerException("Control initialize parameter, maybe null value contains");
            }
        }

        protected List<LatLng> loadPoints(Void... params) {
            List<LatLng> points = new ArrayList<>();

            int latIndex = TableUtils.indexOfColumn(table, latColumn);
            int lonIndex = TableUtils.indexOfColumn(table, lonColumn);
            // Null rows are skipped and null values become 0, so an incomplete row is plotted at
            // latitude or longitude 0. Values are parsed as given, without comma replacement, and
            // a parse failure ends the task with an exception.
            for (int i = 0; i < table.getRowCount(); i++) {
                Column column = table.getRow(i);
                if (column == null) {
                    continue;
                }
                String latString = column.getValueAt(latIndex);
                String lonString = column.getValueAt(lonIndex);

                if (latString == null) {
                    latString = "0";
                }

                if (lonString == null) {
                    lonString = "0";
                }

                double lat = Double.parseDouble(latString);
                double lon = Double.parseDouble(lonString);

                points.add(new LatLng(lat, lon));
            }

            return points;
        }

        protected void buildPolyline(List<LatLng> points) {
            PolylineOptions polylineOptions = null;

            if (!points.isEmpty()) {
                polylineOptions = new PolylineOptions()
                        .width(5.0f)
                        .color(Color.BLUE)
                        .geodesic(true);

                polylineOptions.addAll(points);
            }

            // Receives null, not an empty polyline, when no points were loaded.
            callback.onPolylineReady(polylineOptions);
        }

    }

}
