// Stand-in for the chart library's NChartPoint: a point's state, series, tooltip and label.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

import java.lang.ref.WeakReference;

public class NChartPoint {
    NObject point3D;
    WeakReference<NChartSeries> series;

    private NChartPointState currentState;
    private NChartTooltip tooltip;
    private NChartTooltip label;
    private float highlightShift;

    public NChartPoint() {
    }

    public NChartPoint(NChartPointState state, NChartSeries series) {
        this.currentState = state;
        this.series = new WeakReference<NChartSeries>(series);
    }

    public NChartPointState getCurrentState() {
        return currentState;
    }

    public NChartSeries getSeries() {
        return series == null ? null : series.get();
    }

    public NChartTooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(NChartTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public NChartTooltip getLabel() {
        return label;
    }

    public void setLabel(NChartTooltip label) {
        this.label = label;
    }

    /** Highlighting is an animation of the renderer; the stand-in draws nothing. */
    public void highlight(int state, float duration, float delay) {
    }

    public void setHighlightShift(float highlightShift) {
        this.highlightShift = highlightShift;
    }
}
