// Stand-in for the chart library's native NGLLayer: base of GL layers such as NGLTextLabel.
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NObjectNonExistent;

public abstract class NGLLayer extends NObject {
    public NGLLayer(NObjectNonExistent ne) {
        super(ne);
    }

    public abstract void setContentScaleNonatomic(float contentScale);

    public abstract void setFontScaleNonatomic(float fontScale);
}
