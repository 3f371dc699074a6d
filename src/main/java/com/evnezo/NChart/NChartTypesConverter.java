/*
 * Converts values in both directions between Android or Java types and the native engine's types,
 * with most conversions written as same-named overload pairs. Enum-like values map to engine
 * integer codes through switches, and unknown inputs fall back to a fixed default. Null handling
 * varies: colors become transparent, fonts and bitmaps become null in one direction, and in the
 * other direction fonts fall back to a system font.
 */
package com.evnezo.NChart;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.evnezo.NFoundation.NData;
import com.evnezo.NFoundation.NPoint;
import com.evnezo.NFoundation.NRect;
import com.evnezo.NFoundation.NSize;
import com.evnezo.NFoundation.NString;
import com.evnezo.NGraphics.GL.NGLMargin;
import com.evnezo.NGraphics.NBitmap;
import com.evnezo.NGraphics.NColor;
import com.evnezo.NGraphics.NFont;
import com.evnezo.NGraphics.NImageDecoder;

import java.io.IOException;
import java.io.InputStream;

abstract class NChartTypesConverter {

    static int convertColor(NColor color3D) {
        // A null engine color becomes Color.TRANSPARENT rather than an exception.
        if (color3D == null) {
            return Color.TRANSPARENT;
        }

        return Color.argb(color3D.a(), color3D.r(),color3D.g(),color3D.b());
    }

    static NColor convertColor(int color){
        // The engine factory takes red, green, blue, alpha, while Color.argb above takes alpha
        // first.
        return NColor.colorWithRGBA(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    static NChartMargin convertMargin(NGLMargin value) {
        NChartMargin res = new NChartMargin();
        res.left = value.left();
        res.right = value.right();
        res.bottom = value.bottom();
        res.top = value.top();

        return res;
    }

    static NGLMargin convertMargin(NChartMargin value) {
        return new NGLMargin(value.left, value.right, value.bottom, value.top);
    }

    static NChartFont convertFont(NFont value) {
        if (value == null) {
            return null;
        }

        // Carries over the engine font's name, style and size.
        return new NChartFont(value.name().jString(), value.style(), value.size());
    }

    /**
     * Never hands back the user's null: a null font becomes a 12-point system font, and a name the
     * engine cannot resolve becomes a system font at the requested size.
     */
    static NFont convertFont(NChartFont value) {
        NFont result;

        if (value == null) {
            Log.w("NChart3D", "bad font specified, falling back to system font.");
            result = NFont.systemFontOfSize(12.0f);
        } else {
            result = NFont.fontWithName(
                NString.stringWithJString(value.getName()),
                value.getSize(),
                value.getStyle()
            );

            if (result == null) {
                Log.w("NChart3D", "bad font specified, falling back to system font.");
                result = NFont.systemFontOfSize(value.getSize());
            }
        }

        return result;
    }

    static NChartValue convertChartValue(int value) {
        // The engine codes are powers of two; any other value, such as 3, maps to X.
        switch(value) {
            case 1:
                return NChartValue.X;
            case 2:
                return NChartValue.Y;
            case 4:
                return NChartValue.Z;
            case 4096:
                return NChartValue.Open;
            case 8192:
                return NChartValue.High;
            case 1024:
                return NChartValue.Low;
            case 2048:
                return NChartValue.Close;
            default:
                return NChartValue.X;
        }
    }

    static int convertChartValue(NChartValue value) {
        // Inverse of the int overload, so each constant round-trips to its code.
        switch(value) {
            case X:
                return 1;
            case Y:
                return 2;
            case Z:
                return 4;
            case Open:
                return 4096;
            case High:
                return 8192;
            case Low:
                return 1024;
            case Close:
                return 2048;
            default:
                return 1;
        }
    }

    static PointF convertPoint(NPoint point) {
        return new PointF(point.x(), point.y());
    }

    static NPoint convertPoint(PointF point) {
        return new NPoint(point.x, point.y);
    }

    static PointF convertSize(NSize size) {
        return new PointF(size.width(), size.height());
    }

    static NSize convertSize(PointF size) {
        return new NSize(size.x, size.y);
    }

    /**
     * Turns origin plus size into edges; NRect(10, 20, 30, 40) becomes RectF(10, 20, 40, 60).
     */
    static RectF convertRect(NRect point) {
        return new RectF((float) point.x(), (float) point.y(),
                (float) point.x() + (float) point.width(), (float) point.y() + (float) point.height());
    }

    static NRect convertRect(RectF rect) {
        // Inverse of the above, using the RectF's top as the NRect y.
        return new NRect(rect.left, rect.top, rect.width(),
                rect.height());
    }

    static String convertStringNullProof(NString string) {
        return (string == null) ? null : string.jString();
    }

    /**
     * Reads the whole asset into a byte array, wraps it as NData and decodes it into a new engine
     * bitmap; an IOException is printed and yields null.
     */
    private NBitmap loadImageWithName(Context context, String path) {
        NBitmap bitmap = null;

        try {
            AssetManager assetManager = context.getAssets();
            InputStream stream = assetManager.open(path);
            byte[] bytearray = new byte[stream.available()];
            stream.read(bytearray);
            NData buffer = NData.dataWithByteArray(bytearray);
            if (buffer == null) {
                return null;
            }

            bitmap = NBitmap.bitmapWithFormat(0);
            NImageDecoder.decodeImage(buffer, bitmap);
            stream.close();

        } catch( IOException e ) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    static NBitmap convertBitmap(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        return NBitmap.makeGeneric(bmp);
    }

    static Bitmap convertBitmap(NBitmap bmp) {
        if (bmp == null) {
            return null;
        }

        byte[] array = bmp.pixelData().jByteArray();
        // BitmapFactory.decodeByteArray returns null when the pixel bytes are not in a decodable
        // image format.
        android.graphics.Bitmap newBmp = android.graphics.BitmapFactory.decodeByteArray(array, 0, array.length);
        return newBmp;
    }

    static Paint.Align convertTextAlignment(int alignment) {
        // 0 is left, 1 is right, and 2 or any unknown code is center, because default shares the
        // case 2 branch.
        switch (alignment) {
            case 0:
                return Paint.Align.LEFT;
            case 1:
                return Paint.Align.RIGHT;
            default:
            case 2:
                return Paint.Align.CENTER;
        }
    }

    static int convertTextAlignment(Paint.Align alignment) {
        switch (alignment) {
            case LEFT:
                return 0;
            case CENTER:
                return 2;
            case RIGHT:
                return 1;
            default:
                return 2;
        }
    }

    static NChartLineBreakMode convertLineBreakMode(int mode) {
        // Codes 7 and 6 also map to WordWrap and CharWrap, so they round-trip back as 2 and 1; any
        // unlisted code returns null.
        switch (mode) {
            case 2:
                return NChartLineBreakMode.WordWrap;
            case 1:
                return NChartLineBreakMode.CharWrap;
            case 0:
                return NChartLineBreakMode.None;
            case 3:
                return NChartLineBreakMode.TruncateHead;
            case 4:
                return NChartLineBreakMode.TruncateTail;
            case 5:
                return NChartLineBreakMode.TruncateMiddle;
            case 7:
                return NChartLineBreakMode.WordWrap;
            case 6:
                return NChartLineBreakMode.CharWrap;
            default:
                return null;
        }
    }

    static int convertLineBreakMode(NChartLineBreakMode mode) {
        switch (mode) {
            case WordWrap:
                return 2;
            case CharWrap:
                return 1;
            case None:
                return 0;
            case TruncateHead:
                return 3;
            case TruncateTail:
                return 4;
            case TruncateMiddle:
                return 5;
            default:
                return 0;
        }
    }

    static int convertAxisPositionCoordType(NChartAxisPositionCoordValue coordValue) {
        // Minimum is 1, Maximum 2 and Custom 0; the int overload below maps unknown codes back to
        // Custom.
        switch (coordValue) {
            case Minimum:
                return 1;
            case Maximum:
                return 2;
            case Custom:
                return 0;
            default:
                return 0;
        }
    }

    static NChartAxisPositionCoordValue convertAxisPositionCoordType(int coordValue){
        switch (coordValue) {
            case 1:
                return NChartAxisPositionCoordValue.Minimum;
            case 2:
                return NChartAxisPositionCoordValue.Maximum;
            case 0:
                return NChartAxisPositionCoordValue.Custom;
            default:
                return NChartAxisPositionCoordValue.Custom;
        }
    }

    static int convertEventPhase(NChartEventPhase phase) {
        // Began, Changed and Ended map to 0, 1 and 2; unknown codes in the reverse direction
        // become Began.
        switch (phase) {
            case Began:
                return 0;
            case Changed:
                return 1;
            case Ended:
                return 2;
            default:
                return 0;
        }
    }

    static NChartEventPhase convertEventPhase(int phase){
        switch (phase) {
            case 0:
                return NChartEventPhase.Began;
            case 1:
                return NChartEventPhase.Changed;
            case 2:
                return NChartEventPhase.Ended;
            default:
                return NChartEventPhase.Began;
        }
    }

}
