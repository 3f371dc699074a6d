/*
 * Java handle for a native frame buffer. The static factory builds one from a state manager, with
 * flags for depth and stencil. The render target texture is read and replaced through native
 * calls.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLFrameBuffer extends com.evnezo.NGraphics.GL.NGLPlatformObject {
    public NGLFrameBuffer(NObjectNonExistent ne) {
        super(ne);
    }
    static public native com.evnezo.NGraphics.GL.NGLFrameBuffer frameBuffer(com.evnezo.NGraphics.GL.NGLStateManager manager, boolean enableDepth, boolean enableStencil);

    public native com.evnezo.NGraphics.GL.NGLTexture renderTarget();

    public native void setRenderTarget(com.evnezo.NGraphics.GL.NGLTexture texture);
}
