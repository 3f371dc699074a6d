/*
 * Shows a drawable centred in the view that turns a little on every draw pass and can be
 * pinch-scaled. onTouchEvent feeds each event to a ScaleGestureDetector, whose listener multiplies
 * scaleFactor, clamps it and adds an extra 10 degrees of turn. When no pinch is in progress,
 * one-finger drags add to translateX and translateY and request a redraw. rotation is shared
 * between onDraw and the scale listener, so it advances by 4 degrees per redraw plus 10 per scale
 * step. Nothing outside the gesture handlers requests redraws, so the drawable turns only as often
 * as the view is redrawn.
 */
package com.quaberix.flexcoder2.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.quaberix.flexcoder2.activities.ResourceIds;

public class ProgressBarCostum extends View {
	
	/**
	 * Marks that no pointer is being tracked; set on UP and CANCEL.
	 */
	private static final int INVALID_POINTER = -1;
    private Drawable drawable;
    private int activePointerId = INVALID_POINTER;
    private float scaleFactor = 1.0f;
    private float rotation = 0.0f;
    private float lastX;
    private float lastY;
    private float translateX;
    private float translateY;
    private int drawableWidth;
    private int drawableHeight;
    private ScaleGestureDetector scaleDetector;

    public ProgressBarCostum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Bounds are fixed once at the intrinsic size, and onDraw relies on drawableWidth and
        // drawableHeight for centring and pivot.
        drawable = getResources().getDrawable(ResourceIds.Drawable.progressbar);

        // Set the drawable bounds to the intrinsic size
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
    }
    
    public ProgressBarCostum(Context context) {
        this(context, null, 0);
    }

    public ProgressBarCostum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is up to date when the MOVE branch
        // tests it.
        scaleDetector.onTouchEvent(event);

        final int action = event.getAction(); 
        // Masking removes the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                lastX = x;
                lastY = y;
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Pointer indexes can shift between events while ids stay fixed, so the stored id
                // is mapped back to this event's index.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // During a pinch, movement is not counted as a drag, but lastX and lastY are still
                // updated so the drag does not jump when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    translateX += dx;
                    translateY += dy;
                    invalidate();
                }

                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Pulls out the index of the pointer that lifted, which is packed into the action
                // value.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Center the drawing in the middle of the view
        canvas.translate((getWidth() - drawableWidth) / 2, (getHeight() - drawableHeight) / 2);

        // Apply scaling
        canvas.scale(scaleFactor, scaleFactor);

        // Apply rotation
        rotation = (rotation + 4.0f) % 360.0f; // Continuous rotation
        // The pivot is the drawable's centre in the translated coordinates, so it turns in place.
        canvas.rotate(rotation, drawableWidth / 2, drawableHeight / 2);

        drawable.draw(canvas);

        canvas.restore();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // The accumulated factor is clamped to 0.1–10; for example 9 × 1.5 = 13.5 becomes 10.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

            // Advance the rotation on each scale step
            rotation = (rotation + 10.0f) % 360.0f;

            invalidate();
            return true;
        }
    }

}
