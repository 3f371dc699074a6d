/*
 * Java side of a native object identified by the int m_nObject, with equality, hashing,
 * description, copying, cleanup and finalization all declared native. Construction either sets the
 * handle to zero, leaves it at the int default of zero (the NObjectNonExistent form), or passes an
 * int to native initWithNObject. nObject() is the one member implemented in Java.
 */
package com.evnezo.NFoundation;

import android.content.Context;

public class NObject {	
	static {
		// Runs once at class initialization, so the native library must already be loaded when
		// NObject is first touched, or initialization fails with UnsatisfiedLinkError.
		initIDs();
	}
	
	private static native void initIDs();
	
	public static native void setContext(Context context);
	
	public NObject() {
		m_nObject = 0;
	}
	
	public NObject(NObjectNonExistent me) {
	}
	
	public NObject(int aObj) {
		initWithNObject(aObj);
	}
	
	protected native void initWithNObject(int a);
	
	private int m_nObject;
	
	public int nObject() {
		return m_nObject;
	}

	public static native NObject objectWithJObject(Object jObject);
	public native Object jObject();
	
	public native boolean isEqual(NObject aOther);
	public native boolean isSameObject(NObject aOther);
	public native int hash();
	public native NString description();

	public native NObject copy();
	public native NObject mutableCopy();
	
	public native void cleanNObject();
	
	@Override
	protected native void finalize();
}
