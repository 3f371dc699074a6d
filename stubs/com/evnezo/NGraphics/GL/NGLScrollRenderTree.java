// Stand-in for the chart library's native NGLScrollRenderTree (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLScrollRenderTree extends NObject {
}
