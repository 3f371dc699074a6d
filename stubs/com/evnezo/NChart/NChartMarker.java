// Stand-in for the chart library's NChartMarker: the marker drawn at line points.
package com.evnezo.NChart;

public class NChartMarker {
    private NChartMarkerShape shape;
    private float size;
    private NChartBrush brush;

    public void setShape(NChartMarkerShape shape) {
        this.shape = shape;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setBrush(NChartBrush brush) {
        this.brush = brush;
    }
}
