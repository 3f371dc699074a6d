/*
 * Reports device, screen and app configuration values as item properties. It answers a key only
 * when the base item leaves it unresolved (null). Values are read live from the running activity,
 * the default locale and static configuration fields. Two keys can also be written back into that
 * shared configuration.
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.AppConfig;

import java.util.Locale;

public class DeviceInfoItem extends BaseItem{

    public DeviceInfoItem(Context context, PageContainer page_container, int instance_id)
    {
        super(context,page_container,instance_id);

        type = ItemTypes.TYPE_SYSTEM_PHONE;
    }

    @Override
    public String getPropertyValue(String key)
    {
        // Base properties win. Only when the base returns null is the key matched against the
        // device keys below, and a key matching none of them still yields null.
        String result = super.getPropertyValue(key);
        if(result == null) {
            if(key.compareTo(PropertyKeys.ScreenWidth)==0) {
                // Prefixing with "" turns the value into text. For a reference value that is null
                // this gives the string "null", unlike the keys below that return a field or call
                // result directly.
                return "" + DynamicActivity.instance.getScreenWidth();
            } else if(key.compareTo(PropertyKeys.ScreenHeight)==0) {
                return "" + DynamicActivity.instance.getScreenHeight();
            } else if(key.compareTo(PropertyKeys.ColorDepth)==0) {
                return "65535";
            } else if(key.compareTo(PropertyKeys.Language)==0) {
                return Locale.getDefault().getLanguage();
            } else if(key.compareTo(PropertyKeys.OsVersion)==0) {
                return "" + AppConfig.osVersion;
            } else if(key.compareTo(PropertyKeys.OsType)==0) {
                return "ANDROID";
            } else if(key.compareTo(PropertyKeys.ContentVersion)==0) {
                return "" + AppConfig.contentVersion;
            } else if(key.compareTo(PropertyKeys.DeviceModel)==0) {
                return "" + AppConfig.deviceModel;
            } else if(key.compareTo(PropertyKeys.DeviceId)==0) {
                return "" + AppConfig.deviceId;
            } else if(key.compareTo(PropertyKeys.DeviceToken)==0) {
                return DynamicActivity.instance.getFirebaseToken();
            } else if(key.compareTo(PropertyKeys.FlexcoderVersion)==0) {
                return AppConfig.fxRootVersion;
            } else if(key.compareTo(PropertyKeys.CompanyId)==0) {
                return "" + AppConfig.companyId;
            } else if(key.compareTo(PropertyKeys.ProjectId)==0) {
                return "" + AppConfig.projectId;
            } else if(key.compareTo(PropertyKeys.Mode)==0) {
                // The fully qualified name selects the AppConfig in the config package, a
                // different class from the imported managers AppConfig used above.
                return com.quaberix.flexcoder2.config.AppConfig.flavor;
            }
        }
        return result;
    }

    @Override
    public boolean setPropertyValue(String key, String value) {
        // Base setters take precedence. Only keys the base rejects reach the two writable device
        // keys here, and any other key returns false.
        if(!super.setPropertyValue(key,value)){
            if(key.compareTo(PropertyKeys.ProjectId)==0){
                // Writes the shared static field, so later reads of ProjectId here, and any other
                // code reading that field, see the new value.
                AppConfig.projectId = value;
                return true;
            }
            else if(key.compareTo(PropertyKeys.ContentVersion)==0){
                AppConfig.contentVersion = value;
                return true;
            }
            return false;
        }
        return true;
    }
}
