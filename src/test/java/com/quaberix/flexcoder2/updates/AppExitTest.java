/*
 * Checks the restart, close and store buttons of the updates sample. @Before starts a new app,
 * then installs Served.ExitRecorder, which records the System.exit status and throws instead of
 * ending the JVM. @After restores the earlier manager before closing the run. The recorder goes in
 * only after start, so startup runs under the previous manager.
 */
package com.quaberix.flexcoder2.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {
	AppRun run;
	DynamicActivity activity;
	/**
	 * JUnit makes a new instance per test, so status starts null and an assertion on it fails when
	 * no exit was tried.
	 */
	final Served.ExitRecorder exits = new Served.ExitRecorder();
	SecurityManager before;

	@Before
	public void start() throws Exception {
		run = new AppRun(new File("samples/updates"));
		activity = run.start();
		before = System.getSecurityManager();
		System.setSecurityManager(exits);
	}

	@After
	public void stop() {
		// Restored before close, so the recorder is out even if closing the run throws.
		System.setSecurityManager(before);
		run.close();
	}

	@Test
	public void restartRelaunchesTheAppAndEndsTheProcess() {
		AppRun.tap(AppRun.item(15));
		// Restart must exit with status 2, start DynamicActivity again and leave an alarm
		// scheduled.
		assertEquals(Integer.valueOf(2), exits.status);
		assertEquals("com.quaberix.flexcoder2.activities.DynamicActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void closeEndsTheProcess() {
		AppRun.tap(AppRun.item(16));
		assertEquals(Integer.valueOf(0), exits.status);
	}

	@Test
	public void goStoreOpensTheAppsStorePage() {
		AppRun.tap(AppRun.item(17));
		// This start is read from the application's shadow rather than the activity's.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.quaberix.flexcoder2", intent.getDataString());
	}
}
