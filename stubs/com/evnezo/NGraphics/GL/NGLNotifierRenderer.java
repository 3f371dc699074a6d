// Stand-in for the chart library's native NGLNotifierRenderer (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLNotifierRenderer extends NObject {
}
