// Stand-in for the chart library's native NGLObject (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLObject extends NObject {
}
