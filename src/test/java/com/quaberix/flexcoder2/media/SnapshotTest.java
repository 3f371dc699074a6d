/*
 * Drives the media sample's photo items through a simulated camera and gallery. camera() acts as
 * the camera app. It takes the app's request to ImageCaptureActivity, builds that activity, writes
 * a 640x480 JPEG through the output Uri it asks for, and passes the result back to the main
 * activity. The test taps the capture item and checks the attachment key, the file and the scaled
 * bitmap. It then answers a gallery pick with a media store Uri served by MediaHost's provider,
 * and finally runs the camera path again for another item.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ImageCaptureActivity;
import com.quaberix.flexcoder2.items.PhotoPickerItem;
import com.quaberix.flexcoder2.managers.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotTest {

	static void photo(File file, int width, int height) throws Exception {
		// Parent folders are made first, because FileOutputStream does not create them.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap compressed as JPEG at quality 90 gives a real image file of the given
			// size.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The app's capture activity opens the camera, which writes a 640x480 photo through the Uri it was handed. */
	static void camera(DynamicActivity activity) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageCaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
		// on a device this is /sdcard/quaberix, which the app makes at its start
		new File(asked.intent.getStringExtra("url")).getParentFile().mkdirs();
		// setup takes the activity through create, start and resume, and that is where it makes
		// the camera request read next.
		ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class, asked.intent).setup().get();
		ShadowActivity.IntentForResult shot = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// EXTRA_OUTPUT is the Uri the camera is expected to write the photo to.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File taken = new File(capture.getCacheDir(), "shot.jpg");
		photo(taken, 640, 480);
		// The photo is written through a descriptor the content resolver opens for the output Uri,
		// the way a camera app's write would arrive.
		try (FileOutputStream out = new FileOutputStream(capture.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
			out.write(Files.readAllBytes(taken.toPath()));
		}
		// The capture activity gets RESULT_OK with no data, since the photo is already at the Uri.
		shadowOf(capture).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// The result code the capture activity set is forwarded to the main activity for its
		// original request.
		shadowOf(activity).receiveResult(asked.intent, shadowOf(capture).getResultCode(), null);
	}

	@Test
	public void photosFromCameraAndGalleryAreScaledAndAttached() throws Exception {
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();
			// Screen Capture: the camera's photo, shrunk to MaxWidth x MaxHeight, its Image Data into the label
			AppRun.tap(AppRun.item(21));
			camera(activity);
			AppRun.waitFor(() -> AppRun.text(22).startsWith("[*!"));
			String key = AppRun.text(22);
			// substring(3) drops the three-character "[*!" prefix to leave the file path.
			assertTrue(new File(key.substring(3)).length() > 0);
			assertEquals(key.substring(3), CacheManager.getInstance().getAttachments().get(key));
			// Item 20 must come out no wider than 64 after starting from 640.
			assertTrue(((PhotoPickerItem) AppRun.item(20)).bitmap.getWidth() <= 64);

			// a tap on the gallery item: the picked image comes back as a media store Uri
			AppRun.tap(AppRun.item(24));
			ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
			// The started intent carries the pick intent in EXTRA_INTENT, so the inner intent's
			// action is what gets checked.
			assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/77");
			// Row 77's cache file is written before the result, so the provider's _data column
			// names a real 100x100 JPEG.
			photo(MediaHost.MediaStoreProvider.file(picked), 100, 100);
			shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
			AppRun.waitFor(() -> AppRun.item(24).getPropertyValue("Image Data").startsWith("[*!"));
			// Item 24's picture must come out no wider than 32.
			assertTrue(((PhotoPickerItem) AppRun.item(24)).bitmap.getWidth() <= 32);

			// Print Screen opens the camera for the gallery item
			AppRun.tap(AppRun.item(23));
			camera(activity);
			// The label has to differ from the first key and still be an attachment key, so the
			// second capture gave a different path.
			AppRun.waitFor(() -> !key.equals(AppRun.text(22)) && AppRun.text(22).startsWith("[*!"));
		}
	}
}
