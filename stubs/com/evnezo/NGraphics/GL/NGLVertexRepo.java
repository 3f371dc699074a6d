// Stand-in for the chart library's native NGLVertexRepo (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLVertexRepo extends NObject {
}
