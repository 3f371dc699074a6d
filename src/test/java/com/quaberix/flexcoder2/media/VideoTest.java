/*
 * Runs the media sample's video item through pause, resume, stop, start and two recording steps,
 * each a tapUntil call given two item ids and the status text it expects. It then checks that
 * tapping item 48 starts the full-screen player activity with the clip's url.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quaberix.flexcoder2.activities.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void videoPlaysPausesResumesStopsAndRecords() throws Exception {
		// try-with-resources closes the MediaHost on every exit from the block, including a failed
		// assertion.
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();
			MediaHost.tapUntil(43, 41, "On Pause");
			MediaHost.tapUntil(44, 41, "On Resume");
			// This check sits after On Resume and before the stop step, so playback is tested
			// while the video should be running.
			assertTrue(AppRun.find(AppRun.item(40), VideoView.class).isPlaying());
			MediaHost.tapUntil(45, 41, "On Stop");
			MediaHost.tapUntil(42, 41, "On Start");
			MediaHost.tapUntil(46, 41, "recording");
			MediaHost.tapUntil(47, 41, "recorded");
			// Play Video Url: the full-screen player gets the url
			AppRun.tap(AppRun.item(48));
			// Robolectric records started activities instead of launching them, so the intent from
			// the tap is read back here.
			Intent player = shadowOf(activity).getNextStartedActivity();
			assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
			assertEquals("http://127.0.0.1:18090/clip.mp4", player.getStringExtra("url"));
		}
	}
}
