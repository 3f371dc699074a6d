// Stand-in for the chart library's native NGLDirectionalZoomEvent: a pinch zoom event.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NPoint;

public class NGLDirectionalZoomEvent extends NGLEvent {
    private NPoint location;
    private int touchId, phase;
    private float scale, velocity, angle;

    public static NGLDirectionalZoomEvent directionalZoomEvent(NPoint location, int touchId, int phase, float scale, float velocity, float angle) {
        NGLDirectionalZoomEvent e = new NGLDirectionalZoomEvent();
        e.location = location;
        e.touchId = touchId;
        e.phase = phase;
        e.scale = scale;
        e.velocity = velocity;
        e.angle = angle;
        return e;
    }
}
