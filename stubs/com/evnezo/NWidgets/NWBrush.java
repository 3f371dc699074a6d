// Stand-in for the chart library's native NWBrush: a solid colour with opacity.
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObject;

public class NWBrush extends NObject {
    private final int color;
    private double opacity = 1;

    public NWBrush(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }

    public double opacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }
}
