/*
 * Adds zoom and pan on top of the ImageView's own drawing by concatenating zoomMatrix onto the
 * canvas in onDraw, so zooming works in view coordinates whatever the scale type. Pinch gestures
 * scale the matrix around the focus point, and drags translate it only while zoomed. After each
 * change, refresh pulls the translation back so the content keeps covering the view. Touches go to
 * the detectors only while zooming is enabled; otherwise the normal ImageView handling runs.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch-zoom and drag while zooming is enabled. The zoom is drawn on top of the
 * normal scale type, from 1x up to MAX_ZOOM, and never uncovers the view's edges.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private final Matrix zoomMatrix = new Matrix();
	/**
	 * Scratch space shared by getZoom and refresh; each getValues call overwrites it.
	 */
	private final float[] values = new float[9];
	private boolean zoomEnable = false;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float zoom = getZoom();
				// The factor is clamped so that zoom times factor stays between 1 and MAX_ZOOM; at
				// zoom 3 a gesture factor of 2 becomes 4/3, which gives zoom 4.
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				refresh();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isZoomed())
					return false;
				// Scroll distances are the old position minus the new one, so they are negated to
				// make the image follow the finger.
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				refresh();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Single taps are turned into clicks here because onTouchEvent consumes every
				// event while zoom is enabled.
				return performClick();
			}
		});
	}

	public void setZoomEnable(boolean enable) {
		zoomEnable = enable;
		if (!enable)
			reset();
	}

	public boolean isZoomed() {
		// Only uniform scaling is ever posted, so MSCALE_X alone gives the zoom.
		return getZoom() > 1f;
	}

	/** Back to 1x. */
	public void reset() {
		zoomMatrix.reset();
		invalidate();
	}

	/** Keeps the zoomed image over the whole view and redraws it. */
	public void refresh() {
		float zoom = getZoom();
		if (zoom <= 1f) {
			// At or below 1x the reset also drops any leftover translation.
			zoomMatrix.reset();
		} else {
			zoomMatrix.getValues(values);
			// The translation must stay between view size minus scaled size and 0; at zoom 2 with
			// a width of 100, x is kept in [-100, 0].
			float minX = getWidth() - getWidth() * zoom;
			float minY = getHeight() - getHeight() * zoom;
			float dx = Math.max(minX, Math.min(0f, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
			float dy = Math.max(minY, Math.min(0f, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
			zoomMatrix.postTranslate(dx, dy);
		}
		invalidate();
	}

	/** Called when a new image has finished loading. */
	public void onLoadFinished() {
		refresh();
	}

	private float getZoom() {
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zoomEnable)
			return super.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the parent is asked not to intercept, so a scrolling container does not
		// take the drag.
		if (isZoomed() && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.concat(zoomMatrix);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
