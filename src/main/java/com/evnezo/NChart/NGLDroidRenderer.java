/*
 * Bridges GLSurfaceView render callbacks to an NGLView held through a WeakReference, so each
 * callback is skipped once the view has been collected. It can also capture one frame:
 * createScreenshot sets needScreenshot under locker, requests a render and waits, while
 * onDrawFrame draws, reads the pixels back into a Bitmap, and clears the flag with notify.
 */
package com.evnezo.NChart;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class NGLDroidRenderer implements GLSurfaceView.Renderer {
	private WeakReference<NGLView> view;
	private boolean needScreenshot;
	private Bitmap lastScreenshot;
	private Object locker;

	NGLDroidRenderer(NGLView view) {
		this.view = new WeakReference<NGLView> (view);
		locker = new Object();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (null != view && null != view.get()) {
			view.get().onDrawFrame();
		}
		
		if (needScreenshot && null != view && view.get() != null) {
			int width = view.get().getWidth();
			int height = view.get().getHeight();
			// Four bytes per pixel for the RGBA read, so the buffer holds width*height ints.
			ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width
					* height * 4);
			pixelBuffer.order(ByteOrder.nativeOrder());
			gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, pixelBuffer);
			int[] pixelArray = new int[width * height];
			pixelBuffer.asIntBuffer().get(pixelArray);
			// Swap the red and blue channels; the negative stride below
			// flips the rows into right-side up order.
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// For example, 0xFF112233 becomes 0xFF332211: alpha and green stay put, while
					// the low byte and the third byte trade places.
					pixelArray[i * width + j] = (pixelArray[i * width + j] & 0xff00ff00)
							| ((pixelArray[i * width + j] & 0x000000ff) << 16)
							| ((pixelArray[i * width + j] & 0x00ff0000) >> 16);
				}
			}
			lastScreenshot = 
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			lastScreenshot.setPixels(pixelArray, width * (height - 1), -width,
					0, 0, width, height);
			synchronized (locker) {
				this.needScreenshot = false;
				locker.notify();
			}
		}	
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (null != view && null != view.get()) {
			view.get().onSurfaceChanged(width, height);
		}		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (null != view && null != view.get()) {
			view.get().onSurfaceCreated();
		}		
	}

	public Bitmap createScreenshot() {
		synchronized (locker) {
			this.needScreenshot = true;
			this.view.get().requestRender();
			try {
				// The loop rechecks the flag, so a wakeup that comes before onDrawFrame clears it
				// just waits again.
				while (this.needScreenshot) {
					locker.wait();
				}
			} catch (InterruptedException ex) {
				// On interrupt, the thread's interrupt flag is restored and null is returned
				// instead of a bitmap.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return this.lastScreenshot;		
	}
}
