// Stand-in for the chart library's native Chart3DSeriesSettings.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;

public class Chart3DSeriesSettings extends NObject {
    private boolean rudimentEnabled;

    public boolean isRudimentEnabled() {
        return rudimentEnabled;
    }

    public void setIsRudimentEnabled(boolean rudimentEnabled) {
        this.rudimentEnabled = rudimentEnabled;
    }
}
