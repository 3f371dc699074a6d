package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.waitFor;
import static com.quaberix.flexcoder2.data.Screen.rows;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.data.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** samples/data: Insert, Update, Delete on table 1, kept in SQLite across a restart; then JSON export, Prepare Content, Clear Table. */
@RunWith(RobolectricTestRunner.class)
public class TableEditsTest {

	@Test
	public void editsChangeTheMatchingRowsAndOutliveARestart() throws Exception {
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			type(30, "Kiwi");
			// the TREE over the table follows each edit
			tap(item(31)); // Insert Name=<typed>, Price=7, Color=green
			assertEquals("[Kiwi, Banana, Lemon, Apple, Cherry]", rows(70));
			tap(item(32)); // Update Price=1 where Name=Apple
			assertEquals("[Apple, Kiwi, Banana, Lemon, Cherry]", rows(70));
			tap(item(33)); // Delete where Name=Banana
			assertEquals("[Apple, Kiwi, Lemon, Cherry]", rows(70));
			String rows = "[{\"Id\":\"1\",\"Name\":\"Apple\",\"Price\":\"1\",\"Day\":\"03.01.2024\",\"Color\":\"red\",\"FlexcoderDBStatus\":\"0\"},"
					+ "{\"Id\":\"5\",\"Name\":\"Kiwi\",\"Price\":\"7\",\"Day\":\"\",\"Color\":\"green\",\"FlexcoderDBStatus\":\"0\"},"
					+ "{\"Id\":\"4\",\"Name\":\"Lemon\",\"Price\":\"9,5\",\"Day\":\"05.01.2024\",\"Color\":\"yellow\",\"FlexcoderDBStatus\":\"0\"},"
					+ "{\"Id\":\"3\",\"Name\":\"Cherry\",\"Price\":\"100\",\"Day\":\"02.01.2024\",\"Color\":\"red\",\"FlexcoderDBStatus\":\"0\"}]";
			tap(item(34));
			assertEquals(rows, text(35));
			assertEquals("Apple 1", text(11));
			tap(item(36)); // Prepare Content: the Color of item 11's row
			assertEquals("red", text(37));

			// the saves run on a background executor; then the app starts again on the same storage
			ShadowLooper.idleMainLooper();
			Thread.sleep(1000);
			run.controller.pause().stop();
			run.start();
			tap(item(34));
			waitFor(() -> rows.equals(text(35)));
			assertEquals("Apple 1", text(11));

			tap(item(38)); // Clear Table
			tap(item(34));
			assertEquals("[]", text(35));
			assertTrue(text(11).isEmpty());
			assertEquals("[]", rows(70));
		}
	}
}
