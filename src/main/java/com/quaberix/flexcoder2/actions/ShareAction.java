/*
 * Hands the Source property's text to the activity's shareText, with an empty first argument.
 * Without Source, or when the call throws, nothing is shared, and perform returns null on every
 * path.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ShareAction extends Action {

    private static String sourceKey = "Source";

    public ShareAction(Context context) {
        super(context, share);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                DynamicActivity.instance.shareText("",sourceProperty.getTextValue());
            }
        } catch (Exception e) {}
        return null;
    }
}
