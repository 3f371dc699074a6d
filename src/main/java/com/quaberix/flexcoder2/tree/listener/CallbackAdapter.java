/*
 * Lets a subclass implement only onFinished. That method runs when bytes arrive and when an error
 * is reported. Progress and result callbacks are ignored.
 */
package com.quaberix.flexcoder2.tree.listener;

import com.quaberix.flexcoder2.listeners.DownloadListener;

public abstract class CallbackAdapter implements DownloadListener {
 
    @Override
    public void onBytes(byte[] bytes) {
        onFinished();
    }
 
    @Override
    public void onError(Exception exception, boolean flag) {
        onFinished();
    }
 
    @Override
    public void onProgress(int progress) {
 
    }
 
 
    @Override
    public void onResult(String result) {
 
    }
 
 
    public abstract void onFinished();
}
