// Stand-in for the chart library's native Chart3DSeries: holds what the series wrapper hands it.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NWidgets.NWBrushScale;

public class Chart3DSeries extends NObject {
    private Chart3D chart;
    private float legendMarkerSize;
    private NWBrushScale scale;
    private boolean visible = true;
    private boolean hostsOnSX, hostsOnSY, hostsOnSZ;
    private NObject dataSmoother;

    public Chart3D chart() {
        return chart;
    }

    public void setChart(Chart3D chart) {
        this.chart = chart;
    }

    public float legendMarkerSize() {
        return legendMarkerSize;
    }

    public void setLegendMarkerSize(float legendMarkerSize) {
        this.legendMarkerSize = legendMarkerSize;
    }

    public void setScale(NWBrushScale scale) {
        this.scale = scale;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hostsOnSX() {
        return hostsOnSX;
    }

    public void setHostsOnSX(boolean hostsOnSX) {
        this.hostsOnSX = hostsOnSX;
    }

    public boolean hostsOnSY() {
        return hostsOnSY;
    }

    public void setHostsOnSY(boolean hostsOnSY) {
        this.hostsOnSY = hostsOnSY;
    }

    public boolean hostsOnSZ() {
        return hostsOnSZ;
    }

    public void setHostsOnSZ(boolean hostsOnSZ) {
        this.hostsOnSZ = hostsOnSZ;
    }

    public void setDataSmoother(NObject dataSmoother) {
        this.dataSmoother = dataSmoother;
    }
}
