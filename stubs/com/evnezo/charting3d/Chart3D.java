// Stand-in for the chart library's native Chart3D (the OpenGL chart renderer, which can't be had): keeps the frame, draws nothing and handles no events.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NRect;
import com.evnezo.NGraphics.GL.NGLEvent;
import com.evnezo.NGraphics.GL.NGLRenderManager;

public class Chart3D extends NObject {
    private final NGLRenderManager renderManager;
    private NRect frame;

    private Chart3D(NGLRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    public static Chart3D chart3D(NGLRenderManager renderManager) {
        return new Chart3D(renderManager);
    }

    /** No GL is used by the stand-in. */
    public void initGL() {
    }

    public void setFrame(NRect frame) {
        this.frame = frame;
    }

    /** 0: no zoom direction, as the stand-in has nothing to zoom. */
    public int zoomDirectionForAngle(float angle) {
        return 0;
    }

    /** Events are not handled: nothing is drawn to react on. */
    public void dispatchEvent(NGLEvent event) {
    }

    public boolean isInWheelMode() {
        return false;
    }

    /** The stand-in keeps every point, so there is no history limit. */
    public int pointsHistoryLength() {
        return Integer.MAX_VALUE;
    }
}
