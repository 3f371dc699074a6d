/*
 * Starts the widgets sample, checks that item 12 reads "Start timer" while the status label reads
 * "ready", then taps item 12 and waits until the status becomes "tick".
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelButtonTimerTest {

	@Test
	public void labelButtonStartsTheTimerWhoseLoopWritesTheStatus() throws Exception {
		try (AppRun run = Widgets.start()) {
			assertEquals("Start timer", AppRun.text(12));
			assertEquals("ready", Widgets.status());
			AppRun.tap(AppRun.item(12));
			Widgets.waitStatus("tick");
		}
	}
}
