/*
 * Represents a rectangular touch region belonging to a series, backed by a Chart3DTouchArea held
 * in point3D, with the area converted between RectF and NRect on every get and set.
 */
package com.evnezo.NChart;

import android.graphics.RectF;

import com.evnezo.charting3d.Chart3DTouchArea;

import java.lang.ref.WeakReference;

public class NChartTouchArea extends NChartPoint {

    public NChartTouchArea() {
        // no op
    }

    public NChartTouchArea(RectF _area, NChartSeries series) {
        // Only a weak reference to the series is kept.
        this.series = new WeakReference<NChartSeries>(series);
        point3D = Chart3DTouchArea.touchArea(NChartTypesConverter.convertRect(_area));
    }

    public RectF getArea() {
        return NChartTypesConverter.convertRect(((Chart3DTouchArea)point3D).area());
    }

    public void setArea(RectF _value) {
        ((Chart3DTouchArea)point3D).setArea(NChartTypesConverter.convertRect(_value));
    }
}
