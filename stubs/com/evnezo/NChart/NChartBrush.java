// Stand-in for the chart library's NChartBrush: a fill wrapping its renderer brush, which holds the opacity.
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWBrush;

public abstract class NChartBrush {
    final NWBrush brush3D;

    NChartBrush(NWBrush brush3D) {
        this.brush3D = brush3D;
    }

    NWBrush getBrush3D() {
        return brush3D;
    }

    public double getOpacity() {
        return brush3D.opacity();
    }

    public void setOpacity(double opacity) {
        brush3D.setOpacity(opacity);
    }

    public abstract NChartBrush copy();
}
