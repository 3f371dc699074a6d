// Stand-in for the chart library's native NGLPlatformObject: base of GL resources (texture, frame buffer, program).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NObjectNonExistent;

public class NGLPlatformObject extends NObject {
    public NGLPlatformObject(NObjectNonExistent ne) {
        super(ne);
    }
}
