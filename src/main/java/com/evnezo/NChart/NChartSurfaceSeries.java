/*
 * Surface series that creates its native surface series in the constructor. The solid-series casts
 * and the Y-values brush-scale flag then work on it.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSurfaceSeries;

public class NChartSurfaceSeries extends NChartSolidSeries {

    public NChartSurfaceSeries() {
        super();
        this.series3D = Chart3DSurfaceSeries.surfaceSeries();
    }

    public boolean isUseBrushScaleForYValues() {
        return ((Chart3DSurfaceSeries)series3D).useBrushScaleForYValues();
    }
    public void setUseBrushScaleForYValues(boolean useBrushScaleForYValues) {
        ((Chart3DSurfaceSeries)series3D).setUseBrushScaleForYValues(useBrushScaleForYValues);
    }
}
