/*
 * Stops the timer component bound to Source by calling its stopTimer method, but only when the
 * component's type is the timer type. A missing binding or component, another type, or any
 * exception is ignored, and perform always returns null. toString gives the type followed by the
 * Source binding in parentheses. initialize adds a success event and an error event.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.TimerItem;

public class StopTimerAction extends Action {

    private static String sourceKey = "Source";

    public StopTimerAction(Context context) {
        super(context, stopTimer);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                BaseItem targetItem = sourceProperty.getComponent();
                if (targetItem != null) {
                    // compareTo returns zero only for equal type strings, which guards the cast to
                    // TimerItem.
                    if (targetItem.type.compareTo(ItemTypes.TYPE_TIMER) == 0) {
                        TimerItem timer = ((TimerItem) targetItem);
                        timer.stopTimer();
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    public String toString() {

        String typeStr = type;

        // An empty type falls back to the inherited toString. Otherwise type "X" with a binding
        // that prints "P" gives "X (P)", and with no binding it gives "X".
        if (typeStr.compareTo("") != 0) {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                typeStr += " (" + sourceProperty.toString() + ")";
                return typeStr;
            } else {
                return typeStr;
            }
        }
        return super.toString();
    }

    @Override
    public void initialize() {
        EventBinding e1 = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(e1);

        EventBinding e2 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(e2);
    }
}
