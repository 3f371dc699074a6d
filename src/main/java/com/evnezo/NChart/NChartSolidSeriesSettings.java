/*
 * Fill-ratio setting forwarded to the native settings, which a subclass must make a
 * Chart3DSolidSeriesSettings for the casts to succeed.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSolidSeriesSettings;

public abstract class NChartSolidSeriesSettings extends NChartSeriesSettings {

    public float getFillRatio() {
        return ((Chart3DSolidSeriesSettings)seriesSettings3D).fillRatio();
    }
    public void setFillRatio(float fillRatio) {
        ((Chart3DSolidSeriesSettings)seriesSettings3D).setFillRatio(fillRatio);
    }

}
