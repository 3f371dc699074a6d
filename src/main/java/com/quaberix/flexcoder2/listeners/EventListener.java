package com.quaberix.flexcoder2.listeners;

/**
 * Receives the index and text of the option picked in DynamicActivity.showOptionsDialog.
 */
public interface EventListener {

    void onEvent(int index, String value);
}
