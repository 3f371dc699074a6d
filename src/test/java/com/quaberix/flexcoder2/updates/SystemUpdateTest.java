/*
 * Downloads version 4 from a served definition, stops the app, then launches it again with no
 * server and waits for the saved update's label.
 */
package com.quaberix.flexcoder2.updates;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SystemUpdateTest {

	private static String label() {
		return AppRun.text(11);
	}

	@Test
	public void downloadedUpdateIsSavedAndShownAfterARestartWithoutTheServer() throws Exception {
		try (AppRun run = new AppRun(new File("samples/updates"))) {
			run.start();
			// The first server is stopped so the nested AppRun serves the newer definition
			// instead.
			run.server.stop();
			try (AppRun newer = new AppRun(Served.definition("Version=\"4\""))) {
				AppRun.tap(AppRun.item(14));
				AppRun.waitFor(() -> label().equals("Content updated"));
			}
			// Leaving the first launch stopped makes the AppRun(null) start a new launch.
			run.controller.pause().stop();
		}
		new AppRun(null).start();
		// Served.definition writes Version="4" with its quotes turned to single ones, hence this
		// text.
		AppRun.waitFor(() -> label().equals("Served Version='4'"));
	}
}
