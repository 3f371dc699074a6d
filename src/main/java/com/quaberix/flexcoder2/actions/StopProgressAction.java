/*
 * Hides the activity's progress indicator and returns null; a failure is only printed. The action
 * reads no properties, so reset only clears them and attachEvents returns an empty Vector.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;

import java.util.Vector;

public class StopProgressAction extends Action {

    public StopProgressAction(Context context) {
        super(context, stopProgress);
    }

    @Override
    public String perform() {
        try {
            DynamicActivity.instance.hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reset() {
        clearProperties();
    }

    public Vector attachEvents() {
        return new Vector();
    }

    @Override
    public String toString() {

        String typeStr = type;
        // Returns the type alone when it is non-empty, otherwise the inherited text.
        if (typeStr.compareTo("") != 0) {
            return typeStr;
        } else {
            return super.toString();
        }
    }
}
