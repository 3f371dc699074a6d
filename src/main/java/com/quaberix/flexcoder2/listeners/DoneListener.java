package com.quaberix.flexcoder2.listeners;

/**
 * Called on each tick of a PeriodicTimer, on the timer's thread.
 */
public interface DoneListener {

    void onDone();
}
