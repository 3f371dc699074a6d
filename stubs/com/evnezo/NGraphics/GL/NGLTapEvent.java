// Stand-in for the chart library's native NGLTapEvent: a tap event.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NPoint;

public class NGLTapEvent extends NGLEvent {
    private NPoint location;
    private int touchId, taps;
    private boolean shouldPickColor;

    public static NGLTapEvent tapEvent(NPoint location, int touchId, int taps) {
        NGLTapEvent e = new NGLTapEvent();
        e.location = location;
        e.touchId = touchId;
        e.taps = taps;
        return e;
    }

    public void setShouldPickColor(boolean shouldPickColor) {
        this.shouldPickColor = shouldPickColor;
    }
}
