// Stand-in for the chart library's NChartTimeAxisDataSource.
package com.evnezo.NChart;

public interface NChartTimeAxisDataSource {
    String[] timestamps(NChartTimeAxis axis);
}
