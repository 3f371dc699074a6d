// Stand-in for the chart library's NChartLineBreakMode enum (constants the code names; order = the renderer's codes where known).
package com.evnezo.NChart;

public enum NChartLineBreakMode {
    None, CharWrap, WordWrap, TruncateHead, TruncateTail, TruncateMiddle
}
