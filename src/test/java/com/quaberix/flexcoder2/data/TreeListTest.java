package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.data.Screen.list;
import static com.quaberix.flexcoder2.data.Screen.rows;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * samples/data: TREE list 70 over data source 1, rows from its template with the template data its DATA
 * gives after its PROPERTIES; On Item Selected copies the row's Name.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeListTest {

	@Test
	public void listShowsTemplateRowsAndSelectsOne() throws Exception {
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			assertEquals("[Banana, Lemon, Apple, Cherry]", rows(70));
			tap(list(70)); // the middle of the list: its second row
			assertEquals("Lemon", text(73));
		}
	}

	@Test
	public void aListOverAFilterBoundToItsOwnPageLoadsOnce() throws Exception {
		try (AppRun run = new AppRun(new File("samples/data"))) {
			run.start();
			// TREE 74 (Visible in its DATA) over data source 2, whose filter reads edit box 20 of this page
			assertTrue(rows(74), rows(74).startsWith("[Lemon"));
		}
	}
}
