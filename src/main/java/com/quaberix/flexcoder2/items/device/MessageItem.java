/*
 * Holds the fields of the latest message bundle handed to it and exposes its body and title as
 * item properties. The most recently constructed item sits in a static field so outside code can
 * pass it new bundles.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;
import android.os.Bundle;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

public class MessageItem extends BaseItem {

    public static MessageItem instance;

    private String title, body;
    private Bundle values;

    public MessageItem(Context context, PageContainer page_container, int instance_id)
    {
        super(context,page_container,instance_id);

        type = ItemTypes.TYPE_SYSTEM_PUSH_NOTIFICATION;

        // Each new item replaces the static reference, so only the latest one receives values
        // through it.
        instance = this;
    }

    @Override
    public String getPropertyValue(String key)
    {
        String result = super.getPropertyValue(key);
        if(result == null) {
            // Text maps to the body and Param to the title. Both stay null until setValues
            // receives a bundle.
            if(key.compareTo(PropertyKeys.Text)==0) {
                return body;
            } else if(key.compareTo(PropertyKeys.Param)==0) {
                return title;
            }
        }
        return result;
    }

    public void setValues(Bundle values) {
        // A null bundle is ignored, leaving the previous bundle, body and title in place.
        if(values!=null) {
            this.values = values;
            this.body = values.getString("body");
            this.title = values.getString("title");
        }
    }

    public String getValue2(String key) {
        if(values!=null) {
            return values.getString(key);
        }
        return null;
    }
}
