// Stand-in for the chart library's native NGLShaderRepo (only named in signatures).
package com.evnezo.NGraphics.GL;

import com.evnezo.NFoundation.NObject;

public class NGLShaderRepo extends NObject {
}
