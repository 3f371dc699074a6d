/*
 * Reloads the current menu page through MenuPageManager when a Source property is bound. toString
 * describes the action by its type and its Source binding.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class ReloadPageAction extends Action {

    private static String sourceKey = "Source";

    public ReloadPageAction(Context context) {
        super(context, reloadPage);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                if (event != null) {
                    // When the action runs under an event, that event's hasFollowingFrameAction is
                    // called with this action before the reload starts.
                    event.hasFollowingFrameAction(this);
                }
                MenuPageManager.instance.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {

        String typeStr = type;

        // An empty type falls back to the inherited toString. Otherwise the Source binding's
        // toString is added in parentheses, so type "X" with a binding that prints "P" gives "X
        // (P)".
        if (typeStr.compareTo("") != 0) {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                typeStr += " (" + sourceProperty.toString() + ")";
                return typeStr;
            } else {
                return typeStr;
            }
        }
        return super.toString();
    }
}
