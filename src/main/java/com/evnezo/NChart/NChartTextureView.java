/*
 * Texture view that owns an NChart and turns GL view callbacks into chart work. View creation
 * builds the chart on the render manager, size changes set its frame, and deletion cleans it up.
 * Gestures become events dispatched to the native chart, and each gesture and sizing handler
 * returns early while no chart exists. Pinch and pan input is filtered by the chart's user
 * interaction mode, so disallowed zoom directions are dropped and disallowed pan axes are zeroed.
 */
package com.evnezo.NChart;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.evnezo.NFoundation.NPoint;
import com.evnezo.NFoundation.NRect;
import com.evnezo.NGraphics.GL.NGLDirectionalZoomEvent;
import com.evnezo.NGraphics.GL.NGLMultiTouchEvent;
import com.evnezo.NGraphics.GL.NGLPanEvent;
import com.evnezo.NGraphics.GL.NGLTapEvent;
import com.evnezo.NGraphics.GL.NGLTouch;
import com.evnezo.charting3d.Chart3D;

public class NChartTextureView extends NGLTextureView {

	static final boolean DEBUG_LOG = false;

	private final static String TAG = "NChartTextureView";

    static {
        // Loads the native library when the class is first initialised, before any chart is
        // created.
        NChart.initNativeLibrary();
    }

	private NChart m_chart;

	private NGLTouch m_touch;
	/**
	 * Set when a pan begins and cleared when it ends. It selects which interaction-mode flags gate
	 * the pan.
	 */
	private boolean m_isMove;

	public NChartTextureView(Context context) {
		super(context);
	}

	public NChartTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NChart getChart() {
		return m_chart;
	}

	private void createChart() {
		createNGLManager();

		Chart3D chart = Chart3D.chart3D(m_renderManager);
		// When the native chart cannot be made, m_chart is left as it was.
		if (chart != null) {
			m_chart = new NChart(chart);
		}
	}

	@Override
	void setupGL() {
		if (m_chart == null) return;
		m_chart.getChart3D().initGL();
	}

	@Override
	public void NGLDroidViewChanged(int width, int height) {
		if (m_chart == null) {
			return;
		}

		m_chart.getChart3D().setFrame(new NRect(0, 0, width, height));
	}

	@Override
	public void NGLDroidViewCreated() {
		createChart();
	}

	@Override
	public void NGLDroidViewDeleted() {
		if (m_chart != null) {
			m_chart.cleanup();
		}
		m_chart = null;
		m_touch = null;
	}

	@Override
	public void NGLDroidViewRendering() {
	}

	@Override
	public void NGLDroidViewPinch(int code, NPoint pt, int touches, float scaleH, float scaleV, float angle) {
		if (getChart() == null) return;
		int flags = getChart().getUserInteractionMode();
		// zoom flags of the user interaction mode: 0x40 = X, 0x20 = Y, 0x10 = Z
		boolean xDir = (flags & 0x40) != 0;
		boolean yDir = (flags & 0x20) != 0;
		boolean zDir = (flags & 0x10) != 0;
		boolean angleFallback = false;
		float allowedAngle = 0;
		// With two fingers, the angle may be snapped to the single allowed zoom axis: only X gives
		// 1, only Y gives 0 and only Z gives 2. With no allowed axis the gesture is dropped, and
		// with several the measured angle is kept. Other touch counts use angle 0.
		if (touches == 2) {
			if (getChart().shouldConvertZoomToAllowed()) {
				if (!xDir && !yDir && !zDir) {
					return;
				} else if (xDir && !yDir && !zDir) {
					allowedAngle = 1;
				} else if (!xDir && yDir && !zDir) {
					allowedAngle = 0;
				} else if (!xDir && !yDir && zDir) {
					allowedAngle = 2;
				} else {
					angleFallback = true;
				}
			} else {
				angleFallback = true;
			}
			if (!angleFallback) {
				angle = allowedAngle;
			}
		} else {
			angle = 0;
		}
		// zoom directions: 0 = invalid, 1 and 4 = X, 2 = Y, 3 = Z
		int zoomDirection = getChart().getChart3D().zoomDirectionForAngle(angle);
		// A direction the mode disallows drops the event, for example direction 3 when flag 0x10
		// is cleared.
		if (zoomDirection == 0) {
			return;
		} else if (zoomDirection == 1 || zoomDirection == 4) {
			if (!xDir) {
				return;
			}
		} else if (zoomDirection == 2) {
			if (!yDir) {
				return;
			}
		} else if (zoomDirection == 3) {
			if (!zDir) {
				return;
			}
		}
		NGLDirectionalZoomEvent event = NGLDirectionalZoomEvent.directionalZoomEvent(pt,
				code, touches, scaleH, scaleV, angle);
		getChart().getChart3D().dispatchEvent(event);
	}

	@Override
	public void NGLDroidViewPan(int code, NPoint pt, int touches, NPoint translation, NPoint velocity) {
		if (getChart() == null) return;
		// code 0 begins the gesture
		if (code == 0) {
			// A pan counts as a move unless the chart is drawn in 3D and starts with one finger.
			m_isMove = !(getChart().isDrawIn3D() && (2 > touches));
		}
		// Pans that are not moves are reported as single-touch.
		if (!m_isMove && touches > 1) {
			touches = 1;
		}
		// interaction mode flags: 2 / 1 allow X / Y for a move, 8 / 4 allow X / Y otherwise
		if (m_isMove && (getChart().getUserInteractionMode() & 2) == 0 || !m_isMove && (getChart().getUserInteractionMode() & 8) == 0) {
			// Clears X when the mode lacks flag 2 for a move or flag 8 otherwise. In wheel mode
			// the X velocity is kept.
			translation = new NPoint(0, translation.y());
			if (!getChart().getChart3D().isInWheelMode()) {
				velocity = new NPoint(0, velocity.y());
			}
		}
		// Applies the same rule to Y, using flag 1 for moves and flag 4 otherwise.
		if (m_isMove && (getChart().getUserInteractionMode() & 1) == 0 || !m_isMove && (getChart().getUserInteractionMode() & 4) == 0) {
			translation = new NPoint(translation.x(), 0);
			if (!getChart().getChart3D().isInWheelMode()) {
				velocity = new NPoint(velocity.x(), 0);
			}
		}
		NGLPanEvent event = NGLPanEvent.panEvent(pt, code, touches, translation, velocity);
		getChart().getChart3D().dispatchEvent(event);
		// code 2 and above ends the gesture
		if (code >= 2) {
			m_isMove = false;
		}
	}

	@Override
	public void NGLDroidViewTap(NPoint pt) {
		if (getChart() == null) return;
		// Each tap is sent as a single one-finger tap with color picking on.
		NGLTapEvent event = NGLTapEvent.tapEvent(pt, 1, 1);
		event.setShouldPickColor(true);
		getChart().getChart3D().dispatchEvent(event);
	}

	@Override
	public void NGLDroidViewRawTouch(int code, float w3, float h3) {
		if (getChart() == null) return;
		// One touch object is created lazily and then updated in place, so successive raw events
		// share it until the view is deleted.
		if (m_touch == null) {
			m_touch = NGLTouch.touch(new NPoint(w3, h3), code);
		} else {
			m_touch.setLocation(new NPoint(w3, h3));
			m_touch.setPhase(code);
		}

		getChart().getChart3D().dispatchEvent(NGLMultiTouchEvent.multiTouchEvent(m_touch, 1));
	}

	public Bitmap createScreenshot() {
		return NGLTextureViewManager.getInstance().createScreenshot(this);
	}

	public void recreateGraphicContext() {
		finishView();
		initView();
	}
}
