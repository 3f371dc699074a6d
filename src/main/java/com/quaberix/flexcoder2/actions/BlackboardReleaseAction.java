/*
 * Action keyed on a "Source" property that holds a blackboard item. Performing it readies that
 * item, toString labels the action with its binding, and attachEvents returns the key. Exceptions
 * in perform are swallowed without any output.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.blackboard.BlackboardItem2;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

/**
 * Calls onReady on the blackboard bound under Source. perform always returns null.
 */
public class BlackboardReleaseAction extends Action
{
    private final String sourceKey = "Source";

    public BlackboardReleaseAction(Context context)
    {
        super(context, clearBlackboard);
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

                // Only an item whose type string equals the blackboard type is cast, so any other
                // type is skipped instead of raising a cast error.
                if (item != null && item.type.compareTo(ItemTypes.TYPE_BLACKBOARD) == 0)
                {
                    ((BlackboardItem2) item).onReady();
                }

            }
        }
        catch (Exception e)
        {

        }
        return null;

    }

    @Override
    public String toString()
    {
        String ret = type;

        // An empty type falls back to the inherited text. Otherwise type "T" with a binding that
        // prints as "X" gives "T (X)", and with no binding gives just "T".
        if (ret.compareTo("") != 0)
        {
            ItemBinding ib = findProperty(sourceKey);
            if (ib != null)
                return ret + " (" + ib.toString() + ")";
            else
                return ret;
        }
        else
        {
            return super.toString();
        }

    }

    public String attachEvents()
    {
        return sourceKey;

    }

}
