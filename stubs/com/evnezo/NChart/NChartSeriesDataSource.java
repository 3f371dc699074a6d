// Stand-in for the chart library's NChartSeriesDataSource: what a series asks for its points, name and image.
package com.evnezo.NChart;

import android.graphics.Bitmap;

public interface NChartSeriesDataSource {
    NChartPoint[] points(NChartSeries series);

    NChartPoint[] extraPoints(NChartSeries series);

    String name(NChartSeries series);

    Bitmap image(NChartSeries series);
}
