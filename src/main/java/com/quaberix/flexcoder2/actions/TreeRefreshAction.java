/*
 * Action that reloads the data source of the component bound under "Source". When that component
 * is a ListPropertyNames view, it also resets the view's focus to the first group and reloads its
 * data. Errors are swallowed, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.data.ItemHelper;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.tree.ListPropertyNames;

public class TreeRefreshAction extends Action
{
    private static String sourceKey = "Source";

    public TreeRefreshAction(Context context)
    {
        super(context, clearTable);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            if (ib != null)
            {
                BaseItem tree = ib.getComponent();
                // The data source is reloaded for every component type, before the type check, so
                // the view below reads fresh data.
                ItemHelper.reload(tree.getDataSource());

                if (tree instanceof ListPropertyNames)
                {
                    ListPropertyNames tree2 = (ListPropertyNames) tree;
                    tree2.setFocusedGroupByIndex(0, false);
                    tree2.reloadData();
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

        // Type "T" with a Source binding printed as "X" gives "T (X)". Without a binding the
        // result is "T", and an empty type uses the inherited text.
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
