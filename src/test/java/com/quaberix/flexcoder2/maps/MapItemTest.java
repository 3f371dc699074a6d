package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.GoogleMap;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.map.MapItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job: a MAP item with markers from a data source, clustered; tapping a marker selects it. */
@RunWith(RobolectricTestRunner.class)
public class MapItemTest {

	@Test
	public void markersClusterAndSelect() throws Exception {
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			GoogleMap map = Maps.readyMap();
			Maps.print(map);
			assertEquals("Map ready", AppRun.text(Maps.EVENT_LABEL));
			assertEquals(1, map.getMapType()); // Map Type ROADMAP: the normal map
			// three places a few metres apart share one cluster marker at their middle; Kadikoy (row 3) stands alone
			assertEquals(2, map.getMarkers().size());
			assertNull(map.getMarkers().get(0).getTitle());
			assertEquals("41.0257;28.9742", String.format(java.util.Locale.ROOT, "%.4f;%.4f", map.getMarkers().get(0).getPosition().latitude, map.getMarkers().get(0).getPosition().longitude));
			assertEquals("40.99;29.03", Maps.point(Maps.marker(map, "3").getPosition()));

			map.performMarkerClick(Maps.marker(map, "3"));
			System.out.println("after the first tap: " + AppRun.text(Maps.EVENT_LABEL));
			assertEquals("Kadikoy", AppRun.text(Maps.EVENT_LABEL)); // On Annotation Open: Selected TableRow|Name
			map.performMarkerClick(Maps.marker(map, "3"));
			System.out.println("after the second tap: " + AppRun.text(Maps.SELECTED_LABEL));
			assertEquals("40.99;29.03", AppRun.text(Maps.SELECTED_LABEL)); // On Item Selected: Selected Coordinate

			AppRun.tap(AppRun.item(Maps.CENTER));
			System.out.println("center: " + AppRun.text(Maps.CENTER_LABEL));
			assertEquals("ROADMAP " + ((MapItem) AppRun.item(Maps.MAP)).getCenterCoordinate(), AppRun.text(Maps.CENTER_LABEL));
			assertEquals(Maps.point(map.getCameraPosition().target), ((MapItem) AppRun.item(Maps.MAP)).getCenterCoordinate());
		}
	}

	@Test
	public void selectedIndexNamesTheTappedMarker() throws Exception {
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			GoogleMap map = Maps.readyMap();
			map.performMarkerClick(Maps.marker(map, "3"));
			assertEquals("Kadikoy", AppRun.text(Maps.EVENT_LABEL));
			// Reselect sets Selected Index to what it reads: the same marker is selected again
			AppRun.tap(AppRun.item(Maps.RESELECT));
			assertEquals("Kadikoy", AppRun.text(Maps.EVENT_LABEL));
			assertEquals("40.99;29.03", AppRun.text(Maps.SELECTED_LABEL)); // On Item Selected
		}
	}
}
