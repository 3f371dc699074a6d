/*
 * Action that calls load on the component of every property binding in stored order and always
 * returns null.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class CommitAllAction extends Action
{
    public CommitAllAction(Context context)
    {
        super(context, databindObject);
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
                    // A null component or a failure ends the loop without any output, and
                    // components before it have already been loaded.
                    ib.getComponent().load();
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

}
