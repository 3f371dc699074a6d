// Stand-in for the chart library's native Chart3DSolidSeries: holds brushes and border thickness.
package com.evnezo.charting3d;

import com.evnezo.NWidgets.NWBrush;

public class Chart3DSolidSeries extends Chart3DSeries {
    private float borderThickness;
    private NWBrush brush;
    private NWBrush borderBrush;

    public float borderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public void setBrush(NWBrush brush) {
        this.brush = brush;
    }

    public void setBorderBrush(NWBrush borderBrush) {
        this.borderBrush = borderBrush;
    }
}
