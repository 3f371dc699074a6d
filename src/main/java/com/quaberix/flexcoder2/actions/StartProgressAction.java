/*
 * Shows the activity's progress indicator with the Source property's text as its message, or with
 * an empty message when no Source is bound. The second constructor sets that text in advance.
 * Exceptions are swallowed, and perform returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class StartProgressAction extends Action {

    private static String sourceKey = "Source";

    public StartProgressAction(Context context) {
        super(context, startProgress);
    }

    public StartProgressAction(Context context,String message) {
        super(context, startProgress);
        // The Source property must exist once the base constructor returns; if findProperty
        // returns null here, the constructor throws.
        findProperty(sourceKey).setText(message);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                DynamicActivity.instance.showProgress(sourceProperty.getTextValue());
            } else {
                DynamicActivity.instance.showProgress("");
            }
        } catch (Exception e) {}
        return null;
    }
}
