// Stand-in for the chart library's NChartDataSmoother: wraps its renderer smoother.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartDataSmoother {
    private NObject smoother3D;

    NObject getSmoother3D() {
        return smoother3D;
    }
}
