/*
 * Returns the length of the Source property's text as a string, so "hello" gives "5".
 * String.length counts UTF-16 code units. A missing binding, a null value or any exception gives
 * "0".
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class StringLengthAction extends Action {

    private static String sourceKey = "Source";

    public StringLengthAction(Context context) {
        super(context, stringLength);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                String data = sourceProperty.getTextValue();
                if (data != null) {
                    return data.length() + "";
                } else {
                    return "0";
                }
            } else {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
    }
}
