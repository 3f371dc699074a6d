// Stand-in for the chart library's NChartLegend: legend font, colour and alignment held in fields.
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWScrollLegend;

public class NChartLegend extends NChartObject {
    private final NWScrollLegend legend3D;
    private NChartFont font;
    private int textColor;
    private NChartLegendContentAlignment contentAlignment;
    private NChartLegendBlockAlignment blockAlignment;

    NChartLegend(NWScrollLegend legend3D, NChart chart) {
        this.legend3D = legend3D;
        setChart(chart);
    }

    NWScrollLegend getLegend3D() {
        return legend3D;
    }

    public NChartFont getFont() {
        return font;
    }

    public void setFont(NChartFont font) {
        this.font = font;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setContentAlignment(NChartLegendContentAlignment contentAlignment) {
        this.contentAlignment = contentAlignment;
    }

    public void setBlockAlignment(NChartLegendBlockAlignment blockAlignment) {
        this.blockAlignment = blockAlignment;
    }
}
