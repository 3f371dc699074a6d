package com.quaberix.flexcoder2.listeners;

/**
 * Receives the outcome of one ApiClient request: the url when it starts, the response bytes or
 * the error. Not the same as managers.DownloadListener, which ImageCache implements.
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onResult(String result);

    void onBytes(byte[] bytes);

    void onError(Exception e, boolean showMessage);
}
