/*
 * Radar series settings: the constructor installs a radar native settings object, and the
 * axes-grid smoothing flag is read and written straight through it.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DRadarSeriesSettings;

public class NChartRadarSeriesSettings extends NChartSeriesSettings{

    public NChartRadarSeriesSettings() {
        super();
        this.seriesSettings3D = Chart3DRadarSeriesSettings.radarSeriesSettings();
    }

    public boolean shouldSmoothAxesGrid() {
        // The downcast holds because the constructor stored a radar settings object.
        return ((Chart3DRadarSeriesSettings)this.seriesSettings3D).shouldSmoothAxesGrid();
    }

    public void setShouldSmoothAxesGrid(boolean shouldSmoothAxesGrid) {
        ((Chart3DRadarSeriesSettings)this.seriesSettings3D).setShouldSmoothAxesGrid(shouldSmoothAxesGrid);
    }
}
