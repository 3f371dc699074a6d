// Stand-in for the chart library's NChartMargin: left, right, bottom, top (the order NGLMargin takes).
package com.evnezo.NChart;

public class NChartMargin {
    public float left;
    public float right;
    public float bottom;
    public float top;

    public NChartMargin() {
    }

    public NChartMargin(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
