package com.evnezo.NChart;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.evnezo.NFoundation.NPoint;

import java.lang.ref.WeakReference;

/**
 * Turns ScaleGestureDetector callbacks into paired pinch and pan events that share one phase and
 * report two fingers. Once detected, the gesture runs 0 on the first onScale, then 1 on every
 * onScale, then 2 in onScaleEnd.
 */
class NGLViewTwoFingerRecognizer implements ScaleGestureDetector.OnScaleGestureListener {
    //Gesture start position
    private float mStartX;
    private float mStartY;

    //Gesture start span
    private float mStartSpan;

    //Pixel moved threshold to detect pan
    private final static double THRESHOLD = 14.0;

    private boolean mGestureDetected;
    private NPoint mPrevEventFocus;

    private WeakReference<NGLViewCallbacks> nglView;

    private long mLastScaleTime;

    public  NGLViewTwoFingerRecognizer(NGLViewCallbacks aView) {
        nglView = new WeakReference<>(aView);
    }


    //Two fingers touched the screen: store the start state and try to detect the gesture

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        //Reset start position
        mStartX = detector.getFocusX();
        mStartY = detector.getFocusY();
        // Scale is later reported as currentSpan / mStartSpan, so a start span of 0 gives an
        // infinite or NaN scale.
        mStartSpan = detector.getCurrentSpan();

        mGestureDetected = false;

        detect(detector);

        return true;
    }

    //Checks whether focus movement or span change exceeds the pixel threshold

    private boolean detect(ScaleGestureDetector detector) {
        //Compute the differences
        float fx = detector.getFocusX() - mStartX;
        float fy = detector.getFocusY() - mStartY;
        PointF p = new PointF(fx, fy);	//For determine the vector length
        float s = detector.getCurrentSpan() - mStartSpan;

        // Either kind of movement can start the gesture. For example, a focus move of 5 px with a
        // span change of 20 px is detected, because max(5, 20) > 14.
        mGestureDetected = Math.max(p.length(), Math.abs(s)) > THRESHOLD;

        //Reset start point
        if (mGestureDetected) {
            mStartX = detector.getFocusX();
            mStartY = detector.getFocusY();
            // Rebasing here makes the phase 0 translation (0, 0) and the phase 0 scale 1.
            mStartSpan = detector.getCurrentSpan();
        }

        return mGestureDetected;
    }

    private void sendEvent(ScaleGestureDetector detector, int phase) {
        //Translation from the start point
        float fx = detector.getFocusX() - mStartX;
        float fy = mStartY - detector.getFocusY();	//Y axis is inverted

        NPoint p = new NPoint(detector.getFocusX(), detector.getFocusY());
        NPoint translation = new NPoint(fx, fy);

        // Phase 0 pushes no speed sample and only records the focus. Phases 1 and 2 read
        // mPrevEventFocus, so phase 0 must always come first, as onScale ensures.
        switch (phase) {
            case 1:
            case 2:
            {
                float cx = -mPrevEventFocus.x() + p.x();
                float cy = -mPrevEventFocus.y() + p.y();

                long currentTime = System.currentTimeMillis();
                double elapsedTimeInSec = (currentTime - mLastScaleTime) / 1000.0;

                // The Y delta is negated so that upward movement is positive, matching the
                // translation.
                nglView.get().getPanSpeedQueue().push(cx, -cy, elapsedTimeInSec);
            }
            break;

            default:
                break;
        }
        // These are updated for every phase, so the next sample measures time and distance from
        // this event.
        mLastScaleTime = System.currentTimeMillis();
        mPrevEventFocus = p;

        if (nglView == null || nglView.get() == null)
            return;

        float factorX = Math.abs(detector.getCurrentSpanX());
        float factorY = Math.abs(detector.getCurrentSpanY());

        // This is the angle of the finger pair in radians: 0 when the fingers are side by side,
        // pi/2 when one is above the other. For example, spans of 30 and 40 give asin(0.8), about
        // 0.927. Both spans being 0 gives NaN.
        float angle = (float) Math.asin(factorY / Math.sqrt(factorX * factorX + factorY * factorY));

        // Rotation is always reported as 0.
        nglView.get().NGLDroidViewPinch(phase, /* phase */
                 p,	/* pointInWindow */
                 2, 	/* fingersCount */
                 detector.getCurrentSpan() / mStartSpan,	/* scale */
                 0.f,		/* rotation */
                 angle);	/* angle */

        nglView.get().NGLDroidViewPan(phase, /* phase */
                p,	/* pointInWindow */
                2, 	/* fingersCount */
                translation,	/* translation */
                nglView.get().getPanSpeedQueue().getMovingAverage());	/* velocity */
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!mGestureDetected && detect(detector)) {
            // The begin event is sent first so that the phase 1 sent in the same call finds
            // mPrevEventFocus set.
            sendEvent(detector, 0);	//begin
        }

        if (mGestureDetected) {
            sendEvent(detector, 1);
        }

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        //Send the ending event if we have detected the gesture
        if (mGestureDetected) {
            // Phase 2 is sent only for a detected gesture. A pinch that never passed the threshold
            // ends silently.
            sendEvent(detector, 2);
        }

        mGestureDetected = false;
    }

}
