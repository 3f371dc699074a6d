/*
 * Hosts the chart renderer in a GLSurfaceView, leaving EGL setup and the GL thread to the platform
 * and drawing only on request. The constructor configures EGL and installs NGLDroidRenderer and
 * the render manager. onAttachedToWindow registers this view and its requestRenderingCB method
 * name as the manager's rendering callback, and detach or cleanup clears that registration.
 * onDrawFrame keeps requesting frames while the manager reports that it drew one. Touches are
 * flipped to a bottom-left origin, scaled to logical units and passed to the gesture recognizers,
 * with SpeedQueue smoothing pan velocity.
 */
package com.evnezo.NChart;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NPoint;
import com.evnezo.NGraphics.GL.NGLRenderManager;
import com.evnezo.NGraphics.GL.NGLRenderManagerDroidFacade;

abstract class NGLView extends GLSurfaceView implements NGLViewCallbacks {

    /**
     * When true, the render manager receives a rendering callback that is registered on attach and
     * cleared on detach and in cleanup.
     */
    private static final boolean RENDER_ON_DEMAND = true;

    private int m_width = 0;
    private int m_height = 0;
    private float m_scale = 1.f;

    private NGLViewOneFingerRecognizer mNGLViewOneFingerRecognizer;
    private NGLViewTwoFingerRecognizer mNGLVIEWTwoFingerRecognizer;
    private GestureDetector mOneFingerDetector;
    private NGLSlimScaleRecognizer mTwoFingerDetector;
    private SpeedQueue mPanSpeedQueue;

    private NGLRenderManagerDroidFacade mNGLRenderManagerFacade;

    private NGLRenderManager mNGLRenderManager;

    NGLDroidRenderer mDroidRenderer;


    protected NGLView(Context context) {
        super(context);
        initSurface();
    }

    protected NGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    /**
     * Clears the callback first and then the manager; the null check makes repeated calls do
     * nothing.
     */
    public void cleanup() {
        if (mNGLRenderManager != null) {
            if (RENDER_ON_DEMAND) {
                mNGLRenderManager.requestRenderingCB(null, null, false);
            }
            mNGLRenderManager.cleanup();
            mNGLRenderManager = null;
            NObject.setContext(null);
        }
    }

    NGLRenderManager getNGLRenderManager() {
        return mNGLRenderManager;
    }

    private void initSurface() {

        // In the layout editor nothing is set up, so the render manager and the gesture detectors
        // stay null.
        if (isInEditMode()) return;

        NObject.setContext(getContext());

        setEGLContextFactory(new NGLContextFactory());

        setZOrderOnTop(true);
        setEGLConfigChooser(new NGLConfigChooser(8, 8, 8, 8, 16, 0, -1));
        getHolder().setFormat(PixelFormat.RGBA_8888);

        // GLSurfaceView requires the context factory, config chooser and client version to be set
        // before setRenderer, and setRenderMode to be called after it; this order meets both
        // rules.
        setEGLContextClientVersion(2);

        // Keeps the EGL context across pause when the device allows it, so GL objects need not be
        // rebuilt.
        setPreserveEGLContextOnPause(true);

        mPanSpeedQueue =  new SpeedQueue();

        mDroidRenderer = new NGLDroidRenderer(this);
        setRenderer(mDroidRenderer);
        // Frames are drawn only after requestRender, which touch handling and onDrawFrame call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        createNGLManager();

        tuneGestureListeners();
    }

    private void createNGLManager() {
        if (mNGLRenderManager != null && RENDER_ON_DEMAND) {
            mNGLRenderManager.requestRenderingCB(null, null, false);
        }
        // Density is rounded to a whole scale; for example, 2.625 becomes 3.
        m_scale = Math.round(getContentScale());
        mNGLRenderManagerFacade = new NGLRenderManagerDroidFacade(1, m_scale);
        mNGLRenderManager = mNGLRenderManagerFacade.renderManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the manager this view and the name of its requestRenderingCB method;
        // onDetachedFromWindow clears this before the view detaches.
        if (RENDER_ON_DEMAND && mNGLRenderManager != null) {
            mNGLRenderManager.requestRenderingCB(this, "requestRenderingCB", false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (RENDER_ON_DEMAND && mNGLRenderManager != null) {
            mNGLRenderManager.requestRenderingCB(null, null, false);
        }
        super.onDetachedFromWindow();
    }

    private float getContentScale() {
        DisplayMetrics dm = new DisplayMetrics();

        Context context = getContext();
        Object windowManager = context == null ? null : context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || !(windowManager instanceof WindowManager)) return 1;

        ((WindowManager)windowManager).getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public void requestRenderingCB() {
         requestRender();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x1 = event.getX(0);
        // Y is flipped to a bottom-left origin and both axes are divided by the scale: with
        // m_height 800 and m_scale 2, a touch at y=200 becomes 300.
        float y1 = m_height - event.getY(0);

        x1 /= m_scale;
        y1 /= m_scale;

        MotionEvent tmpEvent = MotionEvent.obtain(event);
        tmpEvent.setLocation(x1, y1);

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mNGLViewOneFingerRecognizer.finish(tmpEvent);
        }

        mOneFingerDetector.onTouchEvent(tmpEvent);
        tmpEvent.recycle();

        int pointerCount = event.getPointerCount();

        float x2 = pointerCount > 1 ? event.getX(1) : 0;
        float y2 = pointerCount > 1 ? m_height - event.getY(1) : 0;

        x2 /= m_scale;
        y2 /= m_scale;

        mTwoFingerDetector.onTouchEvent(x1, y1, x2, y2, pointerCount);


        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NGLDroidViewRawTouch(0, x1, y1);
                break;

            case MotionEvent.ACTION_MOVE:
                NGLDroidViewRawTouch(1, x1, y1);
                break;

            case MotionEvent.ACTION_UP:
                NGLDroidViewRawTouch(2, x1, y1);
                mPanSpeedQueue.zero();
                break;
        }

        // Each touch requests a frame, because RENDERMODE_WHEN_DIRTY draws nothing otherwise.
        requestRender();
        return true;
    }

    @Override
    public SpeedQueue getPanSpeedQueue() {
        return mPanSpeedQueue;
    }

    void tuneGestureListeners() {
        mNGLViewOneFingerRecognizer = new NGLViewOneFingerRecognizer(this);
        mOneFingerDetector = new GestureDetector(this.getContext(), mNGLViewOneFingerRecognizer);

        mNGLVIEWTwoFingerRecognizer = new NGLViewTwoFingerRecognizer(this);
        mTwoFingerDetector = new NGLSlimScaleRecognizer(this.getContext(), mNGLVIEWTwoFingerRecognizer);
    }

    void onSurfaceCreated() {
        NGLDroidViewCreated ();
    }

    void onSurfaceChanged(int width, int height) {

        m_width = width;
        m_height = height;

        // The logical size is truncated; for example, 1081 px at scale 2 gives 540.
        int intWidth = (int) (width / m_scale);
        int intHeight = (int) (height / m_scale);

        if (mNGLRenderManager == null) return;

        mNGLRenderManagerFacade.setScreenDim(width, height, intWidth, intHeight);

        NGLDroidViewChanged(intWidth, intHeight);
    }

    void onDrawFrame() {
        if (isInEditMode()) return;
        if (mNGLRenderManager == null) return;

        // While renderFrame reports a drawn frame, another frame is requested, so animations keep
        // running. Otherwise, one extra frame is forced with setNeedsRender, but no further frame
        // is requested.
        if (mNGLRenderManager.renderFrame()) {
            requestRender();
        } else {
            // force one more frame so pending GL commands get processed
            mNGLRenderManager.setNeedsRender();
            mNGLRenderManager.renderFrame();
        }
    }

    /**
     * Ring buffer holding the last five speeds on each axis, filled by push and read by
     * getMovingAverage.
     */
    public static class SpeedQueue {
        private final int QUEUE_LENGTH = 5;

        private final float[] mDataX;
        private final float[] mDataY;

        /**
         * Index of the slot the next push overwrites; zero clears the stored values but leaves
         * this index in place.
         */
        private int mNext;

        public SpeedQueue() {
            mDataX = new float[QUEUE_LENGTH];
            mDataY = new float[QUEUE_LENGTH];
            zero();
            mNext = 0;
        }

        public void zero() {
            for (int i = 0; i < QUEUE_LENGTH; ++i) {
                mDataX[i] = 0;
                mDataY[i] = 0;
            }
        }

        public void push(float dx, float dy, double dt) {
            mDataX[mNext] = getSpeed(dx, dt);
            mDataY[mNext] = getSpeed(dy, dt);
            ++mNext;
            if (mNext >= QUEUE_LENGTH) {
                mNext = 0;
            }
        }

        /**
         * Averages only non-zero samples on each axis, so cleared slots do not pull the result
         * down: X samples 100, 200, 0, 0, 0 give 150. An axis with no non-zero samples gives 0.
         */
        public NPoint getMovingAverage() {
            float dx = 0;
            float dy = 0;

            int lengthX = 0;
            int lengthY = 0;

            for (int i = 0; i < QUEUE_LENGTH; ++i) {

                if (mDataX[i] != 0) {
                    dx += mDataX[i];
                    lengthX++;
                }

                if (mDataY[i] != 0) {
                    dy += mDataY[i];
                    lengthY++;
                }
            }

            return new NPoint(lengthX == 0 ? 0 : dx / lengthX, lengthY == 0 ? 0 : dy / lengthY);
        }

        /**
         * Returns 0 when dt is 0 and clamps to plus or minus 5000: dx 30 over dt 0.005 is 6000,
         * which is returned as 5000.
         */
        static float getSpeed(float dx, double dt) {
            if (dt == 0) return 0;
            float speed = (float) (dx / dt);
            if (speed < -5000) return -5000;
            if (speed > 5000) return 5000;
            return speed;
        }
    }

    @Override
    public void NGLDroidViewDeleted() {

    }
}
