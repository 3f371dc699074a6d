// Stand-in for the chart library's NChartAxis (base of value, size and time axes).
package com.evnezo.NChart;

public abstract class NChartAxis extends NChartObject {
}
