/*
 * Java handle for a native render manager, obtained from a context through the static
 * renderManager factory. Every call except the pass-through constructor is implemented natively.
 * It hands out the state manager, which the program, texture and frame buffer factories all take,
 * along with vertex and shader repositories. It also exposes the renderer list, scale settings,
 * transaction controls, atomic scene-graph edits and frame rendering entry points. Several
 * properties pair a plain accessor with a Nonatomic-suffixed variant.
 */
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObjectNonExistent;
import com.evnezo.NGraphics.NFont;

public class NGLRenderManager extends com.evnezo.NFoundation.NObject {
    public NGLRenderManager(NObjectNonExistent ne) {
        super(ne);
    }

    static public native com.evnezo.NGraphics.GL.NGLRenderManager renderManager(com.evnezo.NGraphics.GL.NGLContext context);

    public native com.evnezo.NGraphics.GL.NGLStateManager stateManager();
    public native com.evnezo.NGraphics.GL.NGLVertexRepo vertexRepo();
    public native com.evnezo.NGraphics.GL.NGLShaderRepo shaderRepo();

    public native float fps();
    public native boolean isMouseTracked();
    public native com.evnezo.NFoundation.NArray renderers();
    public native void cleanup();
    public native boolean isCleaned();

    public native void dispatchEvent(com.evnezo.NGraphics.GL.NGLEvent event);

    /**
     * Content, font and GUI scale each have a setter, a plain getter and a Nonatomic getter, all
     * working on a single float.
     */
    public native void setContentScale(float scale);
    public native float contentScale();
    public native float contentScaleNonatomic();

    public native void setFontScale(float scale);
    public native float fontScale();
    public native float fontScaleNonatomic();

    public native void setGUIScale(float scale);
    public native float guiScale();
    public native float guiScaleNonatomic();

    public native com.evnezo.NGraphics.GL.NGLNotifierRenderer notifierRenderer();

    /**
     * Renderers are added and removed one NGLRenderTree at a time or cleared all at once, and
     * renderers() returns the current set as an NArray.
     */
    public native void addRenderer(NGLRenderTree renderer);
    public native void removeRenderer(NGLRenderTree renderer);
    public native void removeAllRenderers();


    public native com.evnezo.NGraphics.GL.NGLSceneObject mouseTarget();
    public native void trackMouseForObject(com.evnezo.NGraphics.GL.NGLSceneObject object);
    /**
     * All three drop variants take the object plus two int arguments, properties and mask, whose
     * encoding the native side defines.
     */
    public native void dropAnimations(com.evnezo.NGraphics.GL.NGLObject object, int properties, int mask);
    public native void dropAnimationsNonatomic(com.evnezo.NGraphics.GL.NGLObject object, int properties, int mask);
    public native void dropAnimationMonopolistic(com.evnezo.NGraphics.GL.NGLObject object, int properties, int mask);
    public native boolean needsRender();
    public native boolean isContinuousRendering();
    public native void setIsContinuousRendering(boolean isContinuousRendering);
    public native boolean showFPS();
    public native void setShowFPS(boolean showFPS);
    public native void skipRender();

    public native void enableMainThreadTick();
    public native void disableMainThreadTick();
    public native void scheduleMainThreadTick();
    public native float delta();

    public native void setNeedsRender();
    /**
     * Callback registrations here and below take a target object, a selector string and a
     * waitUntilDone flag rather than a Java listener interface.
     */
    public native void initRenderingStateCB(Object target, String selector, boolean waitUntilDone);
    public native void setNeedsInitRenderingState();
    public native void noObjectFoundByColorPickingCB(Object target, String selector, boolean waitUntilDone);

    public native void prepareObjectsForRendering();
    public native boolean renderFrame();
    public native void requestRenderingCB(Object target, String selector, boolean waitUntilDone);

    public native void performMainThreadTick();
    public native void setNeedsMainThreadTickForObjects();

    public native com.evnezo.NFoundation.NRect viewPort();
    public native com.evnezo.NFoundation.NRect deviceScreenRectNonatomic();
    public native com.evnezo.NFoundation.NRect deviceScreenRect();

    /**
     * beginTransaction takes a flag named transaction and endTransaction a flag named restart, and
     * the queries below report transaction state and contents as booleans.
     */
    public native void beginTransaction(boolean transaction);
    public native void endTransaction(boolean restart);

    public native boolean inTransaction();
    public native boolean hasTransactionsToCommit();
    public native boolean hasTransactionEntries();
    public native boolean hasTransactionEntriesAffectingRendering();

    public native void setTransactionsEnabled(boolean enabled);
    public native boolean transactionsEnabled();

    public native com.evnezo.NGraphics.GL.NGLSceneObject parentFromTransaction(com.evnezo.NGraphics.GL.NGLSceneObject object);
    public native void rollbackFromTransaction(com.evnezo.NGraphics.GL.NGLObject object, int properties);

    /**
     * The short overload takes only a from value and the properties. The long one adds a to value,
     * a duration and delay in float, and looped and autoReverse flags.
     */
    public native void addToTransaction(com.evnezo.NGraphics.GL.NGLObject object, com.evnezo.NFoundation.NObject from, int properties);
    public native void addToTransaction(com.evnezo.NGraphics.GL.NGLObject object, com.evnezo.NFoundation.NObject from, com.evnezo.NFoundation.NObject to, int properties, float duration, float delay, boolean looped, boolean autoReverse);

    public native void addToTransactionForDestruction(com.evnezo.NFoundation.NObject object);

    public native void setAtomicToObjectInRenderThread(com.evnezo.NGraphics.GL.NGLObject object, com.evnezo.NFoundation.NObject value, int property);

    public native void restartMainTransaction();

    public native void setNeedsDisplayAtomic(com.evnezo.NGraphics.GL.NGLView view);
    public native void setNeedsLayoutAtomic(com.evnezo.NGraphics.GL.NGLSceneObject object);

    /**
     * Atomic scene-graph edits on a parent: add one child, add each entry of an NArray, remove one
     * child, or remove all children.
     */
    public native void addSubObjectAtomic(com.evnezo.NGraphics.GL.NGLSceneObject parent, com.evnezo.NGraphics.GL.NGLSceneObject object);
    public native void addSubObjectsFromArrayAtomic(com.evnezo.NGraphics.GL.NGLSceneObject parent, com.evnezo.NFoundation.NArray objects);
    public native void removeSubObjectAtomic(com.evnezo.NGraphics.GL.NGLSceneObject parent, com.evnezo.NGraphics.GL.NGLSceneObject object);
    public native void removeAllSubObjectsAtomic(com.evnezo.NGraphics.GL.NGLSceneObject parent);

    /**
     * The check and the factory share the font, scale and guiScale inputs; the check also takes a
     * candidate scaledFont to compare.
     */
    public native boolean isScaledFontForFont(NFont scaledFont, NFont font, float scale, float guiScale);
    public native com.evnezo.NGraphics.NFont scaledFontForFont(com.evnezo.NGraphics.NFont font, float scale, float guiScale);


    /**
     * Each multisample constant's value equals its sample factor, from NGLMultisampleNone at 1 up
     * to NGLMultisample16X at 16, so a factor of 4 is the same int as NGLMultisample4X.
     */
    static public final int NGLMultisampleNone = 1;
    static public final int NGLMultisample2X = 2;
    static public final int NGLMultisample3X = 3;
    static public final int NGLMultisample4X = 4;
    static public final int NGLMultisample5X = 5;
    static public final int NGLMultisample6X = 6;
    static public final int NGLMultisample7X = 7;
    static public final int NGLMultisample8X = 8;
    static public final int NGLMultisample9X = 9;
    static public final int NGLMultisample10X = 10;
    static public final int NGLMultisample11X = 11;
    static public final int NGLMultisample12X = 12;
    static public final int NGLMultisample13X = 13;
    static public final int NGLMultisample14X = 14;
    static public final int NGLMultisample15X = 15;
    static public final int NGLMultisample16X = 16;
}
