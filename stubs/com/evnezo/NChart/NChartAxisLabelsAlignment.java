// Stand-in for the chart library's NChartAxisLabelsAlignment enum. The code names no constant of it, so none is declared.
package com.evnezo.NChart;

public enum NChartAxisLabelsAlignment {
}
