/*
 * Stops recording on the Source component when its type string equals ItemTypes.TYPE_AUDIO and
 * passes this action to stopRecording. initialize registers ON_STOP and ON_ERROR events. perform
 * prints any exception and always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AudioItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class SourceRefreshAction extends Action {

    private final String sourceKey = "Source";

    public SourceRefreshAction(Context context) {
        super(context, audioRecordStop);
    }

    @Override
    public void initialize() {
        // Registers ON_STOP first, then ON_ERROR.
        EventBinding binding = new EventBinding(context, EventBinding.ON_STOP);
        events.add(binding);

        EventBinding binding1 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(binding1);

    }

    public String attachEvents() {
        return sourceKey;
    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(sourceKey);
            if (binding != null) {

                BaseItem item = binding.getComponent();
                if (item != null && item.type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {

                    AudioItem audioItem = (AudioItem) item;
                    // The action passes itself, so stopRecording receives the same instance whose
                    // events were registered in initialize.
                    audioItem.stopRecording(this);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

}
