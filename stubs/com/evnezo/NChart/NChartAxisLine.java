// Stand-in for the chart library's line of a cartesian system drawn along an axis (type reached via getXAlongY/getYAlongX; its name is not in the code).
package com.evnezo.NChart;

public class NChartAxisLine {
    private float thickness;
    private int color;

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
