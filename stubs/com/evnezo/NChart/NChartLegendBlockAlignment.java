// Stand-in for the chart library's NChartLegendBlockAlignment enum (constants the code names; order = the renderer's codes where known).
package com.evnezo.NChart;

public enum NChartLegendBlockAlignment {
    Top, Bottom, Left, Right, TopLeft, TopRight, TopCenter, BottomCenter, BottomLeft, BottomRight, CenterLeft, CenterRight, CenterCenter
}
