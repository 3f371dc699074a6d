/*
 * Runs the widgets sample to check picture items 21 and 22 by one pixel of their shown bitmaps and
 * by a tap. It also asks ImageCache for an image that the local content server lacks and expects
 * the failure to reach the waiter.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import android.graphics.drawable.BitmapDrawable;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.PictureItem;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ImageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	/**
	 * Casts to PictureItem and to BitmapDrawable, so it throws unless the item is a picture
	 * showing a bitmap; callers wait for the drawable to be set first.
	 */
	private static int shownPixel(int id) {
		return ((BitmapDrawable) ((PictureItem) AppRun.item(id)).imageView.getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void picturesShowTheDefinitionsImageAndTheBundledOneAndAnswerATouch() throws Exception {
		try (AppRun run = Widgets.start()) {
			// resource 900 comes with the definition (RESOURCES), 901 from the bundled 901Phone.dat
			AppRun.waitFor(() -> ((PictureItem) AppRun.item(21)).imageView.getDrawable() != null);
			assertEquals(0xFFDC0000, shownPixel(21));
			AppRun.waitFor(() -> ((PictureItem) AppRun.item(22)).imageView.getDrawable() != null);
			assertEquals(0xFF00A000, shownPixel(22));
			AppRun.tap(AppRun.item(21));
			Widgets.waitStatus("picture touched");
		}
	}

	@Test
	public void aFailedDownloadReachesItsWaiter() throws Exception {
		try (AppRun run = Widgets.start()) {
			// A one-element array, because the anonymous callback may only capture effectively
			// final locals.
			String[] error = { null };
			ImageCallback waiter = new ImageCallback() {
				public void onImageLoaded(Bitmap bitmap) {
				}

				public void onImageError(String s) {
					error[0] = s;
				}
			};
			// the content server has no such image
			String url = "http://localhost:" + AppRun.PORT + "/none.png";
			// The call gives null at once; the failure comes later through onImageError, with the
			// URL as its text.
			assertNull(ImageCache.instance.getImage(waiter, url));
			AppRun.waitFor(() -> error[0] != null);
			assertEquals(url, error[0]);
		}
	}
}
