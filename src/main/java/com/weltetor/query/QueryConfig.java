/*
 * Wraps a QueryContext and reads request options from it: whether a fetch is forced, and which
 * action setting applies when a request finishes.
 */
package com.weltetor.query;

import com.weltetor.core2.Constants;
import com.weltetor.datasource.DataSource;
import com.weltetor.xmlprops.PropertyNode;

public class QueryConfig {
    QueryContext context;

    public QueryContext getContext() {
        return context;
    }

    public QueryConfig(QueryContext context) {
        this.context = context;
    }

    private boolean isJsonSource(DataSource dataSource) {
        if(dataSource==null) {
            return false;
        }
        return dataSource.isJsonModel();
    }

    /**
     * Reads the IsForced item as a boolean. Only text equal to 'true', ignoring case, gives true.
     * A missing item or any exception gives false.
     */
    public boolean isForced() {
        boolean result=false;

        try {
            PropertyNode item = context.getItem(Constants.ActionNames.IS_FORCED_KEY);

            if(item!=null) {
                result = Boolean.parseBoolean(item.getTextValue());
            }
        }catch(Exception ex) {}

        return result;
    }

    /**
     * Prefers the On ExpireTime Active setting when the context has that event, and otherwise uses
     * the On Finish setting.
     */
    public String getActionName() {
        if(context.hasEvent(Constants.ActionNames.ON_EXPIRE_TIME_ACTIVE)) {
            return context.getSetting(Constants.ActionNames.ON_EXPIRE_TIME_ACTIVE);
        }
        return context.getSetting(Constants.ActionNames.ON_FINISH);
    }
}
