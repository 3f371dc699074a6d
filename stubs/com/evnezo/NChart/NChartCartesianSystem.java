// Stand-in for the chart library's cartesian system (type reached via NChart.getCartesianSystem; its name is not in the code): axes, axis lines, border, value axes type.
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DValueAxis;

public class NChartCartesianSystem {
    private final NChartValueAxis xAxis;
    private final NChartValueAxis yAxis;
    private final NChartAxisLine xAlongY = new NChartAxisLine();
    private final NChartAxisLine yAlongX = new NChartAxisLine();
    private float borderThickness;
    private int borderColor;
    private NChartValueAxesType valueAxesType = NChartValueAxesType.Absolute;

    NChartCartesianSystem(NChart chart) {
        xAxis = new NChartValueAxis(new Chart3DValueAxis(NChartValueAxisKind.X.ordinal()), chart);
        yAxis = new NChartValueAxis(new Chart3DValueAxis(NChartValueAxisKind.Y.ordinal()), chart);
    }

    public NChartValueAxis getXAxis() {
        return xAxis;
    }

    public NChartValueAxis getYAxis() {
        return yAxis;
    }

    public NChartAxisLine getXAlongY() {
        return xAlongY;
    }

    public NChartAxisLine getYAlongX() {
        return yAlongX;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setValueAxesType(NChartValueAxesType valueAxesType) {
        this.valueAxesType = valueAxesType;
    }
}
