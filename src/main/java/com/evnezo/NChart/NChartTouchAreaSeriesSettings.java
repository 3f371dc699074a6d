/*
 * Series settings backed by a native Chart3DTouchAreaSeriesSettings created in the constructor.
 * The background brush is cached Java-side for its getter, while the debug flag is read from and
 * written to the native settings directly.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DTouchAreaSeriesSettings;

public class NChartTouchAreaSeriesSettings extends NChartSeriesSettings {

    private NChartBrush brush;

    public NChartTouchAreaSeriesSettings() {
        this.seriesSettings3D = Chart3DTouchAreaSeriesSettings.touchAreaSeriesSettings();
    }

    public NChartBrush getBackground() {
        return this.brush;
    }

    public void setBackground(NChartBrush value) {
        // The cached brush is returned by getBackground; a null brush clears the native
        // background.
        this.brush = value;
        ((Chart3DTouchAreaSeriesSettings)seriesSettings3D).setBackground(this.brush == null ? null : this.brush.getBrush3D());
    }

    public boolean isAreasDebugMode() {
        return ((Chart3DTouchAreaSeriesSettings)seriesSettings3D).areasDebugMode();
    }

    public void setAreasDebugMode(boolean _areasDebugMode) {
        ((Chart3DTouchAreaSeriesSettings)seriesSettings3D).setAreasDebugMode(_areasDebugMode);
    }
}
