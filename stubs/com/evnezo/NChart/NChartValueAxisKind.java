// Stand-in for the chart library's NChartValueAxisKind enum (constants the code names; order = the renderer's codes where known).
package com.evnezo.NChart;

public enum NChartValueAxisKind {
    X, Y
}
