/*
 * Steps the PageFrame bound to Source back one frame and then fires ON_BACK_FRAME on it. Only
 * components whose type string equals ItemTypes.TYPE_FRAME_LAYOUT are handled. Any exception is
 * printed and null is returned.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageFrame;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class SourceTypeResetAction extends Action {

    private final String sourceKey = "Source";

    public SourceTypeResetAction(Context context) {
        super(context, backFrame);

    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(sourceKey);
            if (binding != null) {

                BaseItem item = binding.getComponent();
                if (item != null && item.type.compareTo(ItemTypes.TYPE_FRAME_LAYOUT) == 0) {

                    PageFrame layout = (PageFrame) item;

                    // goBack runs first, so handlers of ON_BACK_FRAME see the frame after the
                    // change.
                    layout.goBack();
                    layout.performEvent(EventBinding.ON_BACK_FRAME);

                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    public String attachEvents() {
        return sourceKey;
    }
}
