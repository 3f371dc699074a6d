// Stand-in for the chart library's native NGLPanEvent: a pan event.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NPoint;

public class NGLPanEvent extends NGLEvent {
    private NPoint location, translation, velocity;
    private int touchId, touches;

    public static NGLPanEvent panEvent(NPoint location, int touchId, int touches, NPoint translation, NPoint velocity) {
        NGLPanEvent e = new NGLPanEvent();
        e.location = location;
        e.touchId = touchId;
        e.touches = touches;
        e.translation = translation;
        e.velocity = velocity;
        return e;
    }
}
