/*
 * Starts a local directions server through AppRun, runs the maps sample, then taps Draw Route and
 * Draw Polyline. It checks the map's polylines in the order they are added. The route must run
 * from the first point to the second with more than two points in all. The polyline must list the
 * data source's points in order. The server is stopped in finally even when an assertion fails.
 */
package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import directionsserver.DirectionsServer;

import java.io.File;
import java.util.List;

/** Job: Draw Route between two points through the directions service, and Draw Polyline from the data source's columns. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	@Test
	public void routeAndPolylineAreDrawn() throws Exception {
		DirectionsServer directions = AppRun.directions();
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			GoogleMap map = Maps.readyMap();

			AppRun.tap(AppRun.item(Maps.ROUTE));
			// Drawing finishes later, so the test waits for the line; index 0 is the route because
			// it was added first.
			AppRun.waitFor(() -> map.getPolylines().size() == 1);
			List<LatLng> route = map.getPolylines().get(0).getPoints();
			assertEquals("41.0256;28.9741", Maps.point(route.get(0)));
			assertEquals("40.99;29.03", Maps.point(route.get(route.size() - 1)));
			assertTrue(route.size() > 2);

			AppRun.tap(AppRun.item(Maps.POLYLINE));
			AppRun.waitFor(() -> map.getPolylines().size() == 2);
			Maps.print(map);
			List<LatLng> line = map.getPolylines().get(1).getPoints();
			assertEquals("[41.0256;28.9741, 41.0257;28.9742, 41.0258;28.9743, 40.99;29.03]",
					line.stream().map(Maps::point).collect(java.util.stream.Collectors.toList()).toString());
		} finally {
			directions.stop();
		}
	}
}
