// Stand-in for the chart library's NChartColumnSeries (bars).
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSolidSeries;

public class NChartColumnSeries extends NChartSolidSeries {
    public NChartColumnSeries() {
        this.series3D = new Chart3DSolidSeries();
    }
}
