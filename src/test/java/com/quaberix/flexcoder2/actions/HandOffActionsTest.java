/*
 * Checks that each hand-off button in the actions sample starts the intent its target needs,
 * reading the started intents off the activity's shadow in the order the taps produced them. It
 * covers a URL view, the file and video viewer activities with the address in a "url" extra, a
 * share chooser, a dial, an SMS with a body, and navigation aimed at a maps package. It also
 * covers a named activity of another package, whose action is reported to the static host listener
 * as well.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.OfficeFileDownloaderActivity;
import com.quaberix.flexcoder2.activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HandOffActionsTest {

	@Test
	public void eachHandOffStartsTheIntentOfItsApp() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			DynamicActivity activity = run.controller.get();
			ShadowActivity host = shadowOf(activity);
			// Drains the intents started while the app loaded, so the next read returns the one
			// from tap 901.
			while (host.getNextStartedActivity() != null)
				;
			tap(901);
			Intent url = host.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, url.getAction());
			assertEquals("http://example.com/a", url.getDataString());

			tap(902);
			Intent file = host.getNextStartedActivity();
			assertEquals(OfficeFileDownloaderActivity.class.getName(), file.getComponent().getClassName());
			assertEquals("http://127.0.0.1:18080/doc.pdf", file.getStringExtra("url"));

			tap(903);
			Intent video = host.getNextStartedActivity();
			assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
			assertEquals("http://127.0.0.1:18080/clip.mp4", video.getStringExtra("url"));

			tap(904);
			Intent chooser = host.getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser carries the share intent itself in its EXTRA_INTENT extra.
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("Look at this", share.getStringExtra(Intent.EXTRA_TEXT));

			tap(905);
			Intent call = host.getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, call.getAction());
			assertEquals("tel:5551234", call.getDataString());

			tap(906);
			Intent sms = host.getNextStartedActivity();
			assertEquals("sms:5551234", sms.getDataString());
			assertEquals("Hi there", sms.getStringExtra("sms_body"));

			// The package is installed into the shadow package manager before tap 907, whose
			// navigation intent names that package.
			PackageInfo maps = new PackageInfo();
			maps.packageName = "com.google.android.apps.maps";
			shadowOf(activity.getPackageManager()).installPackage(maps);
			tap(907);
			Intent navigate = host.getNextStartedActivity();
			assertEquals("com.google.android.apps.maps", navigate.getPackage());
			assertEquals("google.navigation:q=41.0, 29.0", navigate.getDataString());

			com.google.gson.JsonElement[] reported = new com.google.gson.JsonElement[1];
			// The listener is static, so it is set just for tap 908 and reset to null right after
			// it.
			DynamicActivity.activityListener = new DynamicActivity.ActivityListener() {
				public void onActivityReady(android.app.Activity ready) {
				}

				public void onNotification(com.google.gson.JsonElement message) {
				}

				public void onEvent(com.google.gson.JsonElement json) {
					reported[0] = json;
				}
			};
			tap(908);
			DynamicActivity.activityListener = null;
			// the host hears the action under its own type
			assertEquals("Open Application", reported[0].getAsJsonObject().getAsJsonArray("actions").get(0).getAsJsonObject().get("name").getAsString());
			Intent other = host.getNextStartedActivity();
			assertEquals("com.other.app", other.getComponent().getPackageName());
			assertEquals("com.other.app.MainActivity", other.getComponent().getClassName());
			// Runs whatever the last tap left queued on the main looper before the run is closed.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
