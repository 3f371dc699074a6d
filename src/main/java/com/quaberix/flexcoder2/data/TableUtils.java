/*
 * Helpers over TableModel: one sets syncTime only when the model is a Table, the other finds a
 * column name's position among the model's keys.
 */
package com.quaberix.flexcoder2.data;

import com.weltetor.core2.TableModel;

public class TableUtils
{
    public static void setSyncTime(TableModel tableModel, long time)
    {
        if(tableModel instanceof Table)
        ((Table)tableModel).syncTime=time;
    }

    /**
     * Linear exact-match search through getKeys, which is fetched again on each step; returns -1
     * when the name is absent.
     */
    public static int indexOfColumn(TableModel tableModel, String columnName)
    {
        for(int i=0;i<tableModel.getKeys().size();i++)
        {
            String s= (String) tableModel.getKeys().get(i);
            if(s.equals(columnName))
            {
                return i;
            }
        }
        return -1;
    }
}
