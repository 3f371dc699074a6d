/*
 * Action that advances the component bound under "Source" with moveNext and then reloads it. A
 * missing binding does nothing, errors are swallowed, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class LoadAction extends Action
{
    private static String sourceKey = "Source";

    public LoadAction(Context context)
    {
        super(context, moveNext);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                ib.getComponent().moveNext();
                ib.getComponent().load();
            }
        }
        catch (Exception e)
        {
        }
        return null;

    }

}
