// Stand-in for the chart library's native NGLTouch: one touch's location and phase.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NPoint;

public class NGLTouch extends NObject {
    private NPoint location;
    private int phase;

    public static NGLTouch touch(NPoint location, int phase) {
        NGLTouch t = new NGLTouch();
        t.location = location;
        t.phase = phase;
        return t;
    }

    public void setLocation(NPoint location) {
        this.location = location;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
