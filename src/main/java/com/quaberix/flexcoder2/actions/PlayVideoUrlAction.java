/*
 * Passes the Source property's text to the activity's video player and returns no value.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class PlayVideoUrlAction extends Action {

    private static String sourceKey = "Source";

    public PlayVideoUrlAction(Context context) {
        super(context, playVideoUrl);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                // Hands the Source value to the activity's video player. Without Source nothing
                // happens, and any exception is logged.
                DynamicActivity.instance.openVideoPlayer(sourceProperty.getTextValue());
            }
        } catch (Exception e) {
            // The exception is logged with its stack trace and not rethrown, so the caller gets
            // null on every path.
            Log.e("PlayVideoUrlAction", "Could not play source value", e);
        }
        return null;
    }
}
