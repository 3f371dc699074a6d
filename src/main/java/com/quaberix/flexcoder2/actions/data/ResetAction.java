/*
 * Action that moves the component bound under "Source" to its last position with moveLast and then
 * reloads it. A missing binding does nothing, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ResetAction extends Action
{
    private static String sourceKey = "Source";

    public ResetAction(Context context)
    {
        super(context, moveLast);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                ib.getComponent().moveLast();
                ib.getComponent().load();
            }
        }
        catch (Exception e)
        {
        }
        return null;

    }

}
