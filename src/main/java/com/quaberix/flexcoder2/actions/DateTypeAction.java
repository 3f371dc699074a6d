/*
 * Action that turns a named choice in its "Date Type" property into a date string relative to
 * today. perform matches the text against the dateTypes names, converts the match into a signed
 * number of seconds, and lets GeneralUtils.getDateAfterSeconds produce the date. "getDate" uses
 * today's string directly. Unknown or empty text is returned unchanged.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.GeneralUtils;

public class DateTypeAction extends Action
{
    public static String[] dateTypes = new String[]{"getDate", "firstDayOfMonth", "lastDayOfMonth", "30DaysAgo", "30DaysLater", "7DaysAgo", "7DaysLater"};
    private final String dateTypeKey = "Date Type";

    public DateTypeAction(Context context)
    {
        super(context, date);
    }

    @Override
    public String perform()
    {
        String ret = "";

        try
        {
            ItemBinding ib = findProperty(dateTypeKey);

            ret = "";

            if (ib != null)
            {
                ret = "" + ib.getTextValue();
            }

            if (ret.compareTo("getDate") == 0)
            {
                ret = GeneralUtils.getTodayString();
            }
            else if (ret.compareTo("firstDayOfMonth") == 0)
            {
                // Steps back to day 1. On the 17th, 1 - 17 = -16 days, and times 86400 that gives
                // -1382400 seconds.
                long seconds = 1 - GeneralUtils.getDayOfMonth();
                seconds = seconds * 24 * 60 * 60;
                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
            else if (ret.compareTo("lastDayOfMonth") == 0)
            {
                // Counts the days left in the month. On the 17th of a 30-day month, 30 - 17 = 13
                // days, or 1123200 seconds.
                long seconds = GeneralUtils.getMonthDays(GeneralUtils.getCurrentMonth(), GeneralUtils.getCurrentYear()) - GeneralUtils.getDayOfMonth();
                seconds = seconds * 24 * 60 * 60;
                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
            else if (ret.compareTo("30DaysAgo") == 0)
            {
                // The product is computed in int before it is widened to long. Thirty days is
                // 2592000 seconds, well within int range.
                long seconds = -30 * 24 * 60 * 60;

                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
            else if (ret.compareTo("30DaysLater") == 0)
            {
                long seconds = 30 * 24 * 60 * 60;
                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
            else if (ret.compareTo("7DaysAgo") == 0)
            {
                long seconds = -7 * 24 * 60 * 60;
                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
            else if (ret.compareTo("7DaysLater") == 0)
            {
                long seconds = 7 * 24 * 60 * 60;
                ret = GeneralUtils.getDateAfterSeconds(seconds);
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return ret;
    }

    public String attachEvents()
    {
        return dateTypeKey;
    }


}
