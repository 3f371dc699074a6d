/*
 * Installs a package on the shadow package manager so that the navigation app counts as installed.
 * Then it starts the maps sample, taps marker 3 to select it, and taps Navigate. It checks the
 * intent the activity started: ACTION_VIEW, a navigation URI carrying the marker's point, and the
 * package it is bound to.
 */
package com.quaberix.flexcoder2.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.maps.GoogleMap;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job: Navigate hands the selected marker's point to the installed navigation app. */
@RunWith(RobolectricTestRunner.class)
public class NavigateTest {

	@Test
	public void navigateToSelectedMarker() throws Exception {
		// A package name and an ApplicationInfo are all that is filled in to register the package.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
		try (AppRun run = new AppRun(new File("samples/maps"))) {
			DynamicActivity activity = run.start();
			GoogleMap map = Maps.readyMap();
			// Selecting marker 3 sets the point Navigate reads, which is 40.99, 29.03.
			map.performMarkerClick(Maps.marker(map, "3"));

			AppRun.tap(AppRun.item(Maps.NAVIGATE));
			// The shadow records the started intent rather than launching anything, and this reads
			// it back.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			System.out.println("navigation intent: " + intent + " " + intent.getData());
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("google.navigation:q=40.99, 29.03", intent.getData().toString());
			assertEquals("com.google.android.apps.maps", intent.getPackage());
		}
	}
}
