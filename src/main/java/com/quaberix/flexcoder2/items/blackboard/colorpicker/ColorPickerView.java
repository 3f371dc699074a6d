/*
 * Shows a precomputed field bitmap and reports the colour at the touched point. colorAt builds the
 * bitmap pixel by pixel in onSizeChanged and computes the reported colour on touch, so what is
 * reported matches what is drawn. The marker stays hidden until the first touch. Touches are
 * clamped to the view, and each touch event, including moves, calls the listener.
 */
package com.quaberix.flexcoder2.items.blackboard.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field for the blackboard popups: hue runs left to right, the top half goes from white to
 * the full colour and the bottom half from the full colour to black. Touching it reports the
 * colour under the finger.
 */
public class ColorPickerView extends View {
    private ColorListener listener;
    private Bitmap field;
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markerX = -1, markerY = -1;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3);
    }

    public void setColorListener(ColorListener colorListener) {
        listener = colorListener;
    }

    private int colorAt(float x, float y, int w, int h) {
        // Hue scales with x across the width; with w = 360, x = 180 gives 180 degrees.
        float hue = 360f * Math.max(0, Math.min(x, w - 1)) / w;
        float f = Math.max(0, Math.min(y, h - 1)) / h;
        // f runs from 0 at the top to just under 1 at the bottom; f = 0.75 gives saturation 1 and
        // value 0.5.
        float sat = f < 0.5f ? f * 2 : 1;
        float val = f < 0.5f ? 1 : 1 - (f - 0.5f) * 2;
        return Color.HSVToColor(new float[]{hue, sat, val});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // One HSV conversion per pixel, repeated on every size change.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = colorAt(x, y, w, h);
                }
            }
            field = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field != null) {
            canvas.drawBitmap(field, 0, 0, null);
        }
        if (markerX >= 0) {
            // A black ring over the light top half and a white ring over the dark bottom half keep
            // the marker visible.
            marker.setColor(markerY < getHeight() / 2 ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(markerX, markerY, 12, marker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout there is no size, so nothing is reported.
        if (getWidth() > 0 && getHeight() > 0) {
            // Clamped so that a drag past an edge reports the colour at the edge.
            markerX = Math.max(0, Math.min(event.getX(), getWidth() - 1));
            markerY = Math.max(0, Math.min(event.getY(), getHeight() - 1));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colorAt(markerX, markerY, getWidth(), getHeight()));
            }
        }
        return true;
    }
}
