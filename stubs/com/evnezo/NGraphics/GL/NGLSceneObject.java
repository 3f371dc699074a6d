// Stand-in for the chart library's native NGLSceneObject (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLSceneObject extends NObject {
}
