/*
 * Action that ends the whole process through System.exit with status 0 when performed. Its
 * toString shows only the type, falling back to the inherited text when the type is empty.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;

public class ExitAction extends Action
{

    public ExitAction(Context context)
    {
        super(context, closeApplication);
    }

    @Override
    public String perform()
    {
        try
        {
            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public String toString()
    {
        String ret = type;

        if (ret.compareTo("") != 0)
        {
            return ret;
        }
        else
        {
            return super.toString();
        }

    }
}
