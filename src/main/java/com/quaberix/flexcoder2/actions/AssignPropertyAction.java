/*
 * Copies the text value of the Source binding into the property named by the Assign binding on
 * that binding's component. It then fires ON_PROPERTY_CHANGE on the component, but only when
 * setPropertyValue accepts the value. Any exception is printed, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;

public class AssignPropertyAction extends Action {

    private static  String sourceKey = "Source";
    private static String assignKey = "Assign";

    public AssignPropertyAction(Context context) {
        super(context, changeValue);

    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(sourceKey);
            ItemBinding binding_2 = findProperty(assignKey);

            // A missing Source binding leaves this empty, so the target property is still set, to
            // "".
            String sourceValue = "";
            if (binding != null) {

                sourceValue = binding.getTextValue();

                // The literal text "null" counts as no value and is assigned as an empty string.
                if (sourceValue.compareTo("null") == 0) {
                    sourceValue = "";
                }
            }

            if (binding_2 != null) {

                boolean validValue = binding_2.getComponent().setPropertyValue(binding_2.property, sourceValue);

                // A rejected value fires no change event.
                if (validValue) {

                    binding_2.getComponent().performEvent(EventBinding.ON_PROPERTY_CHANGE);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }
}
