// Stand-in for the chart library's native Chart3DSizeAxis.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;

public class Chart3DSizeAxis extends NObject {
    private double minValue, maxValue;
    private float minSize, maxSize;
    private boolean shouldIgnoreZoom;

    public double minValue() {
        return minValue;
    }

    public double maxValue() {
        return maxValue;
    }

    public float minSize() {
        return minSize;
    }

    public float maxSize() {
        return maxSize;
    }

    public boolean shouldIgnoreZoom() {
        return shouldIgnoreZoom;
    }

    public void setShouldIgnoreZoom(boolean shouldIgnoreZoom) {
        this.shouldIgnoreZoom = shouldIgnoreZoom;
    }
}
