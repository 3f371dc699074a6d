/*
 * Starts the video player activity under Robolectric with a url extra, checks that its layout
 * holds a VideoView and a shown progress bar, then calls its error handler directly and expects
 * the error to be reported as handled and the activity to be finishing.
 */
package com.quaberix.flexcoder2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void videoPlayerShowsItsLayoutAndClosesOnError() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("url", "file:///sdcard/quaberix/clip.mp4");
		// setup() takes the activity through create, start and resume, so its layout is inflated
		// before the lookups below.
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		assertTrue(activity.findViewById(ResourceIds.Id.videoView) instanceof VideoView);
		assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.Id.progressBar1).getVisibility());
		// The player argument is null; the handler must return true and then finish the activity.
		assertTrue(activity.onError(null, 1, 0));
		assertTrue(activity.isFinishing());
	}
}
