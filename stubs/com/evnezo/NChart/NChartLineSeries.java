// Stand-in for the chart library's NChartLineSeries: line thickness and point marker.
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSolidSeries;

public class NChartLineSeries extends NChartSolidSeries {
    private float lineThickness;
    private NChartMarker marker;

    public NChartLineSeries() {
        this.series3D = new Chart3DSolidSeries();
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }

    public NChartMarker getMarker() {
        return marker;
    }

    public void setMarker(NChartMarker marker) {
        this.marker = marker;
    }
}
