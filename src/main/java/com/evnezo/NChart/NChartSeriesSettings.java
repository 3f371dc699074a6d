/*
 * Base series settings that wrap a native Chart3DSeriesSettings. Subclasses supply it through the
 * package constructor or assign it themselves, and the rudiment flag is forwarded to it.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSeriesSettings;

public abstract class NChartSeriesSettings {

    Chart3DSeriesSettings seriesSettings3D;

    Chart3DSeriesSettings getSeriesSettings3D() {
        return seriesSettings3D;
    }

    /**
     * Leaves seriesSettings3D null until a subclass assigns it.
     */
    public NChartSeriesSettings() {
    }

    NChartSeriesSettings(Chart3DSeriesSettings seriesSettings3D) {
        this.seriesSettings3D = seriesSettings3D;
    }

    public boolean isRudimentEnabled() {
        return seriesSettings3D.isRudimentEnabled();
    }

    public void setRudimentEnabled(boolean rudimentEnabled) {
        seriesSettings3D.setIsRudimentEnabled(rudimentEnabled);
    }

}
