// Stand-in for the chart library's NChartObject (base of chart parts): holds the owning chart and visibility.
package com.evnezo.NChart;

public abstract class NChartObject {
    private NChart chart;
    private boolean visible = true;

    public NChart getChart() {
        return chart;
    }

    public void setChart(NChart chart) {
        this.chart = chart;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
