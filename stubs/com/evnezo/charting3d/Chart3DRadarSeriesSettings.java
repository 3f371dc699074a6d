// Stand-in for the chart library's native Chart3DRadarSeriesSettings.
package com.evnezo.charting3d;

public class Chart3DRadarSeriesSettings extends Chart3DSeriesSettings {
    private boolean shouldSmoothAxesGrid;

    public static Chart3DRadarSeriesSettings radarSeriesSettings() {
        return new Chart3DRadarSeriesSettings();
    }

    public boolean shouldSmoothAxesGrid() {
        return shouldSmoothAxesGrid;
    }

    public void setShouldSmoothAxesGrid(boolean shouldSmoothAxesGrid) {
        this.shouldSmoothAxesGrid = shouldSmoothAxesGrid;
    }
}
