// Stand-in for the chart library's NChartLineDash: wraps its renderer line dash.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartLineDash {
    private NObject lineDash3D;

    NObject lineDash3D() {
        return lineDash3D;
    }
}
