/*
 * Resumes audio on the Source component when its type string equals ItemTypes.TYPE_AUDIO. A
 * missing binding, a null component or any other type does nothing. Failures are swallowed without
 * printing, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AudioItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class SourceEnableAction  extends Action  {

    private final String sourceKey = "Source";

    public SourceEnableAction(Context context) {
        super(context, audioResume);
    }

    @Override
    public void initialize() {

        // ON_SUCCESS is registered before ON_ERROR.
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
        // An empty type falls back to the superclass text. Otherwise a type "T" with a binding
        // that prints "S" becomes "T (S)", or just "T" when no Source binding exists.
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
                // A null component or a non-audio type skips the call, and the cast relies on the
                // type string matching an AudioItem.
                if (item != null && item.type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {

                    AudioItem audioItem = (AudioItem) item;
                    audioItem.resumeAudio();
                }
            }

        } catch (Exception e) {



        }

        return null;
    }
}
