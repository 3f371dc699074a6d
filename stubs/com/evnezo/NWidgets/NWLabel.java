// Stand-in for the chart library's native NWLabel (only named in signatures).
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObject;

public class NWLabel extends NObject {
}
