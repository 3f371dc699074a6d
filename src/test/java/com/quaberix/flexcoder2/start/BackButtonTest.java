/*
 * Taps item 14 on the first page, waits for page 2, then presses back and expects page 100001
 * again.
 */
package com.quaberix.flexcoder2.start;


import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackButtonTest {

	@Test
	public void backButtonRunsThePagesBackActions() throws Exception {
		try (AppRun run = new AppRun(new File("samples"))) {
			DynamicActivity activity = run.start();
			AppRun.tap(AppRun.item(14));
			// The wait comes before the back press so that back runs on page 2 and not on the
			// first page.
			AppRun.waitFor(() -> AppRun.shownPage().id == 2);
			activity.onBackPressed();
			AppRun.waitFor(() -> AppRun.shownPage().id == 100001);
		}
	}
}
