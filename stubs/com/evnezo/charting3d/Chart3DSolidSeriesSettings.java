// Stand-in for the chart library's native Chart3DSolidSeriesSettings.
package com.evnezo.charting3d;

public class Chart3DSolidSeriesSettings extends Chart3DSeriesSettings {
    private float fillRatio;

    public float fillRatio() {
        return fillRatio;
    }

    public void setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
    }
}
