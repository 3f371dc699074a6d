package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class VlcTest {

	@Test
	public void streamUrlStartsThePlayer() throws Exception {
		try (MediaHost host = new MediaHost()) {
			host.start();
			MediaHost.tapUntil(52, 51, "On Start");
			assertEquals("rtsp://127.0.0.1:18554/live", AppRun.item(50).getPropertyValue("Url"));
		}
	}
}
