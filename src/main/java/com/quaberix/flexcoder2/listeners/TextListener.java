package com.quaberix.flexcoder2.listeners;

/**
 * Receives one text, such as the path of a file to open.
 */
public interface TextListener {

    void onTextAvailable(String text);
}
