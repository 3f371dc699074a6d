/*
 * Starts the app on the samples definition and checks the first page's two texts. The first test
 * uses it as served. The second uses a copy with FONTS and DATASOURCES blocks, whitespace between
 * their children, added after the closing APPLICATION tag.
 */
package com.quaberix.flexcoder2.start;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void servedDefinitionShowsItsFirstPage() throws Exception {
		try (AppRun run = new AppRun(new File("samples"))) {
			run.start();
			assertEquals("Hello", AppRun.text(11));
			assertEquals("Greet", AppRun.text(13));
		}
	}

	@Test
	public void indentedFontsAndDataSourcesStillShowTheFirstPage() throws Exception {
		// whitespace text between the children of FONTS and DATASOURCES, as in an indented definition
		File folder = AppRun.copy("samples", "</APPLICATION>",
				"</APPLICATION><FONTS>\n  <FONT Name=\"Title.ttf\"/>\n</FONTS><DATASOURCES>\n  <DATASOURCE Id=\"1\" Name=\"Names\" Type=\"TABLE\"/>\n</DATASOURCES>");
		// Only the added elements and whitespace differ from the first test, so the same two texts
		// must show.
		try (AppRun run = new AppRun(folder)) {
			run.start();
			assertEquals("Hello", AppRun.text(11));
			assertEquals("Greet", AppRun.text(13));
		}
	}
}
