/*
 * Encodes the Data text as a QR code with ZXing and draws it into the Source component, which must
 * be a snapshot photo picker. It fires ON_SUCCESS after drawing, or ON_ERROR if encoding or
 * drawing fails. perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PhotoPickerItem;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class QrCodeAction extends Action {
	private static String sourceName = "Source";
	private static String dataName = "Data";
	
	public QrCodeAction(Context context) {
		super(context, generateBarcode);
	}

	@Override
	public String perform() {
		try {
			ItemBinding sourceParam = findProperty(sourceName);
			ItemBinding dataParam = findProperty(dataName);
			
			// With no Source binding or no component, nothing is drawn and no event fires.
			if(sourceParam != null) {
				BaseItem targetComp =  sourceParam.getComponent();
				
				if(targetComp != null) {
					// A target of any other type returns at once, without firing an event.
					if(targetComp.type.compareTo(ItemTypes.TYPE_SNAPSHOT) != 0)
						return null;
					
					try {
						// A missing Data binding throws here and ends in ON_ERROR.
						String data = dataParam.getTextValue();
						PhotoPickerItem photoPicker = (PhotoPickerItem) targetComp;
						int maxWidth = photoPicker.getMaxWidth();
						int maxHeight = photoPicker.getMaxHeight();
						
						// the code is drawn as a square of the smaller side
						if(maxWidth <= maxHeight)
							maxHeight = maxWidth;
						else
							maxWidth = maxHeight;
						
						QRCodeWriter barcodeWriter = new QRCodeWriter();
						// For a 300 by 200 picker, both sides become 200, so the matrix is 200 by
						// 200.
						BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.QR_CODE, maxWidth, maxHeight);
						// Both sides are equal after the squaring step, so the argument order
						// gives the same size.
						Bitmap bmp = Bitmap.createBitmap(maxHeight, maxWidth, Bitmap.Config.RGB_565);

						// Each set module is painted black and each other pixel white. The pixel
						// loops use the same squared size as the matrix.
						for (int x = 0; x < maxWidth; x++)
							for (int y = 0; y < maxHeight; y++)
								bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);

						((PhotoPickerItem)targetComp).setImageBitmap(bmp, null);
						
						bindEvent(EventBinding.ON_SUCCESS);
					} catch(Exception e) {
						bindEvent(EventBinding.ON_ERROR);
					}
				}
			}
		} catch(Exception e) {
			
		}
		
		return null;
	}
	
	@Override
	public void initialize() {
		EventBinding binding;
		binding = new EventBinding(context, EventBinding.ON_SUCCESS);
		events.add(binding);
		binding = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(binding);
	}
}
