/*
 * Navigates one page back through MenuPageManager and always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class ProgressToggleAction extends Action {

    public ProgressToggleAction(Context context) {
        super(context, backPage);

    }

    @Override
    public String perform() {

        try {

            // The page animates itself only when an event started this action and no frame action
            // follows it in that event. Without an event, this stays false.
            boolean selfAnimation = false;

            if (event != null) {
                selfAnimation = !event.hasFollowingFrameAction(this);
            }

            MenuPageManager.instance.goBack(selfAnimation);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

}
