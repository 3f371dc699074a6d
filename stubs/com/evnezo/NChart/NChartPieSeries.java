// Stand-in for the chart library's NChartPieSeries (one pie slice set).
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSolidSeries;

public class NChartPieSeries extends NChartSolidSeries {
    public NChartPieSeries() {
        this.series3D = new Chart3DSolidSeries();
    }
}
