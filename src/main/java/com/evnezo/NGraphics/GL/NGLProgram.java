/*
 * Java handle for a native shader program, with every call except the pass-through constructor
 * implemented natively. Three static factories create one against a state manager: from a single
 * effect source, from separate vertex and fragment sources, or from vertex and fragment byte data
 * plus a uniforms dictionary. The instance methods return an int whose meaning the native side
 * defines.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLProgram extends com.evnezo.NGraphics.GL.NGLPlatformObject {
    public NGLProgram(NObjectNonExistent ne) {
        super(ne);
    }

    static public native com.evnezo.NGraphics.GL.NGLProgram programWithEffectCode(com.evnezo.NFoundation.NString effectCode, com.evnezo.NGraphics.GL.NGLStateManager stateManager);
    static public native com.evnezo.NGraphics.GL.NGLProgram programWithVertexAndFragmentCode(com.evnezo.NFoundation.NString vertexCode, com.evnezo.NFoundation.NString fragmentCode, com.evnezo.NGraphics.GL.NGLStateManager stateManager);
    static public native com.evnezo.NGraphics.GL.NGLProgram programWithVertexAndFragmentBytes(com.evnezo.NFoundation.NData vertexBytes, com.evnezo.NFoundation.NData fragmentBytes, com.evnezo.NFoundation.NDictionary uniforms, com.evnezo.NGraphics.GL.NGLStateManager stateManager);

    public native int begin();
    public native int end();

    /**
     * Each reload overload takes the same inputs as one of the factories, minus the state manager,
     * which the program already has from creation.
     */
    public native int reload(com.evnezo.NFoundation.NString code);
    public native int reload(com.evnezo.NFoundation.NString vertexCode, com.evnezo.NFoundation.NString fragmentCode);
    public native int reload(com.evnezo.NFoundation.NData vertexBytes, com.evnezo.NFoundation.NData fragmentBytes, com.evnezo.NFoundation.NDictionary uniforms);

    public native int activate();
    public native int deactivate();
    public native int commit();
}
