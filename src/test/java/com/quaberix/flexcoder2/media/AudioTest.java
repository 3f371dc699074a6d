/*
 * Registers a 2000 ms, zero-delay media entry for the sample's tone URL so ShadowMediaPlayer can
 * prepare it. It then taps items 62 to 67 in turn, each time waiting for label 61 to show the
 * expected text for start, pause, resume, stop, recording and recorded.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Test
	public void audioPlaysPausesResumesStopsAndRecords() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18090/tone.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		try (MediaHost host = new MediaHost()) {
			host.start();
			MediaHost.tapUntil(62, 61, "On Start");
			MediaHost.tapUntil(63, 61, "On Pause");
			MediaHost.tapUntil(64, 61, "On Resume");
			MediaHost.tapUntil(65, 61, "On Stop");
			MediaHost.tapUntil(66, 61, "recording");
			MediaHost.tapUntil(67, 61, "recorded");
		}
	}
}
