// Stand-in for the chart library's NChartValueAxisDelegate: tick tap callback.
package com.evnezo.NChart;

public interface NChartValueAxisDelegate {
    void tickTapped(String tick, double value, NChartValueAxis axis);
}
