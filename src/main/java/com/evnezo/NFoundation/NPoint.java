/*
 * Immutable float point; the constructor stores x and y as given, and the accessors only read
 * them.
 */
package com.evnezo.NFoundation;

public class NPoint {
	private float m_x;
	private float m_y;
	
	public NPoint(float x, float y) {
		m_x = x;
		m_y = y;
	}
	
	public float x() {
		return m_x;
	}
	
	public float y() {
		return m_y;
	}
}
