// Stand-in for the chart library's native NGLEvent: base of the input events handed to the renderer.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLEvent extends NObject {
}
