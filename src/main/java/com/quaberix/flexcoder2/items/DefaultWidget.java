/*
 * A plain BaseItem whose constructor marks its type as the frame animation item type.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class DefaultWidget extends BaseItem{

    public DefaultWidget(Context context, PageContainer parent, int id) {
        super(context,parent,id);
        type = ItemTypes.TYPE_FRAME_ANIMATION;
    }
}
