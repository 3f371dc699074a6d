// Stand-in for the chart library's NGLRenderManagerDroidFacade: makes the view's render manager (a Java handle with no native renderer behind it) and keeps the screen size.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLRenderManagerDroidFacade {
    private final int type;
    private final float scale;
    private final NGLRenderManager renderManager = new NGLRenderManager((NObjectNonExistent) null);
    private int pixelWidth, pixelHeight, width, height;

    public NGLRenderManagerDroidFacade(int type, float scale) {
        this.type = type;
        this.scale = scale;
    }

    public NGLRenderManager renderManager() {
        return renderManager;
    }

    public void setScreenDim(int pixelWidth, int pixelHeight, int width, int height) {
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.width = width;
        this.height = height;
    }
}
