/*
 * Two Robolectric tests of the maps sample's location item. Each one grants fine-location
 * permission, sets which providers the shadowed LocationManager reports as enabled, starts the
 * sample through AppRun and taps the GPS item. The first test feeds one simulated GPS fix and
 * expects both the label and the last map marker to show it as lat;lon. The second turns off both
 * providers and expects the On Error text.
 */
package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.device.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job: Start GPS fills system item 1 from the host's location provider; the map's tracker marks the current location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void startGpsAndTrackLocation() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			// readyMap waits until the map fragment has a map with at least one marker, so the
			// marker reads below see drawn data.
			GoogleMap map = Maps.readyMap();

			AppRun.tap(AppRun.item(Maps.GPS));
			// This is read right after the tap, before any fix exists, so it shows the On Start
			// text.
			assertEquals("Searching", AppRun.text(Maps.GPS_LABEL)); // On Start
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(41.0369);
			fix.setLongitude(28.9850);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			// simulateLocation hands the fix to listeners registered with the shadowed manager,
			// and the app answers later, so the next line polls until the label changes.
			shadowOf(locations).simulateLocation(fix);
			AppRun.waitFor(() -> !AppRun.text(Maps.GPS_LABEL).equals("Searching"));
			System.out.println("GPS label: " + AppRun.text(Maps.GPS_LABEL));
			assertEquals("41.0369;28.985", AppRun.text(Maps.GPS_LABEL)); // On Success: system item 1's Coordinate

			Maps.print(map);
			// The tracker's marker is taken as the last one in the list, so this relies on it
			// being added after the data markers.
			Marker current = map.getMarkers().get(map.getMarkers().size() - 1);
			// Maps.point joins the doubles with ';', so 28.9850 prints as 28.985.
			assertEquals("41.0369;28.985", Maps.point(current.getPosition())); // the tracker's current-location marker
		}
	}

	@Test
	public void noProviderGivesNoLocation() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS and network both disabled, neither provider can give a fix.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			Maps.readyMap();
			AppRun.tap(AppRun.item(Maps.GPS));
			// No wait is used here, so the error text must already be set when tap returns.
			assertEquals("No location", AppRun.text(Maps.GPS_LABEL)); // On Error
			// no fix is read as none, not as 0,0 (a fix from an earlier run in this JVM may stay)
			assertNotEquals("0.0;0.0", LocationItem.instance.getPropertyValue("Coordinate"));
		}
	}
}
