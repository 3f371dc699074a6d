// Stand-in for the chart library's native NImageDecoder: puts encoded image bytes into a bitmap.
package com.evnezo.NGraphics;

import com.evnezo.NFoundation.NData;

public class NImageDecoder {
    public static void decodeImage(NData data, NBitmap bitmap) {
        bitmap.pixelData = data;
    }
}
