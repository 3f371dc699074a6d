/*
 * Calls applyMode on the animation component bound to Source, but only when the component's type
 * is the animation type. Another type, a missing binding or component, and any exception are
 * ignored, and perform always returns null. initialize adds a success event and an error event to
 * the inherited events list.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AnimationItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class StartAnimationAction extends Action {

    private static String sourceKey = "Source";

    public StartAnimationAction(Context context) {
        super(context, startAnimation);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                BaseItem targetItem = sourceProperty.getComponent();
                if (targetItem != null) {
                    // compareTo returns zero only for equal type strings, which guards the cast to
                    // AnimationItem.
                    if (targetItem.type.compareTo(ItemTypes.TYPE_ANIMATION) == 0) {
                        ((AnimationItem)targetItem).applyMode();
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    public void initialize() {
        EventBinding e1 = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(e1);

        EventBinding e2 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(e2);
    }
}
