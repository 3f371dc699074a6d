/*
 * Immutable float width and height, stored by the constructor as given and read through the
 * accessors.
 */
package com.evnezo.NFoundation;

public class NSize {
	private float m_w;
	private float m_h;
	
	public NSize(float w, float h) {
		m_w = w;
		m_h = h;
	}
	
	public float width() {
		return m_w;
	}
	
	public float height() {
		return m_h;
	}
}
