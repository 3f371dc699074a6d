// Stand-in for the chart library's native NWPlaced: base of placed widgets such as NWScrollLegend.
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NDictionary;
import com.evnezo.NFoundation.NMutableDictionary;
import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NObjectNonExistent;

public abstract class NWPlaced extends NObject {
    public NWPlaced(NObjectNonExistent ne) {
        super(ne);
    }

    public abstract void setChartSettingsDelegate(MWChartSettingsDelegate settings);

    public abstract void setContentScale(float contentScale);

    public abstract void deserializeFromDict(NDictionary dictionary);

    public abstract void serializeToDict(NMutableDictionary dictionary);

    /** A plain placed widget has no data to update. */
    public void updateData() {
    }
}
