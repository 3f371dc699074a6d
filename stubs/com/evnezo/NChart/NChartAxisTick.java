// Stand-in for the chart library's NChartAxisTick: style of an axis' ticks.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartAxisTick {
    final NObject tick3D;
    private NChartAxisTickType type;
    private float length;
    private float thickness;
    private int color;

    NChartAxisTick(NObject tick3D) {
        this.tick3D = tick3D;
    }

    public void setType(NChartAxisTickType type) {
        this.type = type;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
