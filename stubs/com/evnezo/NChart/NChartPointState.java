// Stand-in for the chart library's NChartPointState: the values of one point and its brush.
package com.evnezo.NChart;

public class NChartPointState {
    private int intX;
    private double doubleY;
    private int circle;
    private double value;
    private NChartBrush brush;

    public static NChartPointState PointStateAlignedToXWithXY(int x, double y) {
        NChartPointState state = new NChartPointState();
        state.intX = x;
        state.doubleY = y;
        return state;
    }

    public static NChartPointState PointStateWithCircleValue(int circle, double value) {
        NChartPointState state = new NChartPointState();
        state.circle = circle;
        state.value = value;
        return state;
    }

    public double getDoubleY() {
        return doubleY;
    }

    public double getValue() {
        return value;
    }

    public void setBrush(NChartBrush brush) {
        this.brush = brush;
    }
}
