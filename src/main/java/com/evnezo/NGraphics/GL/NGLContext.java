/*
 * Java handle for a native context: apart from the constructor, which only passes its argument to
 * the base class, its three scale updates each take a single float and run in native code.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLContext extends com.evnezo.NFoundation.NObject {
    public NGLContext(NObjectNonExistent ne) {
        super(ne);
    }

    public native void updateGUIScale(float scale);
    public native void updateContentScale(float scale);
    public native void updateFontScale(float scale);
}
