package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.data.Screen.rows;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.data.Screen.type;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** samples/data: data source 1 (Fruits sorted by Price), 2 (filter, join, sort by date), 3 (distinct). */
@RunWith(RobolectricTestRunner.class)
public class CursorAndViewsTest {

	@Test
	public void cursorAndBoundViewsShowTheirRows() throws Exception {
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			// prices 9 < 9,5 < 10 < 100 sort as numbers, not as text
			assertEquals("Banana 9", text(11));
			String[] seen = new String[6];
			int[] buttons = {14, 14, 14, 14, 13, 15};
			for (int i = 0; i < buttons.length; i++) {
				tap(item(buttons[i]));
				seen[i] = text(11);
			}
			// Next stops at the last row; Previous and Last move within the rows
			assertEquals("[Lemon 9,5, Apple 10, Cherry 100, Cherry 100, Apple 10, Cherry 100]", java.util.Arrays.toString(seen));
			tap(item(12));
			assertEquals("Banana 9", text(11));
			type(16, "2");
			tap(item(17));
			assertEquals("Apple 10", text(11));
			type(16, "9");
			tap(item(17));
			assertEquals("Cherry 100", text(11));
			tap(item(19));
			assertEquals("4", text(18));
			// distinct colours: two rows
			assertEquals("2", text(24));

			// no filter text: every row, the latest day first, joined with its colour, with the virtual Shop column
			assertEquals("Lemon #FFFF00 Market", text(22));
			type(20, "c");
			tap(item(21));
			assertEquals("Cherry #FF0000 Market", text(22));
			assertEquals("[Cherry]", rows(74)); // the TREE the same Databind Object names
			type(20, "Ap");
			tap(item(21));
			assertEquals("Apple #FF0000 Market", text(22));
		}
	}

	@Test
	public void indentedRowsOfATableWithTwoIndexedColumns() throws Exception {
		// a copy of the sample written by hand: each cell on a line of its own, and Fruits indexed on two columns
		File folder = AppRun.copy("samples/data", "</COLUMNS><ROWS><ROW><P V=\"1\"/>", "</COLUMNS><INDEXEDCOLUMNS><COLUMN Name=\"Name\"/><COLUMN Name=\"Color\"/></INDEXEDCOLUMNS><ROWS><ROW><P V=\"1\"/>",
				"\"/><P V=", "\"/>\n    <P V=");
		try (AppRun run = new AppRun(folder)) {
			run.start();
			assertEquals("Banana 9", text(11));
		}
	}
}
