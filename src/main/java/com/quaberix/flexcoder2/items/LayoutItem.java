/*
 * A data item of type TYPE_DATAITEM whose setBounds2 override ignores the given bounds, so calls
 * to it leave the item unchanged.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class LayoutItem extends BaseItem {

    public LayoutItem(Context context, PageContainer pageContainer, int _id) {
        super(context, pageContainer, _id);
        type = ItemTypes.TYPE_DATAITEM;
    }


    @Override
    public void setBounds2(int lef, int rig, int to, int bo) {
        return;
    }
}
