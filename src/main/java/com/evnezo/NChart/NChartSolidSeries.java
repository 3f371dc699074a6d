/*
 * Series with fill and border brushes. The Java brush objects are kept here for the getters, and
 * their native brushes go to series3D. A subclass must set series3D to a Chart3DSolidSeries before
 * these methods run.
 */
package com.evnezo.NChart;

import com.evnezo.charting3d.Chart3DSolidSeries;

public abstract class NChartSolidSeries extends NChartSeries {

    private NChartBrush brush;
    private NChartBrush borderBrush;

    public float getBorderThickness() {
        return ((Chart3DSolidSeries)series3D).borderThickness();
    }
    public void setBorderThickness(float borderThickness) {
        ((Chart3DSolidSeries)series3D).setBorderThickness(borderThickness);
    }

    public NChartBrush getBrush() {
        return brush;
    }
    public void setBrush(NChartBrush brush) {
        // A null brush also clears the native brush.
        this.brush = brush;
        ((Chart3DSolidSeries)series3D).setBrush( brush == null ? null : brush.getBrush3D());
    }

    public NChartBrush getBorderBrush() {
        return borderBrush;
    }
    public void setBorderBrush(NChartBrush borderBrush) {
        this.borderBrush = borderBrush;
        ((Chart3DSolidSeries)series3D).setBorderBrush( borderBrush == null ? null : borderBrush.getBrush3D() );
    }

}
