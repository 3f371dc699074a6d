/*
 * Opens the photo picker of the component bound to Source and passes this action to showPicker,
 * but only when that component's type is the snapshot type. A missing binding, a missing
 * component, another type or an exception leads to nothing being done, and perform always returns
 * null. initialize adds a success event and an error event to the inherited events list.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.PhotoPickerItem;

public class PrintScreenAction extends Action {

    private static String sourceKey = "Source";
    private byte[] imageData = null;
    private Bitmap bitmap = null;

    public PrintScreenAction(Context context) {
        super(context, printScreen);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                BaseItem targetItem = sourceProperty.getComponent();
                if (targetItem != null) {
                    // compareTo returns zero only when the type strings are equal, which guards
                    // the cast to PhotoPickerItem.
                    if (targetItem.type.compareTo(ItemTypes.TYPE_SNAPSHOT) == 0) {
                        ((PhotoPickerItem) targetItem).showPicker(this);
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
