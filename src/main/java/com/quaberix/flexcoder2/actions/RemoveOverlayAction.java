/*
 * Removes the waiting overlay held in the static OpenWaitingAction.overlay field from the
 * activity's main layout and clears that field, so later runs find nothing to remove.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;

public class RemoveOverlayAction extends Action {

    public RemoveOverlayAction(Context context) {
        super(context, backWaiting);
    }

    @Override
    public void initialize() {

        // Registers ON_SUCCESS and then ON_ERROR event bindings on this action.
        EventBinding binding = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(binding);

        EventBinding binding1 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(binding1);

    }

    @Override
    public String perform() {

        // The first null check runs on the calling thread. The views are removed on the main thread, the
        // only thread allowed to change them.
        if (OpenWaitingAction.overlay != null) {

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The field is read again here because another posted removal may have cleared
                    // it between the outer check and this run.
                    RelativeLayout layout = OpenWaitingAction.overlay;
                    if (layout == null) {
                        return;
                    }
                    layout.removeAllViews();
                    DynamicActivity.instance.mainLayout.removeView(layout);
                    // Clearing the shared field after removal lets the outer check skip posting on
                    // the next call.
                    OpenWaitingAction.overlay = null;

                }
            });
        }

        return null;
    }
}
