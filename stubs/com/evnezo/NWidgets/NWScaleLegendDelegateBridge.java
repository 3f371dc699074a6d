// Stand-in for the chart library's native NWScaleLegendDelegateBridge (only named in signatures).
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObject;

public class NWScaleLegendDelegateBridge extends NObject {
}
