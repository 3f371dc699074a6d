/*
 * Routes touch and lifecycle callbacks from the GL view to a lazily created NChart and its
 * Chart3D. Each callback goes through getChart() and returns early while no chart exists. Pinch
 * and pan input is filtered by bits of getUserInteractionMode() before an event is dispatched.
 * m_isMove carries the pan mode from one pan call to the next.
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

public class NChartView extends NGLView {
	static final boolean DEBUG_LOG = false;
	private static final String TAG = "NChartView";
	
	private NGLTouch m_touch;
	private NChart m_chart;
	private boolean m_isMove;

	/**
	 * Runs NChart.initNativeLibrary() once, when the class is first initialized, so it comes
	 * before any constructor or chart creation.
	 */
	static
	{
		NChart.initNativeLibrary();
	}

	public NChartView(Context context) {
		super(context);
	}

	public NChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void NGLDroidViewChanged(int width, int height)
	{
		if (null == getChart())
		{
			return;
		}
		
		// The frame always spans the whole view from the origin; for example, a 1080 by 1920
		// resize gives NRect(0, 0, 1080, 1920).
		getChart().getChart3D().setFrame(new NRect(0, 0, width, height));
	}

	@Override
	public void NGLDroidViewCreated()
	{
		if (null == getChart())
		{
			return;
		}
		
		getChart().getChart3D().initGL();
	}

	@Override
	public void cleanup()
	{
		// Reads m_chart directly instead of calling getChart(), so teardown never creates a chart
		// just to clean it up; the chart is released before the base class cleanup.
		if (null != m_chart)
		{
			m_chart.cleanup();
		}
		
		super.cleanup();
	}

	@Override
	public void NGLDroidViewPinch(int touchId, NPoint fingerLocation, int phase,
			float pinch, float velocity, float angle)
	{
		if (null == getChart())
		{
			return;
		}
		
		boolean isAllowedX = (getChart().getUserInteractionMode() & 0x40) != 0;
		boolean isAllowedY = (getChart().getUserInteractionMode() & 0x20) != 0;
		boolean isAllowedZ = (getChart().getUserInteractionMode() & 0x10) != 0;
		
		if (phase == 2)
		{
			// With a single allowed axis the zoom is forced along it; otherwise the gesture angle is kept.
			if (getChart().shouldConvertZoomToAllowed())
			{
				if (!isAllowedX && !isAllowedY && !isAllowedZ)
					return;
				else
				if (isAllowedX && !isAllowedY && !isAllowedZ)
					angle = 1.0f;
				else 
				if (!isAllowedX && isAllowedY && !isAllowedZ)
					angle = 0.0f;
				else 
				if (!isAllowedX && !isAllowedY && isAllowedZ)
					angle = 2.0f;
			}
		}else
		{
			angle = 0.0F;
		}
		
		// Direction 0 drops the event, 1 and 4 need X, 2 needs Y, 3 needs Z, and any other value
		// is dispatched without a check.
		switch (getChart().getChart3D().zoomDirectionForAngle(angle))
		{
		case 0:
			return;
		case 1:
		case 4:
			if (!isAllowedX)
				return;
			break;
		case 2:
			if (!isAllowedY)
				return;
			break;
		case 3:
			if (!isAllowedZ)
				return;
			break;
		default:
			break;
		}
		
		NGLDirectionalZoomEvent e = NGLDirectionalZoomEvent.directionalZoomEvent(fingerLocation, touchId, phase, pinch, velocity, angle);
		getChart().getChart3D().dispatchEvent(e);
	}

	@Override
	public void NGLDroidViewPan(int touchId, NPoint fingerLocation, int touchesNum, NPoint pan, NPoint velocity)
	{
		if (null == getChart())
		{
			return;
		}
		
		if (touchId == 0)
		{
			// The mode is decided only when touch 0 arrives and is kept for later calls: it is
			// true if the chart is not drawn in 3D or two or more fingers are down.
			m_isMove = !getChart().isDrawIn3D() || (touchesNum >= 2);
		}
		if (!m_isMove && touchesNum > 1)
		{
			touchesNum = 1;
		}
		// When moving, bit 0x2 permits horizontal and bit 0x1 vertical panning; when m_isMove is
		// false, bits 0x8 and 0x4 do. A blocked axis has its pan zeroed, and its velocity too
		// unless Chart3D is in wheel mode.
		if ((m_isMove && (getChart().getUserInteractionMode() & 0x2) == 0) || (!m_isMove && (getChart().getUserInteractionMode() & 0x8) == 0))
		{
			pan = new NPoint(0, pan.y());
			if (!getChart().getChart3D().isInWheelMode())
			{
				velocity = new NPoint(0,velocity.y());
			}
		}
		if ((m_isMove && (getChart().getUserInteractionMode() & 0x1) == 0) || (!m_isMove && (getChart().getUserInteractionMode() & 0x4) == 0))
		{
			pan = new NPoint(pan.x(), 0);
			if (!getChart().getChart3D().isInWheelMode())
			{
				velocity = new NPoint(velocity.x(),0);
			}
		}
		
		NGLPanEvent e = NGLPanEvent.panEvent(fingerLocation, touchId, touchesNum, pan, velocity);
		getChart().getChart3D().dispatchEvent(e);
		
		if (touchId >= 2)
		{
			m_isMove = false;
		}
	}

	@Override
	public void NGLDroidViewTap(NPoint location)
	{
		if (null == getChart())
		{
			return;
		}
		
		NGLTapEvent tap = NGLTapEvent.tapEvent(location, 1, 1);
		tap.setShouldPickColor(true);
		getChart().getChart3D().dispatchEvent(tap);
	}

	@Override
	public void NGLDroidViewRawTouch(int phase, float x, float y) 
	{
		if (null == getChart())
		{
			return;
		}

		// One NGLTouch is created on the first raw touch and then reused, with its location and
		// phase overwritten on each call.
		if (null == m_touch)
		{
			m_touch = NGLTouch.touch(new NPoint(x, y), phase);
		}else
		{
			m_touch.setLocation(new NPoint(x, y));
			m_touch.setPhase(phase);
		}
		NGLMultiTouchEvent event = NGLMultiTouchEvent.multiTouchEvent(m_touch, 1);
		getChart().getChart3D().dispatchEvent(event);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void NGLDroidViewRendering()
	{
	}

	public NChart getChart()
	{
		if (null == m_chart)
		{
			// If Chart3D.chart3D returns null, m_chart stays null and the next call tries again.
			Chart3D chart3D = Chart3D.chart3D(getNGLRenderManager());
			if (null != chart3D)
			{
				m_chart = new NChart(chart3D);
			}
		}
		return m_chart;
	}
	
	public Bitmap createScreenshot()
	{
		return mDroidRenderer.createScreenshot();
	}
}
