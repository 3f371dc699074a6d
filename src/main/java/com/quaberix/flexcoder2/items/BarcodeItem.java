/*
 * Turns a tap into a camera capture and the captured picture into the item's value. The click
 * listener calls scan, which registers this item as DynamicActivity's result handler and starts
 * the capture under REQUEST_SCAN. onActivityResult filters the reply, converts the bitmap's pixels
 * to a luminance source and lets ZXing's MultiFormatReader decode it. On success the text is
 * stored with setValue before the event fires; any exception, including no code found, is printed
 * and swallowed.
 */
package com.quaberix.flexcoder2.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

/**
 * Barcode scanner: a tap opens the device camera, the code in the returned picture is read and
 * becomes the item's value, then On Capture Barcode fires. A picture without a readable code
 * changes nothing.
 */
public class BarcodeItem extends BaseItem implements ActivityResultListener {

	/**
	 * Identifies this capture's reply; onActivityResult returns early for any other request code.
	 */
	private static final int REQUEST_SCAN = 1010;

	public BarcodeItem(Context appContext, PageContainer parent, int id) {
		super(appContext, parent, id);

		this.type = ItemTypes.TYPE_BARCODE;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});
	}

	public void scan() {
		// Set before the capture starts so that the reply can reach this item's onActivityResult.
		DynamicActivity.instance.activityResultHandler = this;
		DynamicActivity.instance.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SCAN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture or a reply without extras ends here and leaves the value unchanged.
		if (requestCode != REQUEST_SCAN || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null)
			return;
		try {
			// Without an output URI, ACTION_IMAGE_CAPTURE returns a small preview bitmap under the
			// "data" extra.
			Bitmap picture = (Bitmap) data.getExtras().get("data");
			int[] pixels = new int[picture.getWidth() * picture.getHeight()];
			// Copies the bitmap as ARGB ints, row by row with a stride of the bitmap's width,
			// which is the layout RGBLuminanceSource expects.
			picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
			RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
			// decode throws when no code is found, so the catch below skips both setValue and the
			// event.
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setValue(text);
			// Fires only after setValue, so event handlers already see the decoded text.
			performEvent(EventBinding.ON_CAPTURE_BARCODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
