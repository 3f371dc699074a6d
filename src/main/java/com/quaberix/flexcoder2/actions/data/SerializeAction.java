/*
 * Action that returns the data source of the component bound under "Source" as JSON text produced
 * by JsonExporter.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.weltetor.serial.JsonExporter;

public class SerializeAction extends Action
{
    private static String sourceKey = "Source";

    public SerializeAction(Context context)
    {
        super(context, dataSourceToJson);
    }

    @Override
    public String perform()
    {
        try
        {
            ItemBinding ib = findProperty(sourceKey);

            JsonExporter je = new JsonExporter();
            // A missing Source binding throws here. Like any other failure, it prints the stack
            // trace and makes perform return null.
            String result = je.toJson(ib.getComponent().getDataSource());

           return result;

        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        return null;

    }

}
