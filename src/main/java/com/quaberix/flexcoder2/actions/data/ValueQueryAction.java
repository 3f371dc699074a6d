/*
 * Action that reports the row count of the data source bound under "Source". Its toString names
 * the action together with that binding.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ValueQueryAction extends Action
{
    private static String sourceKey = "Source";

    public ValueQueryAction(Context context)
    {
        super(context, rowCount);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                // Returns the data source's row count as text, for example "4". A missing
                // Source or any exception gives null.
                return "" + ib.getComponent().getDataSource().getRowCount();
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

        // An empty type uses the inherited text. Otherwise type "T" with a binding printed as "X"
        // gives "T (X)", or just "T" when there is no binding.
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
