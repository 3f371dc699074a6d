/*
 * Action that joins the text values of all its property bindings in stored order and returns the
 * combined string.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ConcatenateAction extends Action
{

    public ConcatenateAction(Context context)
    {
        super(context, concatenate);
    }

    @Override
    public String perform()
    {
        String ret = "";
        try
        {

            if (properties != null)
            {
                // Values "ab" and "c" give "abc", and no properties give "". Any failure in the
                // loop drops the partial text and returns null.
                for (int i = 0; i < properties.size(); i++)
                {
                    ItemBinding ib = (ItemBinding) properties.elementAt(i);
                    ret += ib.getTextValue();
                }
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return ret;
    }

}
