package com.quaberix.flexcoder2.items.signal;

/**
 * Settings handed to CallManager.initialize: hardware video acceleration, whether the local
 * stream carries video (from the front or back camera) and audio.
 */
public class CallConfig {
    public boolean videoHwAcceleration = true;
    public boolean videoEnabled = true;
    public boolean frontCamera = true;
    public boolean audioEnabled = true;
}
