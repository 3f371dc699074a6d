// Stand-in for the chart library's native NGLRenderTree (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLRenderTree extends NObject {
}
