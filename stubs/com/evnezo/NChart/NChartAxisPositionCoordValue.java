// Stand-in for the chart library's NChartAxisPositionCoordValue enum (constants the code names; order = the renderer's codes where known).
package com.evnezo.NChart;

public enum NChartAxisPositionCoordValue {
    Custom, Minimum, Maximum
}
