/*
 * Draws a horizontal stroke and taps Send, which fills the label from the board. It expects the
 * label to read "[*!" followed by a file path, the cache manager's attachments to map that value
 * to the path, and the saved image to be 300 wide with a blue stroke over the pale background.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.media.MediaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDataTest {

	@Test
	public void imageDataNamesTheSavedDrawingAsAnAttachment() throws Exception {
		// Robolectric registers MediaHost's provider under the MediaStore authority, so content
		// resolver calls to that authority during the run reach it.
		Robolectric.setupContentProvider(MediaHost.MediaStoreProvider.class, MediaStore.AUTHORITY);
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			Board.drag(30, 150, 150, 150, 270, 150);
			// Send copies the board's Image Data into the label
			AppRun.tap(AppRun.item(Board.SEND));
			String value = AppRun.text(Board.LABEL);
			assertTrue(value, value.startsWith("[*!"));
			// The path is everything after the three-character marker.
			String path = value.substring(3);
			assertEquals(path, CacheManager.getInstance().getAttachments().get(value));
			Bitmap saved = Board.decode(new File(path));
			assertEquals(300, saved.getWidth());
			// (150,150) lies on the stroke, and (150,60) is 90 pixels above it on empty board.
			int stroke = saved.getPixel(150, 150), empty = saved.getPixel(150, 60);
			// The checks use channel ranges rather than exact colours. The stroke must be strongly
			// blue with little red. The empty point must match the ffffcc background, whose blue
			// channel of 204 falls between 150 and 250.
			assertTrue(Integer.toHexString(stroke), Color.blue(stroke) > 200 && Color.red(stroke) < 60);
			assertTrue(Integer.toHexString(empty), Color.red(empty) > 200 && Color.blue(empty) > 150 && Color.blue(empty) < 250);
		}
	}
}
