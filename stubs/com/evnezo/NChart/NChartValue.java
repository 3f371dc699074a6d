// Stand-in for the chart library's NChartValue enum (constants the code names; order = the renderer's codes where known).
package com.evnezo.NChart;

public enum NChartValue {
    X, Y, Z, Open, High, Low, Close
}
