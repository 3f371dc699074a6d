// Stand-in for the chart library's NChartSolidColorBrush: one ARGB colour.
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWBrush;

public class NChartSolidColorBrush extends NChartBrush {
    public NChartSolidColorBrush(int color) {
        super(new NWBrush(color));
    }

    NChartSolidColorBrush(NWBrush brush3D) {
        super(brush3D);
    }

    public int getColor() {
        return brush3D.color();
    }

    @Override
    public NChartBrush copy() {
        NChartSolidColorBrush copy = new NChartSolidColorBrush(getColor());
        copy.setOpacity(getOpacity());
        return copy;
    }
}
