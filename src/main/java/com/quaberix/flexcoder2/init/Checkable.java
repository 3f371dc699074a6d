/*
 * Declares one query, isChecked, for objects reporting a checked state.
 */
package com.quaberix.flexcoder2.init;

public interface Checkable {

	public abstract boolean isChecked();

}
