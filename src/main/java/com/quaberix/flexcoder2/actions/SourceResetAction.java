/*
 * Stops audio on the Source component when its type string equals ItemTypes.TYPE_AUDIO. A missing
 * binding, a null component or any other type does nothing. initialize registers ON_SUCCESS and
 * then ON_ERROR, and toString shows the type plus the Source binding.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AudioItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class SourceResetAction extends Action {

    private final String sourceKey = "Source";

    public SourceResetAction(Context context) {
        super(context, stopAudio);

    }

    @Override
    public void initialize() {

        EventBinding binding = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(binding);

        EventBinding binding1 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(binding1);

    }

    public String attachEvents() {
        return sourceKey;
    }

    @Override
    public String toString() {

        String st = this.type;
        // For a type "T" and a binding that prints "S", the label is "T (S)". Without a Source
        // binding it is "T", and an empty type uses the superclass text.
        if (st.compareTo("") != 0) {

            ItemBinding property = findProperty(sourceKey);
            if (property != null) {

                String st_2 = property.toString();
                st += " (" + st_2 + ")";

            }

            return st;

        } else {

            return super.toString();

        }
    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(sourceKey);
            if (binding != null) {

                BaseItem item = binding.getComponent();
                if (item != null && item.type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {

                    // The cast is chosen by the type string. A ClassCastException or a failure
                    // inside stopAudio is printed by the catch, and perform still returns null.
                    AudioItem audioItem = (AudioItem) item;
                    audioItem.stopAudio();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }
}
