/*
 * Taps item 80 and checks that the app asked for an image-capture activity. It answers with a
 * 200x200 bitmap drawn from a QR code that encodes FLEX-42, then waits until label 81 shows that
 * text.
 */
package com.quaberix.flexcoder2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeTest {

	@Test
	public void scannedCodeShows() throws Exception {
		try (MediaHost host = new MediaHost()) {
			DynamicActivity activity = host.start();
			AppRun.tap(AppRun.item(80));
			ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
			// the camera's picture of a QR code
			BitMatrix code = new QRCodeWriter().encode("FLEX-42", BarcodeFormat.QR_CODE, 200, 200);
			Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			// Each module of the matrix becomes one black or white pixel, with get(x, y) taking
			// the column first and then the row.
			for (int x = 0; x < 200; x++)
				for (int y = 0; y < 200; y++)
					picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			// The picture goes back as the "data" extra of an OK result to the request the app
			// made.
			shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
			AppRun.waitFor(() -> "FLEX-42".equals(AppRun.text(81)));
		}
	}
}
