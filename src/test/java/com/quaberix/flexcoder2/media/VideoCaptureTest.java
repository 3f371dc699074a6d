/*
 * Taps video item 31 and checks that the started intent is ACTION_VIDEO_CAPTURE with a duration
 * limit of 5 seconds. It answers twice. First, RESULT_OK with no intent must leave label 32
 * unchanged. Then a media store Uri, whose cache file MediaHost's provider serves, must make label
 * 32 show "[*!" followed by that file's path.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureTest {

	@Test
	public void recordedVideoIsAttached() throws Exception {
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();
			AppRun.tap(AppRun.item(31));
			ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, asked.intent.getAction());
			assertEquals(5, asked.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
			// a camera app that answers OK with no intent leaves the label as it was
			String shown = AppRun.text(32);
			shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
			// This is compared right after the result with no wait.
			assertEquals(shown, AppRun.text(32));
			// the camera app records and hands back the video's media store Uri
			Uri video = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/5");
			// The file is written before the result, so the _data path the provider reports names
			// an existing file.
			Files.write(MediaHost.MediaStoreProvider.file(video).toPath(), new byte[] {1, 2, 3});
			shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(video));
			String path = MediaHost.MediaStoreProvider.file(video).getAbsolutePath();
			// The expected path is the one the provider's query reports in _data for this Uri.
			AppRun.waitFor(() -> ("[*!" + path).equals(AppRun.text(32)));
		}
	}
}
