/*
 * Shows a waiting screen by laying out the page bound to the Source property on a new
 * RelativeLayout and adding that layout over the activity's main layout. Only an XmlPage source is
 * shown, and the Message property's text goes into the page's data component. The overlay is held
 * in a public static field, and each call overwrites it with the new layout. initialize adds a
 * success event and an error event to the inherited events list.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.TextItem;
import com.quaberix.flexcoder2.items.XmlPage;

public class OpenWaitingAction extends Action {

    private static String sourceKey = "Source";
    private static String messageKey = "Message";
    public static RelativeLayout overlay;

    public OpenWaitingAction(Context context) {
        super(context, openWaiting);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            ItemBinding messageProperty = findProperty(messageKey);
            if (sourceProperty != null) {
                PageContainer container = sourceProperty.getPage();
                if (container != null) {
                    if(container instanceof XmlPage) {
                        // Lays the page out on an overlay and shows the message on it
                        XmlPage page = ((XmlPage)container);
                        overlay = new RelativeLayout(DynamicActivity.instance);
                        // The page is loaded before its children are laid out onto the overlay.
                        page.load();
                        page.layoutChildren(overlay,false);
                        if (page.dataProperties.getComponent() != null) {
                            ((TextItem) page.dataProperties.getComponent()).setText(messageProperty.getTextValue());
                        }
                        // The overlay goes onto the main layout only after the page and the
                        // message have been placed on it.
                        DynamicActivity.instance.mainLayout.addView(overlay);
                    }
                }
            }
        } catch (Exception e) {
            // A component that is not a TextItem ends up here and is only
            // printed.
            e.printStackTrace();
        }
        // The action produces no value, and it returns null on every path.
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
