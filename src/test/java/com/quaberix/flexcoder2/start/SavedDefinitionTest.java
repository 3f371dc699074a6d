package com.quaberix.flexcoder2.start;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedDefinitionTest {

	@Test
	public void savedNewerDefinitionShowsWithoutTheServer() throws Exception {
		try (AppRun run = new AppRun(new File("samples"))) {
			run.start();
			// the first run is left stopped: the next start is a new launch of the app
			run.controller.pause().stop();
		}
		AppRun offline = new AppRun(null);
		offline.start();
		assertEquals("Hello", AppRun.firstText(AppRun.item(11)).getText().toString());
	}
}
