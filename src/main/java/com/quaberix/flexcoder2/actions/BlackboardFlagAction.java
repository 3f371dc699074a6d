/*
 * Action that looks up the component bound under the "Source" property and, if it is a frame
 * layout, readies it and then fires its clear-frame event. perform returns null on every path, and
 * attachEvents just hands back the property key.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageFrame;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class BlackboardFlagAction extends Action
{
    private final String sourceKey = "Source";

    public BlackboardFlagAction(Context context)
    {
        super(context, clearFrame);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                BaseItem item = ib.getComponent();

                // The type check guards both PageFrame casts, so any other component type, or an
                // unbound Source, leaves the action doing nothing.
                if (item != null && item.type.compareTo(ItemTypes.TYPE_FRAME_LAYOUT) == 0)
                {
                    ((PageFrame) item).onReady();
                    ((PageFrame) item).performEvent(EventBinding.ON_CLEAR_FRAME);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are printed here, but perform still returns null.
            e.printStackTrace();
        }
        return null;
    }

    public String attachEvents()
    {
        return sourceKey;

    }

}
