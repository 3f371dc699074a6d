/*
 * Action that moves the component bound under "Source" to its first position with moveFirst and
 * then reloads it. A missing binding does nothing, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ToggleAction extends Action
{
    private static String sourceKey = "Source";

    public ToggleAction(Context context)
    {
        super(context, moveFirst);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                ib.getComponent().moveFirst();
                ib.getComponent().load();
            }
        }
        catch (Exception e)
        {
        }
        return null;

    }

}
