// Stand-in for the chart library's native NGLView (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLView extends NObject {
}
