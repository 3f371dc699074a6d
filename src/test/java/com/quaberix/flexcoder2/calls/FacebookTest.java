/*
 * Runs samples/calls and taps item 12, expecting label 11 to read "On Cancel". It then taps item
 * 14, expects label 13 to read "false", and prints a description of the shown page.
 */
package com.quaberix.flexcoder2.calls;

import static com.quaberix.flexcoder2.AppRun.firstText;
import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void loginEndsInCancelAndLogoutClearsTheProfile() throws Exception {
		try (AppRun run = new AppRun(new File("samples/calls"))) {
			run.start();
			tap(item(12));
			assertEquals("On Cancel", AppRun.text(11));
			tap(item(14));
			assertEquals("false", AppRun.text(13));
			// The printout goes to standard output, and no assertion depends on it.
			System.out.print(AppRun.describe(AppRun.shownPage()));
		}
	}
}
