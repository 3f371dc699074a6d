package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.location.LocationManager;

import com.quaberix.flexcoder2.items.device.LocationItem;
import com.quaberix.flexcoder2.map.MarkerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "lat;lon" strings markers and the GPS item give and take. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateStringTest {

	@Test
	public void markerCoordinates() {
		// a comma decimal is read as a point; the string is lat;lon
		MarkerItem marker = new MarkerItem(null, 5, "41,5", "29.25", "0", "", "");
		assertEquals("41.5;29.25", marker.toCoordinateString());
		// Selected Coordinate sets new values, but the marker stays where it was drawn
		marker.parseCoordinates("40.1;28.2");
		assertEquals("40.1;28.2", marker.toCoordinateString());
		assertEquals("41.5;29.25", Maps.point(marker.getLatLng()));
		// anything but two numbers leaves the values alone
		marker.parseCoordinates("1;2;3");
		marker.parseCoordinates("north;east");
		marker.parseCoordinates("39.5;east");
		assertEquals("40.1;28.2", marker.toCoordinateString());
		// a cell that is no number puts the marker at 0;0
		assertEquals("0.0;0.0", new MarkerItem(null, 6, "", "29", "1", "", "").toCoordinateString());
	}

	@Test
	public void gpsItemCoordinates() {
		LocationItem gps = new LocationItem(RuntimeEnvironment.getApplication(), null, 1);
		assertNull(gps.getPropertyValue("Coordinate"));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.0369);
		fix.setLongitude(-8.5);
		gps.setCurrentLocation(fix);
		assertEquals("41.0369;-8.5", gps.getPropertyValue("Coordinate"));
		assertEquals("41.0369", gps.getPropertyValue("Latitude"));
		assertEquals("-8.5", gps.getPropertyValue("Longitude"));
	}
}
