/*
 * Data action whose clause gets a set group and a where group when it is built. perform passes
 * both groups, with the logic type, to the executor's mergeRows and then refreshes the page.
 */
package com.quaberix.flexcoder2.actions.data;

import android.content.Context;

import com.weltetor.filter.FilterGroup;
import com.weltetor.query.QueryExecutor;

public class SaveKeyedAction extends DataAction
{

    public SaveKeyedAction(Context context)
    {
        super(context, update);
        this.source.setSet(new FilterGroup(1));
        this.source.setWhere(new FilterGroup(2));
    }

    @Override
    public String perform()
    {
        try
        {
            QueryExecutor t = attachEvents();
            // A null executor throws here, so the stack trace is printed and refreshView is
            // skipped.
            t.mergeRows(this.source.getSet(), this.source.getWhere(), this.source.getLogicType());

            // refresh pages
            refreshView();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }


}
