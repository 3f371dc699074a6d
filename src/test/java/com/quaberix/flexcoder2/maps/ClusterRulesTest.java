package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void clusteringAndZoomSetOnAReadyMap() throws Exception {
		try (AppRun run = new AppRun(AppRun.copy("samples/maps", "\"Cluster Enable\" Value=\"true\"", "\"Cluster Enable\" Value=\"false\""))) {
			run.start();
			GoogleMap map = Maps.readyMap();
			MapItem item = (MapItem) AppRun.item(Maps.MAP);
			assertEquals(4, map.getMarkers().size());
			// turned on at run time, clustering groups the three close places as at the start
			item.setPropertyValue("Cluster Enable", "true");
			AppRun.waitFor(() -> map.getMarkers().size() == 2);
			assertEquals("40.99;29.03", Maps.point(Maps.marker(map, "3").getPosition()));

			// a custom point before its coordinates are set
			item.setPropertyValue("ZoomPoint", "Custom");
			assertEquals("0.0;0.0", Maps.point(map.getCameraPosition().target));

			// what the item writes of itself holds its zoom
			org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			org.w3c.dom.NodeList written = item.createPropertiesXML(doc, doc.createElement("OBJ")).getChildNodes();
			StringBuilder saved = new StringBuilder();
			for (int i = 0; i < written.getLength(); i++)
				saved.append(((org.w3c.dom.Element) written.item(i)).getAttribute("Name")).append('=').append(((org.w3c.dom.Element) written.item(i)).getAttribute("Value")).append(' ');
			System.out.println("saved: " + saved);
			assertTrue(saved.toString(), saved.toString().contains("ZoomLevel=12 ZoomPoint=Custom "));
		}
	}
}
