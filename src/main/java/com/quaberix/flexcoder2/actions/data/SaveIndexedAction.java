package com.quaberix.flexcoder2.actions.data;

import android.content.Context;
import android.util.Log;

import com.weltetor.filter.FilterGroup;
import com.weltetor.query.QueryExecutor;

public class SaveIndexedAction extends DataAction
{

    public SaveIndexedAction(Context context)
    {
        super(context, delete);
        source.setSet(new FilterGroup(1));
        source.setWhere(new FilterGroup(2));
    }

    @Override
    public String perform()
    {
        try
        {
            // A null executor throws here, so the message is logged and refreshView is skipped.
            // Rows matching the Where group under the logic type are deleted.
            QueryExecutor exec = attachEvents();
            exec.loadFiltered(source.getWhere(), source.getLogicType());
            refreshView();
        }
        catch (Exception ex)
        {
            Log.e(LOG_TAG, String.valueOf(ex.getMessage()));
        }
        return null;
    }
}
