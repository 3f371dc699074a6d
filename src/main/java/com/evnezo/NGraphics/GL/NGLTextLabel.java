/*
 * Java handle for a native text layer. It adds text, font, measurement, line-break mode,
 * alignment, colours and a background bitmap to NGLLayer. Each of the seven settable properties
 * has both a plain setter and a Nonatomic setter, and text and text colour also have a Nonatomic
 * getter. All bodies are native, including the two overrides of the base layer's Nonatomic scale
 * setters.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLTextLabel extends com.evnezo.NGraphics.GL.NGLLayer {
    public NGLTextLabel(NObjectNonExistent ne) {
        super(ne);
    }

    public native void setText(com.evnezo.NFoundation.NString text);
    public native void setTextNonatomic(com.evnezo.NFoundation.NString text);
    public native com.evnezo.NFoundation.NString text();
    public native com.evnezo.NFoundation.NString textNonatomic();

    public native void setFont(com.evnezo.NGraphics.NFont font);
    public native void setFontNonatomic(com.evnezo.NGraphics.NFont font);
    public native com.evnezo.NGraphics.NFont font();
    /**
     * The scaled font is only reachable through this Nonatomic getter; no plain scaledFont
     * accessor is declared here.
     */
    public native com.evnezo.NGraphics.NFont scaledFontNonatomic();

    /**
     * textRect returns an NRect, and both sizeOfText variants return an NSize.
     */
    public native com.evnezo.NFoundation.NRect textRect();
    public native com.evnezo.NFoundation.NSize sizeOfText();
    public native com.evnezo.NFoundation.NSize sizeOfTextNonatomic();
    public native void setSizeToFit();

    /**
     * Line-break mode and alignment are passed as plain ints, and this class declares no constants
     * for them.
     */
    public native void setLineBreakMode(int mode);
    public native void setLineBreakModeNonatomic(int mode);
    public native int lineBreakMode();

    public native void setAlignment(int alignment);
    public native void setAlignmentNonatomic(int alignment);
    public native int alignment();

    public native void setTextColor(com.evnezo.NGraphics.NColor textColor);
    public native void setTextColorNonatomic(com.evnezo.NGraphics.NColor textColor);
    public native com.evnezo.NGraphics.NColor textColor();
    public native com.evnezo.NGraphics.NColor textColorNonatomic();

    public native void setBackgroundColor(com.evnezo.NGraphics.NColor backgroundColor);
    public native void setBackgroundColorNonatomic(com.evnezo.NGraphics.NColor backgroundColor);
    public native com.evnezo.NGraphics.NColor backgroundColor();

    public native com.evnezo.NGraphics.NBitmap backgroundBitmap();
    public native void setBackgroundBitmap(com.evnezo.NGraphics.NBitmap backgroundBitmap);
    public native void setBackgroundBitmapNonatomic(com.evnezo.NGraphics.NBitmap backgroundBitmap);

    /**
     * Replaces the base class's Nonatomic content-scale setter with a native body.
     */
    @Override
    public native void setContentScaleNonatomic(float newContentScale);
    @Override
    public native void setFontScaleNonatomic(float newFontScale);
}
