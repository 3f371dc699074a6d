/*
 * Size-axis wrapper around a native Chart3DSizeAxis. Current values and the zoom flag are read
 * from the native axis. The *FromDataSource methods ask a weakly held data source for the value
 * and size ranges. Value bounds come back as an NNumber or null. Size bounds come back as a float,
 * and 0 is used when no source is reachable.
 */
package com.evnezo.NChart;

import com.evnezo.NFoundation.NNumber;
import com.evnezo.charting3d.Chart3DSizeAxis;

import java.lang.ref.WeakReference;

public class NChartSizeAxis extends NChartAxis {

    private final Chart3DSizeAxis chart3DSizeAxis;

    private WeakReference<NChartSizeAxisDataSource> dataSource;

    NChartSizeAxis(Chart3DSizeAxis sizeAxis, NChart chart) {
        chart3DSizeAxis = sizeAxis;
        setChart(chart);
    }

    NNumber minValueFromDataSource() {
        // A null from the source means no bound. Any other Number is converted to a double, so an
        // Integer 5 becomes 5.0.
        Number min = dataSource == null || dataSource.get() == null ? null : dataSource.get().minValue(this);
        return min != null ? NNumber.numberWithDouble(min.doubleValue()) : null;
    }

    NNumber maxValueFromDataSource() {
        Number max = dataSource == null || dataSource.get() == null ? null : dataSource.get().maxValue(this);
        return max != null ? NNumber.numberWithDouble(max.doubleValue()) : null;
    }

    float minSizeFromDataSource() {
        // 0 is returned both when the source is missing and when it reports 0, so callers cannot
        // tell these cases apart.
        return dataSource == null || dataSource.get() == null ? 0 : dataSource.get().minSize(this);
    }

    float maxSizeFromDataSource() {
        return dataSource == null || dataSource.get() == null ? 0 : dataSource.get().maxSize(this);
    }

    public double getMinValue() {
        return chart3DSizeAxis.minValue();
    }
    public double getMaxValue() {
        return chart3DSizeAxis.maxValue();
    }

    public float getMinSize() {
        return chart3DSizeAxis.minSize();
    }
    public float getMaxSize() {
        return chart3DSizeAxis.maxSize();
    }

    public boolean shouldIgnoreZoom() {
        return chart3DSizeAxis.shouldIgnoreZoom();
    }
    public void setShouldIgnoreZoom(boolean shouldIgnoreZoom) {
        chart3DSizeAxis.setShouldIgnoreZoom(shouldIgnoreZoom);
    }

    public NChartSizeAxisDataSource getDataSource() {
        return dataSource != null ? dataSource.get() : null;
    }

    public void setDataSource(NChartSizeAxisDataSource dataSource) {
        this.dataSource = new WeakReference<NChartSizeAxisDataSource>(dataSource);
    }

}
