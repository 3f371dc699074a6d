package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.waitFor;
import static com.quaberix.flexcoder2.data.Screen.drag;
import static com.quaberix.flexcoder2.data.Screen.list;
import static com.quaberix.flexcoder2.data.Screen.rows;
import static com.quaberix.flexcoder2.data.Screen.tapUntil;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.data.Screen.type;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * samples/data: Load Data on WSTABLE 3 posts its QUERYPARAM (param Name = the typed text) to the content
 * server, which answers with the rows of samples/data/data/cities.csv; data source 5's ExpireTime (60 s)
 * keeps the rows until then.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTableTest {

	@Test
	public void loadDataFillsTheTableFromTheServerUntilItExpires() throws Exception {
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			assertEquals("", text(52));
			type(50, "iz");
			tapUntil(51, 52, "Izmir Aegean");
			waitFor(() -> "loaded".equals(text(54)));
			type(50, "ank");
			tap(item(51));
			waitFor(() -> "not expired".equals(text(54)));
			assertEquals("Izmir Aegean", text(52));

			// TREE 80 over paged WSTABLE 4 (Paging Size 3, Max Item Size 6, content aligned right): Load
			// Data brings page 0, the end of the list the next page (param Page = Paging Index), then no more
			tap(item(83));
			waitFor(() -> "[One, Two, Three]".equals(rows(80)));
			assertEquals(10, list(80).getLeft()); // 140 px rows in 150
			drag(80);
			waitFor(() -> "[One, Two, Three, Four, Five, Six]".equals(rows(80)));
			drag(80);
			drag(80);
			for (int i = 0; i < 25; i++) { // time for a further page to come
				ShadowLooper.idleMainLooper();
				Thread.sleep(40);
			}
			assertEquals("[One, Two, Three, Four, Five, Six]", rows(80));
		}
	}
}
