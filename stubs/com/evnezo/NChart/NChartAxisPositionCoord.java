// Stand-in for the chart library's NChartAxisPositionCoord: wraps the renderer's axis position.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartAxisPositionCoord {
    private final NObject coord3D;

    NChartAxisPositionCoord(NObject coord3D) {
        this.coord3D = coord3D;
    }
}
