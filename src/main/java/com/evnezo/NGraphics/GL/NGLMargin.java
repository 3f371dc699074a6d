/*
 * Plain-Java holder for four float edge insets, with one getter per edge and no setters, so values
 * cannot change after construction.
 */
package com.evnezo.NGraphics.GL;

public class NGLMargin {
	private float m_top;
	private float m_left;
	private float m_right;
	private float m_bottom;
	
	/**
	 * Arguments run left, right, bottom, top, not in field order; new NGLMargin(1, 2, 3, 4) yields
	 * left 1, right 2, bottom 3, top 4.
	 */
	public NGLMargin(float left, float right, float bottom, float top) {
		m_top = top;
		m_left = left;
		m_right = right;
		m_bottom = bottom;
	}
	
	public float left() {
		return m_left;
	}
	
	public float right() {
		return m_right;
	}
	
	public float bottom() {
		return m_bottom;
	}

	public float top() {
		return m_top;
	}
};
