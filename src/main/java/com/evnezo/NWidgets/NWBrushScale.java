/*
 * Java handle for a native object that picks brushes and colours for numeric values. It is built
 * from a values array and a brushes array, either through the public constructor or through the
 * static brushScale factory. The gradient flag and sharpness are native properties.
 */
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NArray;
import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NObjectNonExistent;

public class NWBrushScale extends NObject {
    public NWBrushScale(NObjectNonExistent ne) {
        super(ne);
    }

    /**
     * Passes a null NObjectNonExistent to the base constructor, with the cast selecting that
     * overload, then hands both arrays to the native ctor0.
     */
    public NWBrushScale(NArray values, NArray brushes) {
        super((NObjectNonExistent)null);
        ctor0(values, brushes);
    }
    static public native com.evnezo.NWidgets.NWBrushScale brushScale(com.evnezo.NFoundation.NArray values, com.evnezo.NFoundation.NArray brushes);
    private native void ctor0(com.evnezo.NFoundation.NArray values, com.evnezo.NFoundation.NArray brushes);

    public native boolean isGradient();
    public native void setIsGradient(boolean isGradient);
    public native float gradientSharpness();
    public native void setGradientSharpness(float gradientSharpness);
    /**
     * brushForValue accepts either an NNumber or a primitive double. colorForValueNoTransition
     * takes only a double and returns an NColor rather than a brush.
     */
    public native com.evnezo.NWidgets.NWBrush brushForValue(com.evnezo.NFoundation.NNumber value);
    public native com.evnezo.NWidgets.NWBrush brushForValue(double value);
    public native com.evnezo.NFoundation.NArray values();
    public native com.evnezo.NFoundation.NArray brushes();
    public native com.evnezo.NGraphics.NColor colorForValueNoTransition(double value);
}
