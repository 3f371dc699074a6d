package com.quaberix.flexcoder2.listeners;

/**
 * Progress of one image load started through ImageCache.displayImage.
 */
public interface ProgressListener {

    void onStart();

    void onStep(int progress);

    void onFinish();

    void onStop();
}
