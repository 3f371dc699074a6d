// Stand-in for the chart library's native Chart3DTouchAreaSeriesSettings.
package com.evnezo.charting3d;

import com.evnezo.NWidgets.NWBrush;

public class Chart3DTouchAreaSeriesSettings extends Chart3DSeriesSettings {
    private NWBrush background;
    private boolean areasDebugMode;

    public static Chart3DTouchAreaSeriesSettings touchAreaSeriesSettings() {
        return new Chart3DTouchAreaSeriesSettings();
    }

    public void setBackground(NWBrush background) {
        this.background = background;
    }

    public boolean areasDebugMode() {
        return areasDebugMode;
    }

    public void setAreasDebugMode(boolean areasDebugMode) {
        this.areasDebugMode = areasDebugMode;
    }
}
