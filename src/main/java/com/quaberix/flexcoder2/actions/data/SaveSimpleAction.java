/*
 * Data action whose clause has only a set group. perform hands that group to the executor's load,
 * refreshes the page and returns null.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;
import android.util.Log;

import com.weltetor.filter.FilterGroup;
import com.weltetor.query.QueryExecutor;

public class SaveSimpleAction extends DataAction
{

    public SaveSimpleAction(Context context)
    {
        super(context, insert);

        this.getSettings().setSet(new FilterGroup(1));
    }

    @Override
    public String perform()
    {
        try
        {
            QueryExecutor exec = attachEvents();
            exec.load(this.source.getSet());
            // refresh pages
            refreshView();
        }
        catch (Exception ex)
        {
            // A null executor or any failure logs only the message under LOG_TAG, and refreshView
            // is skipped.
            Log.e(LOG_TAG, String.valueOf(ex.getMessage()));
        }
        return null;
    }
}
