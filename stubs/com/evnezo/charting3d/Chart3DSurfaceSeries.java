// Stand-in for the chart library's native Chart3DSurfaceSeries.
package com.evnezo.charting3d;

public class Chart3DSurfaceSeries extends Chart3DSolidSeries {
    private boolean useBrushScaleForYValues;

    public static Chart3DSurfaceSeries surfaceSeries() {
        return new Chart3DSurfaceSeries();
    }

    public boolean useBrushScaleForYValues() {
        return useBrushScaleForYValues;
    }

    public void setUseBrushScaleForYValues(boolean useBrushScaleForYValues) {
        this.useBrushScaleForYValues = useBrushScaleForYValues;
    }
}
