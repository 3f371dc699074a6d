/*
 * Looks up a named value in the table row of the component bound to TableRowObject, where the name
 * comes from the "string" property. It returns an empty string when no TableRowObject is bound. It
 * returns null when any step throws, for example when the "string" property is missing, because
 * that property is read before the null check.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;

public class PrepareContentAction extends Action {

    private static String tableRowKey = "TableRowObject";
    private static String stringKey = "string";

    public PrepareContentAction(Context context) {
        super(context, prepareContent);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(tableRowKey);
            String name = findProperty(stringKey).getTextValue();
            if (sourceProperty != null) {
                return sourceProperty.getComponent().getTableRow().getValue(name);
            } else {
                return "";
            }
        } catch (Exception e) {
            return null;
        }
    }
}
