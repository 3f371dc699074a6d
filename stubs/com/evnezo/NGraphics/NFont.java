// Stand-in for the chart library's native NFont: font name, size and style.
package com.evnezo.NGraphics;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NString;

public class NFont extends NObject {
    private final NString name;
    private final float size;
    private final int style;

    private NFont(NString name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    /** Returns null without a name, as for a font that cannot be resolved. */
    public static NFont fontWithName(NString name, float size, int style) {
        return name == null ? null : new NFont(name, size, style);
    }

    public static NFont systemFontOfSize(float size) {
        return new NFont(NString.stringWithJString("sans-serif"), size, 0);
    }

    public NString name() {
        return name;
    }

    public float size() {
        return size;
    }

    public int style() {
        return style;
    }
}
