/*
 * Action that copies the text of the "Source" binding into the component bound under "Assign" by
 * calling move and then load on it. toString describes only the Source binding.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class AssignAction extends Action
{
    private static String sourceKey = "Source";
    private static String assignKey = "Assign";

    public AssignAction(Context context)
    {
        super(context, move);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);
            ItemBinding ibA = findProperty(assignKey);

            String ret = "";

            // Without a Source binding the empty string is moved, so the Assign component is still
            // written and reloaded.
            if (ib != null)
            {
                ret = ib.getTextValue();
            }
            if (ibA != null)
            {
                // move runs before load so the component reloads after it takes the new value. A
                // missing Assign component or any failure is swallowed.
                ibA.getComponent().move(ret);
                ibA.getComponent().load();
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

}
