package com.quaberix.flexcoder2.updates;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateCheckTest {

	private static String label() {
		return AppRun.text(11);
	}

	@Test
	public void serverAnswersFromTheVersionItServesAgainstTheAppsVersion() throws Exception {
		try (AppRun run = new AppRun(new File("samples/updates"))) {
			run.start();
			AppRun.tap(AppRun.item(12));
			AppRun.waitFor(() -> label().equals("Up to date"));
		}
		try (AppRun newer = new AppRun(Served.definition("Version=\"4\""))) {
			AppRun.tap(AppRun.item(12));
			AppRun.waitFor(() -> label().equals("Update available"));
		}
		AppRun.tap(AppRun.item(12));
		AppRun.waitFor(() -> label().equals("Check failed"));
	}
}
