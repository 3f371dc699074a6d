package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.PhotoPickerItem;
import com.quaberix.flexcoder2.items.WebItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetActionsTest {

	private static AnimationDrawable frames(View view) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable)
			return (AnimationDrawable) ((ImageView) view).getDrawable();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AnimationDrawable found = frames(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void timerAnimationUrlParameterAndBarcode() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			// Start Timer: each tick's On Loop adds 1 to the label; Stop Timer ends the ticks
			tap(1001);
			AppRun.waitFor(() -> Integer.parseInt(text(1010)) >= 3);
			tap(1002);
			String stopped = text(1010);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(stopped, text(1010));

			// Stop Animation / Start Animation (the item starts its frames when it loads)
			tap(1004);
			assertFalse(frames(AppRun.item(1021)).isRunning());
			tap(1003);
			assertTrue(frames(AppRun.item(1021)).isRunning());

			// Get Url Query Parameter reads the web item's page address once the page has loaded
			WebView web = ((WebItem) AppRun.item(1022)).webView;
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			tap(1005);
			assertEquals("ada", text(1011));

			// Generate Barcode draws the QR code into the snapshot item
			tap(1006);
			assertEquals("qr ready", text(1012));
			Bitmap code = ((PhotoPickerItem) AppRun.item(1023)).bitmap;
			assertEquals(120, code.getWidth());
			assertEquals(Color.WHITE, code.getPixel(0, 0));
			boolean dark = false;
			for (int x = 0; x < 120 && !dark; x++)
				dark = code.getPixel(x, x) == Color.BLACK;
			assertTrue(dark);
		}
	}
}
