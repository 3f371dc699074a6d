/*
 * Answers time and date property keys with current clock values, read fresh on every call. The
 * base item gets the first chance to resolve the key, and unmatched keys return null.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.GeneralUtils;

public class NetworkInfoItem extends BaseItem {

    public NetworkInfoItem(Context context, PageContainer page_container, int instance_id)
    {
        super(context,page_container,instance_id);

        type = ItemTypes.TYPE_SYSTEM_TIME;
    }

    @Override
    public String getPropertyValue(String key)
    {
        String result = super.getPropertyValue(key);
        if(result == null) {
            if(key.compareTo(PropertyKeys.Second)==0) {
                return GeneralUtils.getCurrentSeconds();
            } else if(key.compareTo(PropertyKeys.Minute)==0) {
                return GeneralUtils.getCurrentMinuteString();
            } else if(key.compareTo(PropertyKeys.Hour)==0) {
                return GeneralUtils.getCurrentHourString();
            } else if(key.compareTo(PropertyKeys.Day)==0) {
                // Day, week and month go through the two-digit padding helper, while the year is
                // only converted to text.
                return GeneralUtils.padTwoDigits(GeneralUtils.getDayOfMonth());
            } else if(key.compareTo(PropertyKeys.Week)==0) {
                return GeneralUtils.padTwoDigits(GeneralUtils.getWeekOfYear());
            } else if(key.compareTo(PropertyKeys.Month)==0) {
                return GeneralUtils.padTwoDigits(GeneralUtils.getCurrentMonth());
            } else if(key.compareTo(PropertyKeys.Year)==0) {
                return "" + GeneralUtils.getCurrentYear();
            } else if(key.compareTo(PropertyKeys.DayOfWeek)==0) {
                // Adding 8 and taking the remainder by 7 shifts the helper's number up by one and
                // wraps at 7. For example, 0 gives 1, 5 gives 6 and 6 gives 0.
                return "" + (GeneralUtils.getDayOfWeekNumber()+8)%7;
            }
        }
        return result;
    }
}
