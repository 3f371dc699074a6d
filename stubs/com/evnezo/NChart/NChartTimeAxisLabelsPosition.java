// Stand-in for the chart library's NChartTimeAxisLabelsPosition enum. The code names no constant of it, so none is declared.
package com.evnezo.NChart;

public enum NChartTimeAxisLabelsPosition {
}
