/*
 * Picks an EGL configuration for a GLSurfaceView. The public chooseConfig asks EGL for every
 * config that has at least 4 bits each of red, green and blue and can render OpenGL ES 2. The
 * package-private overload then either searches that list or returns a fixed index from it.
 * Attribute reads go through findConfigAttrib, which falls back to 0 when EGL cannot report a
 * value.
 */
package com.evnezo.NChart;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class NGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private final int mRedSize;
	private final int mGreenSize;
	private final int mBlueSize;
	private final int mAlphaSize;
	private final int mDepthSize;
	private final int mStencilSize;
	/**
	 * Attribute list as key-value pairs ended by EGL_NONE; EGL treats these sizes as minimums.
	 */
	private static final int[] s_configAttribs2 =
	{
		EGL10.EGL_RED_SIZE, 4,
		EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4,
		EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		EGL10.EGL_NONE
	};
	
	/**
	 * Passing this as config selects the matching search instead of a fixed index.
	 */
	public static final int CONFIG_AUTO = -1;

	private int mConfig = CONFIG_AUTO;

	public NGLConfigChooser(int r, int g, int b, int a, int depth,
			int stencil, int config) {
		mRedSize = r;
		mGreenSize = g;	
		mBlueSize = b;
		mAlphaSize = a;
		mDepthSize = depth;
		mStencilSize = stencil;
		mConfig = config;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		int[] num_config = new int[1];
		// The first call, with a null array, only reports the count; the second fills an array of
		// that size.
		egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

		int numConfigs = num_config[0];

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);
		
		return chooseConfig(egl, display, configs);
	}

	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs) {
		if (mConfig == CONFIG_AUTO)
		{
			for(EGLConfig config : configs) {
				int d = findConfigAttrib(egl, display, config,
						EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(egl, display, config,
						EGL10.EGL_STENCIL_SIZE, 0);
				
				int r = findConfigAttrib(egl, display, config, 
						EGL10.EGL_RED_SIZE, 0);
				int g = findConfigAttrib(egl, display, config, 
						EGL10.EGL_GREEN_SIZE, 0);
				int b = findConfigAttrib(egl, display, config, 
						EGL10.EGL_BLUE_SIZE, 0);
				int a = findConfigAttrib(egl, display, config, 
						EGL10.EGL_ALPHA_SIZE, 0);
				// Depth and stencil only need to meet the minimum, but colour sizes must match
				// exactly; for example, with 8,8,8,8 and depth 16, an RGBA8888 config with 24-bit
				// depth is taken while an RGB565 one is skipped.
				if ((d >= mDepthSize) && (s >= mStencilSize)) {
					if ((r == mRedSize) && (g == mGreenSize) 
						&& (b == mBlueSize) && (a == mAlphaSize)) {
						// The first acceptable config, in the order EGL returned them, wins.
						return config;
					}
				}
			}
			return null; // no config found
		}else
		{
			EGLConfig config = configs[mConfig];
			findConfigAttrib(egl, display, config,
					EGL10.EGL_DEPTH_SIZE, 0);
			findConfigAttrib(egl, display, config,
					EGL10.EGL_STENCIL_SIZE, 0);
				
			findConfigAttrib(egl, display, config, 
					EGL10.EGL_RED_SIZE, 0);
			findConfigAttrib(egl, display, config, 
					EGL10.EGL_GREEN_SIZE, 0);
			findConfigAttrib(egl, display, config, 
					EGL10.EGL_BLUE_SIZE, 0);
			findConfigAttrib(egl, display, config, 
					EGL10.EGL_ALPHA_SIZE, 0);
			return configs[mConfig];
		}
	}

	private int findConfigAttrib(EGL10 egl,
			EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

		int[] value = new int[1];
		if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
			return value[0];
		}
		return defaultValue;
	}
}
