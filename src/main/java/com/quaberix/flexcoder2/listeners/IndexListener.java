package com.quaberix.flexcoder2.listeners;

/**
 * Told by StateButton when its index is pressed or released; the answer is what its
 * notifyPress and notifyRelease return.
 */
public interface IndexListener {

    boolean canSelectIndex(int index);

    boolean canDeselectIndex(int index);
}
