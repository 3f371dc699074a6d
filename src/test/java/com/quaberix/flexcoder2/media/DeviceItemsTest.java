/*
 * Taps item 90 and waits until label 91 shows Build.MODEL. It then expects label 92 to hold the
 * current year from the test's own Calendar, and label 93 to hold any non-empty text.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceItemsTest {

	@Test
	public void systemItemsAreReadIntoLabels() throws Exception {
		try (MediaHost host = new MediaHost()) {
			host.start();
			AppRun.tap(AppRun.item(90));
			AppRun.waitFor(() -> android.os.Build.MODEL.equals(AppRun.text(91)));
			assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), AppRun.text(92));
			assertTrue(AppRun.text(93).length() > 0);
		}
	}
}
