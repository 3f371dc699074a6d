/*
 * Hosts an OpenGL ES 2 chart renderer in a TextureView by managing EGL directly rather than
 * through GLSurfaceView. Construction creates the render manager and the gesture detectors. When
 * the SurfaceTexture becomes available, initView builds a display, a config, a shared context and
 * a window surface, then registers the view with NGLTextureViewManager. When the surface is
 * destroyed, finishView tears these down and flags a reinit for the next surface. Frames are drawn
 * by renderFrameInRenderThread on a lazily created second context that shares objects with the
 * shared one, or by renderFrameInMainThread and renderFrameToContext on the shared context. Each
 * drawing path makes a context current around its work and releases it afterwards, and cleanup may
 * run only after finishView has cleared m_contextIsAlive.
 */
package com.evnezo.NChart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NGraphics.GL.NGLRenderManager;
import com.evnezo.NGraphics.GL.NGLRenderManagerDroidFacade;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public abstract class NGLTextureView extends TextureView implements TextureView.SurfaceTextureListener, NGLViewCallbacks {
    /**
     * EGL attribute key for the requested client API version, which EGL10 does not define;
     * createContext pairs it with 2 to get an ES 2 context.
     */
    static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * EGL renderable-type bit for OpenGL ES 2, used in getConfig.
     */
    static final int EGL_OPENGL_ES2_BIT = 4;
    private static final String TAG = "NGLTextureView";
    /**
     * Gates every debug log in this class; while false, none of them are written.
     */
    private boolean NEED_LOOG = false;
    
    /**
     * Physical pixel size of the surface, taken from the SurfaceTexture callbacks and used for the
     * viewport, the touch Y flip and the pixel readback.
     */
    private int m_width = 0;
    private int m_height = 0;
    /**
     * Whole-number display scale; physical sizes and touch coordinates are divided by it to get
     * the logical units sent to the renderer.
     */
    private float m_scale = 1.f;

    /**
     * Set by finishView so that the next initView runs reInit against the freshly created shared
     * context.
     */
    private boolean m_needReinit = false;

    private NGLViewOneFingerRecognizer mNGLViewOneFingerRecognizer;
    private NGLViewTwoFingerRecognizer mNGLVIEWTwoFingerRecognizer;
    private GestureDetector mOneFingerDetector;
    private NGLSlimScaleRecognizer mTwoFingerDetector;
    private NGLView.SpeedQueue mPanSpeedQueue;

    NGLRenderManagerDroidFacade m_renderManagerFacade;

    NGLRenderManager m_renderManager;

    public NGLTextureView(Context context) {
        super(context);
        baseInit();
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "TextureView created");
        }
    }
    
    public NGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit();
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "TextureView created");
        }
    }

    @Override
    public NGLView.SpeedQueue getPanSpeedQueue() {
        return mPanSpeedQueue;
    }

    /**
     * Registers this view as its own SurfaceTexture listener, so EGL setup waits until
     * onSurfaceTextureAvailable supplies a surface.
     */
    private void baseInit() {
        NObject.setContext(getContext());
        setSurfaceTextureListener(this);
        createNGLManager();
        NGLDroidViewCreated();
        mPanSpeedQueue =  new NGLView.SpeedQueue();
        tuneGestureListeners();
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "TextureView inited");
        }
    }
    
    /**
     * Runs from initView after initGL, so the shared context here is the new one. It tells the
     * state manager that its cached GL state is stale and that the context was recreated, then
     * unbinds the context.
     */
    private void reInit() {
        makeCurrentContext(m_eglSharedContext);

        m_renderManager.stateManager().invalidateState();
        m_renderManager.stateManager().onResetContext();

        removeCurrentContext();

        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "TextureView re-inited");
        }
    }

    void onTextureAvailable() {
    }

    void onTextureDestroyed() {
    }

    void setupGL() {
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "GL inited");
        }
    }
    
    /**
     * Returns true only when renderFrame reported drawing and the buffers were swapped; it returns
     * false in the layout editor, after cleanup, or when nothing was drawn.
     */
    boolean renderFrameInRenderThread() {
    	
        if (isInEditMode())
            return false;

        if (m_renderManager == null)
            return false;

        boolean result = false;

        // On the first frame after initView, a context is created on this thread that shares
        // objects with the shared context; if creation fails, drawing falls back to the shared
        // context itself.
        if (m_needsInit) {
            m_eglRenderContext = createContext(m_egl, m_eglDisplay, m_eglConfig);
            if (m_eglRenderContext == null || m_eglRenderContext == EGL10.EGL_NO_CONTEXT) {
                m_eglRenderContext = m_eglSharedContext;
            }
            if (NEED_LOOG) {
                Log.d("NCHART3D_DEBUG_LOG", "Render context created");
            }
        }
    	
        makeCurrentContext(m_eglRenderContext);

        if (m_needsInit) {
            setupGL();
            // The viewport uses physical pixels, not the logical size passed to
            // NGLDroidViewChanged.
            m_renderManager.stateManager().setViewPort(0, 0, (int) m_width, (int) m_height, false);

            m_needsInit = false;
        }

        if (m_renderManager.renderFrame()) {
            m_egl.eglSwapBuffers(m_eglDisplay, m_eglSurface);
            result = true;
        }

        // Unbound so the context is not left current on this thread, since an EGL context can be
        // current on only one thread at a time.
        removeCurrentContext();

        return result;
    }

    /**
     * Always draws on the shared context: setNeedsRender forces renderFrame to produce a frame,
     * and the buffers are swapped whatever renderFrame returns.
     */
    boolean renderFrameInMainThread() {
    	makeCurrentContext(m_eglSharedContext);

        m_gl.glFlush();

    	setupGL();
    	m_renderManager.performMainThreadTick();

        m_renderManager.setNeedsRender();
        m_renderManager.stateManager().setViewPort(0, 0, (int) m_width, (int) m_height, false);

    	m_renderManager.renderFrame();

        m_egl.eglSwapBuffers(m_eglDisplay, m_eglSurface);

        // Drops cached GL state so that the next frame, which may run on the render context with
        // its own GL state, does not rely on state recorded here.
        m_renderManager.stateManager().invalidateState();

        removeCurrentContext();

        return true;
	}
    
    /**
     * Returns null before initView or after cleanup. Otherwise it needs a non-zero surface size,
     * because w*h sizes every buffer and the bitmap.
     */
    Bitmap renderFrameToContext() {
    	if (m_eglSharedContext == null || m_renderManager == null) return null;
    	
    	makeCurrentContext(m_eglSharedContext);
    	
    	m_renderManager.renderFrame();

        // Fetched lazily in case initGL returned before assigning m_gl.
        if (m_gl == null) {
            m_gl = (GL10)m_eglSharedContext.getGL();
        }

        m_gl.glFlush();

    	int w = m_width;
    	int h = m_height;

    	int bitmapBuffer[] = new int[w*h];

        // Four bytes per pixel for GL_RGBA with GL_UNSIGNED_BYTE; native order lets the IntBuffer
        // view pack each pixel into one int.
        ByteBuffer b = ByteBuffer.allocateDirect(w*h*4);
        b.order(ByteOrder.nativeOrder());

        m_gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, b);
        
        IntBuffer ib = b.asIntBuffer();        
        ib.get(bitmapBuffer);
        
        // rows are read bottom-up, so fill the bitmap with a negative stride
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        // Offset (w*h)-w is the start of the last row read, and stride -w steps back one row for
        // each bitmap row; for w=4 and h=3, bitmap row 0 comes from indices 8 to 11.
        bm.setPixels(bitmapBuffer, (w * h) - w, -w, 0, 0, w, h);

        short[] pixels = new short[w * h];
        ShortBuffer sb = ShortBuffer.wrap(pixels);
        // copyPixelsToBuffer leaves the buffer position at the end, while the loop below edits the
        // backing array directly.
        bm.copyPixelsToBuffer(sb);

        // swap red and blue channels
        for (int i = 0; i < pixels.length; ++i) {
            short v = pixels[i];
            // RGB_565 keeps blue in bits 0-4, green in bits 5-10 and red in bits 11-15, so pure
            // red 0xF800 becomes 0x001F. With little-endian native order, the RGBA bytes form ints
            // that setPixels reads as ARGB with red and blue exchanged, which this loop undoes.
            pixels[i] = (short) (((v&0x1f) << 11) | (v&0x7e0) | ((v&0xf800) >> 11));
        }
        ((Buffer) sb).rewind();
        bm.copyPixelsFromBuffer(sb);

    	removeCurrentContext();

        return bm;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "onDetachedFromWindow");
        }
    }

    /**
     * initGL runs first so reInit has a new shared context to make current. reInit is skipped for
     * the first surface because only finishView sets m_needReinit. m_needsInit makes the next
     * render-thread frame create its context and set the viewport.
     */
    protected void initView() {
    	initGL();
    	
    	m_contextIsAlive = true;
    	if (m_needReinit) {
    		reInit();
    		m_needReinit = false;
    	}
    	m_needsInit = true;
    	// Prevents the view from being added to the manager a second time while it is already
    	// registered.
    	if (!m_isInManager) {
    		NGLTextureViewManager.getInstance().addView(this);
    		m_isInManager = true;
    	}

        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "GL context created");
        }
    }

    /**
     * Unregisters the view before the contexts are destroyed, and calls onLostContext while the
     * shared context is still current.
     */
    protected void finishView() {
    	NGLTextureViewManager.getInstance().removeView(this);
        m_isInManager = false;

    	makeCurrentContext(m_eglSharedContext);
    	m_renderManager.stateManager().onLostContext();
        removeCurrentContext();
    	finishGL();
    	
    	m_contextIsAlive = false;
    	m_needReinit = true;

        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "GL context destroyed");
        }
    }
    
    /**
     * Throws unless finishView has already run. Afterwards, renderFrameInRenderThread and
     * renderFrameToContext return early because m_renderManager is null.
     */
    public void cleanup() {
    	if (m_contextIsAlive) {
    		throw new RuntimeException("NChart3D: cleaning up view that does not finish rendering.");
    	}
        NGLDroidViewDeleted ();
        m_renderManager.cleanup();
        NObject.setContext(null);
        m_renderManagerFacade = null;
        m_renderManager = null;

        if (NEED_LOOG) {
            Log.d("NCHART3D_DEBUG_LOG", "Total cleanup");
        }
    }

    void createNGLManager() {
        if (m_renderManager == null) {
            // Math.round turns the density into a whole scale; for example, 2.625 becomes 3 and
            // 1.5 becomes 2.
            m_scale = Math.round(getContentScale());
            m_renderManagerFacade = new NGLRenderManagerDroidFacade(1, m_scale);
            m_renderManager = m_renderManagerFacade.renderManager();
        }
    }

    private float getContentScale() {
        DisplayMetrics dm = new DisplayMetrics();

        Context context = getContext();
        Object windowManager = context == null ? null : context.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to a scale of 1 when there is no context or no window manager.
        if (windowManager == null || !(windowManager instanceof WindowManager)) return 1;

        ((WindowManager)windowManager).getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    void tuneGestureListeners() {
        mNGLViewOneFingerRecognizer = new NGLViewOneFingerRecognizer(this);
        mOneFingerDetector = new GestureDetector(this.getContext(), mNGLViewOneFingerRecognizer);

        mNGLVIEWTwoFingerRecognizer = new NGLViewTwoFingerRecognizer(this);
        mTwoFingerDetector = new NGLSlimScaleRecognizer(this.getContext(), mNGLVIEWTwoFingerRecognizer);
    }

    /**
     * Flips Y to a bottom-left origin and then divides by the scale: with m_height 1000 and
     * m_scale 2, a touch at y=100 becomes 450. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x1 = event.getX(0);
        float y1 = m_height - event.getY(0);

        x1 /= m_scale;
        y1 /= m_scale;

        // A copy carries the converted location to the GestureDetector without altering the
        // caller's event, and it is recycled after use.
        MotionEvent tmpEvent = MotionEvent.obtain(event);
        tmpEvent.setLocation(x1, y1);

        // finish receives the up event before the detector processes it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mNGLViewOneFingerRecognizer.finish(tmpEvent);
        }

        mOneFingerDetector.onTouchEvent(tmpEvent);
        tmpEvent.recycle();

        int pointerCount = event.getPointerCount();

        // With a single pointer, zeros are passed for the second position.
        float x2 = pointerCount > 1 ? event.getX(1) : 0;
        float y2 = pointerCount > 1 ? m_height - event.getY(1) : 0;

        x2 /= m_scale;
        y2 /= m_scale;

        mTwoFingerDetector.onTouchEvent(x1, y1, x2, y2, pointerCount);

        // Raw touch phases are coded 0 for down, 1 for move and 2 for up; pointer-down, pointer-up
        // and cancel send no raw touch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                NGLDroidViewRawTouch(0, x1, y1);
                break;

            case MotionEvent.ACTION_MOVE:
                NGLDroidViewRawTouch(1, x1, y1);
                break;

            case MotionEvent.ACTION_UP:
                NGLDroidViewRawTouch(2, x1, y1);
                // Pan speed history is cleared when the last finger lifts, so the next gesture
                // starts from zero.
                mPanSpeedQueue.zero();
                break;
        }

        return true;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    	// Size is stored before initView because the first render-thread frame uses it for the
    	// viewport.
    	m_width = width;
    	m_height = height;
        
        initView();
        
        // The renderer receives the truncated logical size; for example, 1080 px at scale 3 gives
        // 360.
        NGLDroidViewChanged((int) (width / m_scale), (int) (height / m_scale));
        
        onTextureAvailable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    	m_width = width;
    	m_height = height;

        int intWidth = (int) (width / m_scale);
        int intHeight = (int) (height / m_scale);

        // After cleanup, the physical size is still recorded but nothing is forwarded.
        if (m_renderManager == null) return;

        m_renderManagerFacade.setScreenDim(width, height, intWidth, intHeight);

        NGLDroidViewChanged(intWidth, intHeight);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        
    	onTextureDestroyed();
    	finishView();
    	
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        
    }

    private void finishGL() {
		// The render context may be the shared context after a failed creation, so it is destroyed
		// separately only when it is distinct, which avoids destroying the same context twice.
		if (m_eglRenderContext != null && m_eglRenderContext != m_eglSharedContext) {
			m_egl.eglDestroyContext(m_eglDisplay, m_eglRenderContext);
		}
		m_eglRenderContext = null;
		m_egl.eglDestroyContext(m_eglDisplay, m_eglSharedContext);
		m_egl.eglDestroySurface(m_eglDisplay, m_eglSurface);
	}
    
	/**
	 * EGL objects built by initGL. The shared context is used for main-thread drawing and
	 * snapshots, and the render context for render-thread drawing.
	 */
	private EGL10         m_egl;
	private EGLDisplay    m_eglDisplay;
	private EGLConfig     m_eglConfig;
	private EGLSurface    m_eglSurface;
	private EGLContext    m_eglSharedContext;
	private EGLContext    m_eglRenderContext;

	private GL10 		m_gl;

	/**
	 * True from initView until the next render-thread frame creates its context and sets the
	 * viewport.
	 */
	private boolean m_needsInit;
	
	/**
	 * Volatile so that writes by initView and finishView are visible to other threads that read
	 * it.
	 */
	volatile boolean m_contextIsAlive = false;
	private boolean m_isInManager = false;
    
    private void initGL() {
    	m_egl = (EGL10) EGLContext.getEGL();
        m_eglDisplay = m_egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (m_eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed "
                    + GLUtils.getEGLErrorString(m_egl.eglGetError()));
        }

        int versions[] = new int[2];
        if (!m_egl.eglInitialize(m_eglDisplay, versions)) {
            throw new RuntimeException("eglInitialize failed "
                    + GLUtils.getEGLErrorString(m_egl.eglGetError()));
        }


        m_eglConfig = chooseEglConfig();
        if (m_eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }


        // Cleared before createContext so the new context gets EGL_NO_CONTEXT as its share partner
        // instead of a context that finishGL already destroyed.
        m_eglSharedContext = null;
        m_eglSharedContext = createContext(m_egl, m_eglDisplay, m_eglConfig);
        if (m_eglSharedContext == null || m_eglSharedContext == EGL10.EGL_NO_CONTEXT) {
            int error = m_egl.eglGetError();
            throw new RuntimeException("createContext failed "
                    + GLUtils.getEGLErrorString(error));
        }

        // The window surface wraps this view's SurfaceTexture, so swapped frames appear in the
        // TextureView.
        m_eglSurface = m_egl.eglCreateWindowSurface(m_eglDisplay, m_eglConfig, getSurfaceTexture(), null);
        if (m_eglSurface == null || m_eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = m_egl.eglGetError();
            // This error is logged, and initGL returns without throwing and without reassigning
            // m_gl.
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                return;
            }
            throw new RuntimeException("createWindowSurface failed "
                    + GLUtils.getEGLErrorString(error));
        }

        m_gl = (GL10) m_eglSharedContext.getGL();
    }
    
    private void removeCurrentContext() {
        if (!m_egl.eglMakeCurrent(m_eglDisplay, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed " 
            		    + GLUtils.getEGLErrorString(m_egl.eglGetError()));
        }
    }

    private void makeCurrentContext(EGLContext context) {
    	if (!m_egl.eglMakeCurrent(m_eglDisplay, m_eglSurface, m_eglSurface, context)) {
    		throw new RuntimeException("eglMakeCurrent failed " 
    				+ GLUtils.getEGLErrorString(m_egl.eglGetError()));
    	}
    }
    
    /**
     * Creates an ES 2 context that shares objects with m_eglSharedContext when one exists; since
     * initGL creates the shared context first, the render-thread context shares its textures and
     * buffers.
     */
    private EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int[] attrib_list = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        EGLContext ret = egl.eglCreateContext(display, eglConfig, m_eglSharedContext == null ? EGL10.EGL_NO_CONTEXT : m_eglSharedContext, attrib_list);
        return ret;
    }


    /**
     * Asks EGL for at most one matching config and returns null when none match, which initGL
     * turns into an exception.
     */
    private EGLConfig chooseEglConfig() {
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();
        if (!m_egl.eglChooseConfig(m_eglDisplay, configSpec, configs, 1,
                configsCount)) {
            throw new IllegalArgumentException("eglChooseConfig failed " +
                    GLUtils.getEGLErrorString(m_egl.eglGetError()));
        } else if (configsCount[0] > 0) {
            return configs[0];
        }
        return null;
    }
    
    /**
     * Requests RGBA 8888 with a 16-bit depth buffer, no stencil, and ES 2 rendering.
     */
    private int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
    }
}
