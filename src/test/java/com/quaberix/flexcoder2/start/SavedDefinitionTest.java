package com.quaberix.flexcoder2.start;

import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.ImageButtonItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedDefinitionTest {

	@Test
	public void savedNewerDefinitionShowsWithoutTheServer() throws Exception {
		try (AppRun run = new AppRun(new File("samples/widgets"))) {
			run.start();
			// the first run is left stopped: the next start is a new launch of the app
			run.controller.pause().stop();
		}
		AppRun offline = new AppRun(null);
		offline.start();
		// its page 100001 has a PICTURE (21) and a selected BUTTON (15)
		assertTrue(((ImageButtonItem) AppRun.item(15)).selected);
		assertTrue(AppRun.item(21).isShown());
	}
}
