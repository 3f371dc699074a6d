/*
 * Starts one app at version 4 and stops its server. It then lets three nested AppRuns serve other
 * definitions, checking which dialog each check brings. Version 5 gives the content Update dialog.
 * A newer forced AppVersion gives the dialog with Quit. An equal version shows nothing new.
 * Dialogs are told apart by comparing the latest alert dialog with the one saved before each tap.
 */
package com.quaberix.flexcoder2.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.widget.TextView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

	@Test
	public void updateTypeTheServerSendsChoosesTheDialog() throws Exception {
		try (AppRun run = new AppRun(Served.definition("Version=\"4\""))) {
			run.start();
			// the app now has version 4; the server gets a newer one to offer
			run.server.stop();
			try (AppRun newer = new AppRun(Served.definition("Version=\"5\""))) {
				AppRun.tap(AppRun.item(13));
				// The latest dialog stays null until the answer shows one.
				AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
				assertEquals("New content is ready", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
				dialog.dismiss();
			}
			// a newer app version that the definition marks forced: the forced app update dialog
			try (AppRun newer = new AppRun(Served.definition("Version=\"4\" AppVersion=\"2.0\" UpdateForced=\"1\""))) {
				// The content dialog is saved so the wait below ends only when a different dialog
				// appears.
				AlertDialog optional = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				AppRun.tap(AppRun.item(13));
				AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
				assertEquals("This version is no longer supported", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			}
			// nothing newer: the answer replaces the pending forced update and asks nothing
			try (AppRun same = new AppRun(Served.definition("Version=\"4\""))) {
				AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				// A dismissed dialog stays the latest one recorded, so assertSame below proves no
				// newer dialog was shown.
				forced.dismiss();
				AppRun.tap(AppRun.item(13));
				// The wait ends once pendingRequestCode is no longer 5, which the test takes as
				// the answer having been handled.
				AppRun.waitFor(() -> DynamicActivity.pendingRequestCode != 5);
				assertSame(forced, ShadowAlertDialog.getLatestAlertDialog());
			}
		}
	}
}
