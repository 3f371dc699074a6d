// Stand-in for the chart library's NChartTimeAxisTooltip: wraps its renderer tooltip.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartTimeAxisTooltip {
    private NObject tooltip3D;

    NObject getTooltip3D() {
        return tooltip3D;
    }
}
