package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void pageLoadStartsTheAnimationOverTheImagesOfItsDataSource() throws Exception {
		try (AppRun run = Widgets.start()) {
			AnimationDrawable animation = (AnimationDrawable) Widgets.find(AppRun.item(23), ImageView.class).getDrawable();
			assertTrue(animation.isRunning());
			// one frame per row: images 900, 901, 900 over 0.3 s
			assertEquals(3, animation.getNumberOfFrames());
			assertEquals(100, animation.getDuration(0));
			assertEquals(0xFF00A000, ((BitmapDrawable) animation.getFrame(1)).getBitmap().getPixel(1, 1));
		}
	}
}
