// Stand-in for the chart library's NChartAnimationType enum. The code names no constant of it, so none is declared.
package com.evnezo.NChart;

public enum NChartAnimationType {
}
