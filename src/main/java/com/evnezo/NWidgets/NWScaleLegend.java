/*
 * Native-backed legend extending the scroll legend with an ordering flag, flags for the lower
 * boundary, upper boundary and middle values, and an attached NWBrushScale. Its no-argument
 * constructor follows the base pattern: a null handle to the super constructor, then the native
 * ctor0. A delegate bridge is set and read natively, as are updateImages and the overridden
 * updateData.
 */
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NWScaleLegend extends NWScrollLegend {
    public NWScaleLegend(NObjectNonExistent ne) {
        super(ne);
    }

    public NWScaleLegend() {
        super((NObjectNonExistent)null);
        ctor0();
    }
    private native void ctor0();

    public native boolean isDescending();
    public native void setIsDescending(boolean isDescending);
    public native boolean showLowerBoundary();
    public native void setShowLowerBoundary(boolean showLowerBoundary);
    public native boolean showUpperBoundary();
    public native void setShowUpperBoundary(boolean showUpperBoundary);
    public native boolean showMiddleValues();
    public native void setShowMiddleValues(boolean showMiddleValues);

    public native com.evnezo.NWidgets.NWBrushScale brushScale();
    public native void setBrushScale(com.evnezo.NWidgets.NWBrushScale brushScale);

    public native com.evnezo.NWidgets.NWScaleLegendDelegateBridge delegate();

    public native void setDelegate(com.evnezo.NWidgets.NWScaleLegendDelegateBridge delegate);

    public native void updateImages();
    @Override
    public native void updateData();
}
