package com.evnezo.NChart;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evnezo.NFoundation.NPoint;

import java.lang.ref.WeakReference;

/**
 * Turns one-finger scrolls into pan events with phase 0 (start), 1 (change) and 2 (end). A pan
 * starts only after the finger has moved more than THRESHOLD pixels from the touch-down point. The
 * view is held weakly, so this listener never keeps it alive.
 */
class NGLViewOneFingerRecognizer extends GestureDetector.SimpleOnGestureListener {
    //Gesture start position
    private float mStartX;
    private float mStartY;

    //Whether the pan gesture has been recognized
    private boolean mGestureDetected;

    //Time of last scroll (for touch)
    private long mLastScrollTime;

    //Pixel moved threshold to detect pan
    private final static double THRESHOLD = 14.0;

    //View the recognizer owns
    private WeakReference<NGLViewCallbacks> nglView;

    public NGLViewOneFingerRecognizer(NGLViewCallbacks aView) {
        nglView = new WeakReference<>(aView);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This is per-touch state. A stale true from an earlier touch would make the first scroll
        // skip the threshold check.
        mGestureDetected = false;
        mStartX = e.getX();
        mStartY = e.getY();

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The weak reference may have been cleared. The tap is then reported as not handled.
        if (nglView == null || nglView.get() == null)
            return false;

        nglView.get().NGLDroidViewTap(new NPoint(e.getX(), e.getY()));

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // If the view is gone, the scroll is not handled and nothing is recorded.
        if (nglView == null || nglView.get() == null) {
            return false;
        }

        //If more than one finger is touching the view, then we wait for another touch event.
        if (e2.getPointerCount() > 1) {
            //Finish the scroll gesture
            finish(e2);
            // Once a second finger is down, this recognizer stops. It sends phase 2 only if the
            // pan had started.
            return false;
        }

        if (!mGestureDetected) {

            // Straight-line distance from touch-down. For example, a move of (10, 11) gives about
            // 14.87 and starts the pan, while (9, 10) gives about 13.45 and does not. The
            // comparison is strict, so exactly 14.0 does not start it.
            double deltaLength = Math.sqrt(Math.pow(mStartX - e2.getX(), 2) + Math.pow(mStartY - e2.getY(), 2));
            //Wait until finger pans at least THRESHOLD pixels
            if (deltaLength > THRESHOLD) {
                mGestureDetected = true;
                //Reset start point
                mStartX = e2.getX();
                // Moving the start to the detection point makes the phase 0 translation (0, 0), so
                // the jump through the threshold is never reported as movement.
                mStartY = e2.getY();

                //Reset scroll event time to right now
                mLastScrollTime = System.currentTimeMillis();

                //Send event
                sendEvent(e2, 0);
            }
            else {
                // Below the threshold no speed sample is pushed and no event is sent.
                return true;
            }
        }

        //Compute elapsed time since last scroll event
        long currentTime = System.currentTimeMillis();
        // On the scroll that starts the pan, mLastScrollTime was set a moment ago, so this first
        // sample's interval is near 0 seconds.
        double elapsedTimeInSec = (currentTime - mLastScrollTime) / 1000.0;

        //Save delta for inertial animation
        nglView.get().getPanSpeedQueue().push(-distanceX, distanceY, elapsedTimeInSec);

        //Send gesture event
        if (mGestureDetected) {
            // The starting scroll sends both phase 0 and phase 1, in that order.
            sendEvent(e2, 1);
        }

        //Store current event's time
        mLastScrollTime = System.currentTimeMillis();

        return true;
    }

    private void sendEvent(MotionEvent e,int timestamp /* 1:change , 0: start, 2: ending */) {

        NPoint point = new NPoint(e.getX(), e.getY());
        // Y is flipped so that upward is positive. For example, start (100, 200) and now (130,
        // 180) give (30, 20). This matches the sign of the -distanceX / distanceY samples pushed
        // in onScroll.
        NPoint translation = new NPoint(e.getX() - mStartX, mStartY - e.getY());
        if (nglView == null || nglView.get() == null)
            return;

        nglView.get().NGLDroidViewPan(timestamp, /* phase */
                point, /* pointInWindow */
                1,	   /* fingersCount */
                translation, /* translation */
                nglView.get().getPanSpeedQueue().getMovingAverage()); /* velocity */
    }

    //Method should be triggered when a hardware touch event is done
    public void finish(MotionEvent e) {
        //Send the ending event if we have detected the gesture
        if (mGestureDetected) {
            // Phase 2 carries the translation from the last start point and the current
            // moving-average velocity.
            sendEvent(e, 2);
        }

        // Clearing the flag means a repeated call sends no second ending event.
        mGestureDetected = false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Single and double taps are consumed without action, because taps are already reported
        // from onSingleTapUp.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }
}
