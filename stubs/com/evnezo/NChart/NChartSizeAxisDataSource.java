// Stand-in for the chart library's NChartSizeAxisDataSource.
package com.evnezo.NChart;

public interface NChartSizeAxisDataSource {
    Number minValue(NChartSizeAxis axis);

    Number maxValue(NChartSizeAxis axis);

    float minSize(NChartSizeAxis axis);

    float maxSize(NChartSizeAxis axis);
}
