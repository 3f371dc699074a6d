// Stand-in for the chart library's MWChartSettingsDelegate: gives a widget the chart's render manager.
package com.evnezo.NWidgets;

import com.evnezo.NGraphics.GL.NGLRenderManager;

public interface MWChartSettingsDelegate {
    NGLRenderManager chartSettingsRenderManager();
}
