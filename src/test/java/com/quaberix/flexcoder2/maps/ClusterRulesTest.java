package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.map.MapItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Clustering on a camera move: only the places in view are clustered; "Center" fits them all again. */
@RunWith(RobolectricTestRunner.class)
public class ClusterRulesTest {

	@Test
	public void onlyPlacesInViewAreClustered() throws Exception {
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			run.start();
			GoogleMap map = Maps.readyMap();
			MapItem item = (MapItem) AppRun.item(Maps.MAP);
			assertEquals(2, map.getMarkers().size());

			// a custom camera point on Kadikoy at zoom 12 leaves the three others out of view
			item.setPropertyValue("ZoomLatitude", "40,99");
			item.setPropertyValue("ZoomLongitude", "29.03");
			item.setPropertyValue("ZoomPoint", "Custom");
			AppRun.waitFor(() -> map.getMarkers().size() == 1);
			Maps.print(map);
			assertEquals("3", map.getMarkers().get(0).getTitle());

			item.setPropertyValue("ZoomPoint", "Center");
			AppRun.waitFor(() -> map.getMarkers().size() == 2);
			Maps.print(map);
		}
	}
}
