// Stand-in for the chart library's NChartScaleLegendDelegate (no member is called).
package com.evnezo.NChart;

public interface NChartScaleLegendDelegate {
}
