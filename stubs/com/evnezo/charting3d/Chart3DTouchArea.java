// Stand-in for the chart library's native Chart3DTouchArea: holds its area.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NRect;

public class Chart3DTouchArea extends NObject {
    private NRect area;

    public static Chart3DTouchArea touchArea(NRect area) {
        Chart3DTouchArea touchArea = new Chart3DTouchArea();
        touchArea.area = area;
        return touchArea;
    }

    public NRect area() {
        return area;
    }

    public void setArea(NRect area) {
        this.area = area;
    }
}
