// Stand-in for the chart library's NGLSlimScaleRecognizer: a two-finger scale detector fed with the two touch points.
package com.evnezo.NChart;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Feeds two touch points to a scale listener as focus and span; the inherited getScaleFactor and
 * getPreviousSpan are not fed by them.
 */
class NGLSlimScaleRecognizer extends ScaleGestureDetector {
    private final OnScaleGestureListener listener;
    private boolean inProgress;
    private float focusX, focusY, spanX, spanY;

    NGLSlimScaleRecognizer(Context context, OnScaleGestureListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    /** Two or more pointers start or continue the gesture; fewer end it. */
    void onTouchEvent(float x1, float y1, float x2, float y2, int pointers) {
        if (pointers >= 2) {
            focusX = (x1 + x2) / 2;
            focusY = (y1 + y2) / 2;
            spanX = Math.abs(x2 - x1);
            spanY = Math.abs(y2 - y1);
            if (!inProgress) {
                inProgress = listener.onScaleBegin(this);
            } else {
                listener.onScale(this);
            }
        } else if (inProgress) {
            inProgress = false;
            listener.onScaleEnd(this);
        }
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public float getFocusX() {
        return focusX;
    }

    @Override
    public float getFocusY() {
        return focusY;
    }

    @Override
    public float getCurrentSpanX() {
        return spanX;
    }

    @Override
    public float getCurrentSpanY() {
        return spanY;
    }

    @Override
    public float getCurrentSpan() {
        return (float) Math.hypot(spanX, spanY);
    }
}
