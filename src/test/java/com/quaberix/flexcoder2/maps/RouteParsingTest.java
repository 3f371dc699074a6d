package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.directions.DirectionsFetcher;
import com.quaberix.flexcoder2.map.RouteDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import directionsserver.DirectionsServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** How a Draw Route's points become the request, and the service's answer the drawn line. */
@RunWith(RobolectricTestRunner.class)
public class RouteParsingTest {

	private static List<LatLng> route(String from, String to) {
		AtomicReference<PolylineOptions> line = new AtomicReference<>();
		RouteDrawer.drawRoute(line::set, from, to);
		AppRun.waitFor(() -> line.get() != null);
		return line.get().getPoints();
	}

	@Test
	public void routeFromService() throws Exception {
		DirectionsFetcher.serviceUrl = RuntimeEnvironment.getApplication().getString(ResourceIds.string.directions_url);
		DirectionsServer directions = AppRun.directions();
		try {
			// points are "lat;lon" with either decimal mark; the service's [lon,lat] pairs come back as lat;lon
			List<LatLng> points = route("41,0256;28,9741", "40.99;29.03");
			assertEquals("41.0256;28.9741", Maps.point(points.get(0)));
			assertEquals("40.99;29.03", Maps.point(points.get(points.size() - 1)));
			// the first of the service's routes is drawn (the straight one), not the alternative
			for (int i = 1; i < points.size(); i++)
				assertTrue(points.get(i).latitude < points.get(i - 1).latitude && points.get(i).longitude > points.get(i - 1).longitude);
		} finally {
			directions.stop();
		}
		// no answer: the line comes with no points
		assertEquals(0, route("41.0;29.0", "40.0;30.0").size());
	}
}
