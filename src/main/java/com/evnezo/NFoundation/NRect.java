/*
 * Immutable float rectangle made of an origin x, y plus a width and height; the constructor stores
 * all four unchecked, so negative sizes are kept as passed.
 */
package com.evnezo.NFoundation;

public class NRect {
	private float m_x;
	private float m_y;
	private float m_width;
	private float m_height;
	
	public NRect(float x, float y, float width, float height) {
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
	}

	public float x() {
		return m_x;
	}
	
	public float y() {
		return m_y;
	}
	
	public float width() {
		return m_width;
	}
	
	public float height() {
		return m_height;
	}
}
