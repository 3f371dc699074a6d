/*
 * Immutable integer width and height; the constructor stores any int as given, negative values
 * included.
 */
package com.evnezo.NFoundation;

public class NIntSize {
	private int m_w;
	private int m_h;
	
	public NIntSize(int w, int h) {
		m_w = w;
		m_h = h;
	}
	
	public int width() {
		return m_w;
	}
	
	public int height() {
		return m_h;
	}
}
