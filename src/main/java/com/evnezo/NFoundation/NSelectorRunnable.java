/*
 * Runnable whose run() is native; it can only be built from an int object handle, which goes to
 * NObject(int) and from there to native initWithNObject.
 */
package com.evnezo.NFoundation;

public class NSelectorRunnable extends NObject implements Runnable{

	public NSelectorRunnable(int anObj) {
		super(anObj);
	}
	
	@Override
	public native void run();

}
