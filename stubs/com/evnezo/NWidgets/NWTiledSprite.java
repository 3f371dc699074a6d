// Stand-in for the chart library's native NWTiledSprite (only named in signatures).
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObject;

public class NWTiledSprite extends NObject {
}
