/*
 * Java handle for a native texture. Six static factories all take a state manager. Beyond that
 * they take nothing, an internal format, a filtering mode, a bitmap, or a bitmap or internal
 * format paired with a filtering mode. The queries report whether there is content, the filtering
 * mode, the internal format and the integer size. setBitmap, reload and the two setters return an
 * int from native code instead of void.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NIntSize;
import com.evnezo.NFoundation.NObjectNonExistent;
import com.evnezo.NGraphics.NBitmap;

public class NGLTexture extends com.evnezo.NGraphics.GL.NGLPlatformObject {
    public NGLTexture(NObjectNonExistent ne) {
        super(ne);
    }
    static public native com.evnezo.NGraphics.GL.NGLTexture texture(com.evnezo.NGraphics.GL.NGLStateManager manager);
    static public native com.evnezo.NGraphics.GL.NGLTexture textureWithInternalFormat(com.evnezo.NGraphics.GL.NGLStateManager manager, int internalFormat);
    static public native com.evnezo.NGraphics.GL.NGLTexture textureWithFilteringMode(com.evnezo.NGraphics.GL.NGLStateManager manager, int filteringMode);
    static public native com.evnezo.NGraphics.GL.NGLTexture textureWithBitmap(com.evnezo.NGraphics.GL.NGLStateManager manager, NBitmap bitmap);
    static public native com.evnezo.NGraphics.GL.NGLTexture textureWithBitmapAndFilteringMode(com.evnezo.NGraphics.GL.NGLStateManager manager, NBitmap bitmap, int filteringMode);
    static public native com.evnezo.NGraphics.GL.NGLTexture textureWithInternalFormatAndFilteringMode(com.evnezo.NGraphics.GL.NGLStateManager manager, int internalFormat, int filteringMode);

    public native boolean hasContent();
    public native int filteringMode();
    public native int internalFormat();
    public native NIntSize size();

    public native int setBitmap(NBitmap bitmap);
    public native int reload();
    public native int setInternalFormat(int internalFormat);
    public native int setFilteringMode(int filteringMode);
}
