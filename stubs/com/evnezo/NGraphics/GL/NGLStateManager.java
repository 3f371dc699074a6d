// Stand-in for the chart library's native NGLStateManager (GL state cache): no GL is used, so it keeps no state.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLStateManager extends NObject {
    public void invalidateState() {
    }

    public void onResetContext() {
    }

    public void onLostContext() {
    }

    public void setViewPort(int x, int y, int width, int height, boolean force) {
    }
}
