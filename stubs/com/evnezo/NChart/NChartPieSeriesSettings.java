// Stand-in for the chart library's NChartPieSeriesSettings: hole ratio of pies.
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSeriesSettings;

public class NChartPieSeriesSettings extends NChartSeriesSettings {
    private float holeRatio;

    public NChartPieSeriesSettings() {
        super(new Chart3DSeriesSettings());
    }

    public void setHoleRatio(float holeRatio) {
        this.holeRatio = holeRatio;
    }
}
