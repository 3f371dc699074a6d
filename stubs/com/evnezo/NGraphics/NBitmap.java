// Stand-in for the chart library's native NBitmap: keeps image bytes (encoded, as the code decodes pixelData with BitmapFactory).
package com.evnezo.NGraphics;

import android.graphics.Bitmap;

import com.evnezo.NFoundation.NData;
import com.evnezo.NFoundation.NObject;

import java.io.ByteArrayOutputStream;

public class NBitmap extends NObject {
    private final int format;
    NData pixelData;

    private NBitmap(int format) {
        this.format = format;
    }

    public static NBitmap bitmapWithFormat(int format) {
        return new NBitmap(format);
    }

    public static NBitmap makeGeneric(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        NBitmap result = new NBitmap(0);
        result.pixelData = NData.dataWithByteArray(out.toByteArray());
        return result;
    }

    public NData pixelData() {
        return pixelData;
    }
}
