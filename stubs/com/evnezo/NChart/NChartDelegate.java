// Stand-in for the chart library's NChartDelegate: chart event callbacks.
package com.evnezo.NChart;

public interface NChartDelegate {
    void pointSelected(NChart chart, NChartPoint point);

    void timeIndexChanged(NChart chart, double timeIndex);

    void didChangeZoomPhase(NChart chart, NChartEventPhase phase);

    void didEndAnimating(NChart chart, Object object, NChartAnimationType animation);
}
