package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.waitFor;
import static com.quaberix.flexcoder2.data.Screen.tapUntil;
import static com.quaberix.flexcoder2.data.Screen.text;
import static com.quaberix.flexcoder2.data.Screen.type;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		}
	}
}
