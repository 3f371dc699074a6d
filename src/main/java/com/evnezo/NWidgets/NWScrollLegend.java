/*
 * Native-backed scrollable legend built on NWPlaced. It covers layout (block and content
 * alignment, origin, orientation, column count, padding), content (strings, images, header and
 * footer labels), text styling, scroll bar and handler bitmaps, and dictionary serialization.
 * Every method besides the constructors is native. Entry clicks and drag start and end are hooked
 * through target, selector and waitUntilDone triples.
 */
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NArray;
import com.evnezo.NFoundation.NObjectNonExistent;
import com.evnezo.NGraphics.GL.NGLMargin;
import com.evnezo.NGraphics.NBitmap;
import com.evnezo.NGraphics.NColor;

public class NWScrollLegend extends NWPlaced {
    public NWScrollLegend(NObjectNonExistent ne) {
        super(ne);
    }

    /**
     * The Java-side creation path: the cast sends null to the base NObjectNonExistent constructor,
     * then ctor0 runs natively; the NObjectNonExistent constructor above skips ctor0.
     */
    public NWScrollLegend() {
        super((NObjectNonExistent)null);
        ctor0();
    }
    private native void ctor0();

    @Override
    public native void setChartSettingsDelegate(MWChartSettingsDelegate settings);
    @Override
    public native void setContentScale(float contentScale);
    /**
     * A separate cached scale float is kept next to the overridden setContentScale, both handled
     * natively.
     */
    public native void setCachedScale(float cachedContentScale);
    public native float cachedScale();

    public native int blockAlignment();
    public native void setBlockAlignment(int alignment);
    public native int contentAlignment();
    public native void setContentAlignment(int alignment);
    public native com.evnezo.NFoundation.NPoint origin();
    public native void setOrigin(com.evnezo.NFoundation.NPoint origin);

    public native com.evnezo.NFoundation.NArray images();
    public native void setImages(com.evnezo.NFoundation.NArray images);

    public native void bringToFront();

    public native com.evnezo.NGraphics.NFont font();
    public native void setFont(com.evnezo.NGraphics.NFont font);

    public native com.evnezo.NGraphics.NColor textColor();
    public native void setTextColor(com.evnezo.NGraphics.NColor textColor);

    public native void entryClickedCB(java.lang.Object target, String selector, boolean waitUntilDone);

    public native int lineBreakMode();
    public native void setLineBreakMode(int lineBreakMode);

    /**
     * maxLegendSize is a float limit and isRotated an independent boolean flag.
     */
    public native float maxLegendSize();
    public native void setMaxLegendSize(float maxLegendSize);
    public native boolean isRotated();
    public native void setIsRotated(boolean rotated);

    public native com.evnezo.NWidgets.NWTiledSprite content();
    public native boolean hasEntries();
    public native void setStrings(com.evnezo.NFoundation.NArray strings);
    public native com.evnezo.NFoundation.NArray strings();
    public native boolean needsExternalLayout();
    public native void setNeedsExternalLayout(boolean needsExternalLayout);
    public native int orientation();
    public native void setOrientation(int orientation);

    /**
     * The setters carry a Droid suffix and take NGLMargin, whose constructor order is left, right,
     * bottom, top; the getters drop the suffix and return NGLMargin.
     */
    public native void setScrollerPaddingDroid(NGLMargin margin);
    public native com.evnezo.NGraphics.GL.NGLMargin scrollerPadding();
    public native void setHandlerMarginDroid(NGLMargin margin);
    public native com.evnezo.NGraphics.GL.NGLMargin handlerMargin();
    public native com.evnezo.NGraphics.GL.NGLScrollRenderTree scroller();
    /**
     * The three-argument overload adds a boolean named workaround; otherwise both take a normal
     * and a highlighted handler bitmap.
     */
    public native void setHandlerBitmaps(NBitmap handlerBitmap, NBitmap handlerHighlightBitmap);
    public native void setHandlerBitmaps(NBitmap handlerBitmap, NBitmap handlerHighlightBitmap, boolean workaround);
    /**
     * redrawImagesNonatomic takes the image array explicitly, while redrawImages takes no
     * arguments.
     */
    public native void redrawImagesNonatomic(NArray images);
    public native void redrawImages();
    /**
     * Both generators take colours and return a boolean from native code.
     */
    public native boolean generateScrollBarBitmap(NColor barColor);
    public native boolean generateHandlerBitmaps(NColor handlerColor, NColor handlerHighlightColor);
    public native com.evnezo.NGraphics.NFont scaledFont(float scale, float contentScale);
    public native com.evnezo.NWidgets.NWLabel header();
    public native com.evnezo.NWidgets.NWLabel footer();
    public native float minimalEntriesPadding();
    public native void setMinimalEntriesPadding(float minimalEntriesPadding);
    public native int columnCount();
    public native void setColumnCount(int columnCount);

    public native void setFooter(com.evnezo.NWidgets.NWLabel footer);
    public native void setHeader(com.evnezo.NWidgets.NWLabel header);

    public native void dragWillStartCB(java.lang.Object target, String selector, boolean waitUntilDone);
    public native void dragDidEndCB(java.lang.Object target, String selector, boolean waitUntilDone);

    /**
     * Overrides the base dictionary round trip: deserializeFromDict takes an NDictionary, and
     * serializeToDict takes an NMutableDictionary to fill.
     */
    @Override
    public native void deserializeFromDict(com.evnezo.NFoundation.NDictionary dictionary);
    @Override
    public native void serializeToDict(com.evnezo.NFoundation.NMutableDictionary dictionary);
}
