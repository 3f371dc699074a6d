/*
 * Immutable int location and length pair, taken by NString's range-based search, compare, replace
 * and substring methods.
 */
package com.evnezo.NFoundation;

public class NRange {
	private int m_location;
	private int m_length;
	
	public NRange(int location, int length) {
		m_location = location;
		m_length = length;
	}
	
	public int location() {
		return m_location;
	}
	
	public int length() {
		return m_length;
	}
}
