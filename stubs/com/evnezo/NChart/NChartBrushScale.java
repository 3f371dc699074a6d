// Stand-in for the chart library's NChartBrushScale: wraps its renderer brush scale.
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWBrushScale;

public class NChartBrushScale {
    private NWBrushScale scale3D;

    NWBrushScale getScale3D() {
        return scale3D;
    }
}
