/*
 * Immutable integer point: the constructor fixes x and y, and the accessors only read them.
 */
package com.evnezo.NFoundation;

public class NIntPoint {
	private int m_x;
	private int m_y;
	
	public NIntPoint(int x, int y) {
		m_x = x;
		m_y = y;
	}
	
	public int x() {
		return m_x;
	}
	
	public int y() {
		return m_y;
	}
}
