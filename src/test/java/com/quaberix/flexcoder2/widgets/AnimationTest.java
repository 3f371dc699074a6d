/*
 * Checks two animation items of the widgets sample. Item 23 runs an AnimationDrawable built from
 * its data source's images. Item 53 shows a built-in set of 24 distinct frames. Item 53 is then
 * run on, stopped and switched to another Animation Type, whose 15-frame animation must start
 * running.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.AnimationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void pageLoadStartsTheAnimationOverTheImagesOfItsDataSource() throws Exception {
		try (AppRun run = Widgets.start()) {
			AnimationDrawable animation = (AnimationDrawable) AppRun.find(AppRun.item(23), ImageView.class).getDrawable();
			assertTrue(animation.isRunning());
			// one frame per row: images 900, 901, 900 over 0.3 s
			assertEquals(3, animation.getNumberOfFrames());
			// Each frame lasts 100 ms, giving the 0.3 s over three frames.
			assertEquals(100, animation.getDuration(0));
			// Frame 1 is the second row's image, whose pixel at (1, 1) is opaque green 0xFF00A000.
			assertEquals(0xFF00A000, ((BitmapDrawable) animation.getFrame(1)).getBitmap().getPixel(1, 1));
			// a built-in Animation Type 3 shows the drawables anim_3_0 to anim_3_23
			AnimationDrawable builtIn = (AnimationDrawable) AppRun.find(AppRun.item(53), ImageView.class).getDrawable();
			assertEquals(24, builtIn.getNumberOfFrames());
			Bitmap first = ((BitmapDrawable) builtIn.getFrame(0)).getBitmap();
			Bitmap second = ((BitmapDrawable) builtIn.getFrame(1)).getBitmap();
			assertNotNull(first);
			// Different pixels show the frames are separate images and not one repeated.
			assertNotEquals(first.getPixel(1, 1), second.getPixel(1, 1));
			// stopped late in its 24 frames, it switches to Animation Type 10's 15 frames
			AnimationItem item = (AnimationItem) AppRun.item(53);
			// Advances the main looper 20 * 80 + 40 = 1640 ms, so the animation is late in its 24
			// frames when stopped.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * 80 + 40));
			item.stopAnimation();
			item.setPropertyValue("Animation Type", "10");
			AnimationDrawable shorter = (AnimationDrawable) AppRun.find(item, ImageView.class).getDrawable();
			// The drawable read after the change has 15 frames and runs, although stopAnimation
			// came just before.
			assertEquals(15, shorter.getNumberOfFrames());
			assertTrue(shorter.isRunning());
		}
	}
}
