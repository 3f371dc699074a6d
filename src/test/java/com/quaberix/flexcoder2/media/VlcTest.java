/*
 * Checks that a stream item keeps an rtsp address set by a button tap and ignores a later ftp
 * address.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class VlcTest {

	@Test
	public void streamUrlOfAKnownSchemeIsTaken() throws Exception {
		try (MediaHost host = new MediaHost()) {
			host.start();
			// After the tap, item 50 must hold the rtsp address that the refused ftp value is
			// compared against below.
			AppRun.tap(AppRun.item(52));
			assertEquals("rtsp://127.0.0.1:18554/live", AppRun.item(50).getPropertyValue("Url"));
			// another scheme is refused: the stream keeps its address
			AppRun.item(50).setPropertyValue("Url", "ftp://127.0.0.1/live");
			assertEquals("rtsp://127.0.0.1:18554/live", AppRun.item(50).getPropertyValue("Url"));
		}
	}
}
