/*
 * Action that calls onRecycle on the component of each property binding, in stored order, and
 * always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class RunAllAction extends Action
{
    public RunAllAction(Context context)
    {
        super(context, clearComponent);
    }

    @Override
    public String perform()
    {
        try
        {

            if (properties != null)
            {
                for (int i = 0; i < properties.size(); i++)
                {
                    ItemBinding ib = (ItemBinding) properties.elementAt(i);
                    // A null component or a failure stops the loop at that point. Components
                    // before it stay recycled, and the error is swallowed.
                    ib.getComponent().onRecycle();
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

}
