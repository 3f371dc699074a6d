// Stand-in for the chart library's native Chart3DValueAxisMark: holds its value, tick and label settings.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;

public class Chart3DValueAxisMark extends Chart3DLabel {
    private final NObject tick = new NObject();
    private double value;

    public NObject tick() {
        return tick;
    }

    public double value() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
