/*
 * Exposes the user profile held in DynamicActivity.instance.userProfile as item properties. The
 * superclass value wins; a profile field is consulted only when that value is null and a profile
 * exists. Each property key is paired with exactly one ProfileData field by the if chain.
 * ProfileData's fields default to false and the empty string, so an unfilled profile reads as
 * "false" and "".
 */
package com.quaberix.flexcoder2.items.device;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;

public class ProfileItem extends BaseItem {

	public ProfileItem(Context ctx,PageContainer parent,int id) {
		super(ctx, parent, id);
		type = ItemTypes.TYPE_SYSTEM_FACEBOOK;
	}

	@Override
	public String getPropertyValue(String key) 
	{
		String val = super.getPropertyValue(key);
		// When no profile is set, every key falls through and returns the superclass value, which
		// may be null.
		if(val == null && DynamicActivity.instance.userProfile != null){
			if(key.compareTo(PropertyKeys.FacebookIsAuth)==0){
				// The ready flag is returned as the text "true" or "false".
				return ""+DynamicActivity.instance.userProfile.ready;
			}
			else if(key.compareTo(PropertyKeys.FacebookId)==0){
				return DynamicActivity.instance.userProfile.label;
			}
			else if(key.compareTo(PropertyKeys.FacebookName)==0){
				return DynamicActivity.instance.userProfile.code;
			}
			else if(key.compareTo(PropertyKeys.FacebookFirstName)==0){
				return DynamicActivity.instance.userProfile.detail;
			}
			else if(key.compareTo(PropertyKeys.FacebookMiddleName)==0){
				return DynamicActivity.instance.userProfile.extra;
			}
			else if(key.compareTo(PropertyKeys.FacebookLastName)==0){
				return DynamicActivity.instance.userProfile.flag;
			}
			else if(key.compareTo(PropertyKeys.FacebookGender)==0){
				return DynamicActivity.instance.userProfile.group;
			}
			else if(key.compareTo(PropertyKeys.FacebookBirthdate)==0){
				return DynamicActivity.instance.userProfile.hint;
			}
			else if(key.compareTo(PropertyKeys.FacebookProfilePhotoUrl)==0){
				return DynamicActivity.instance.userProfile.info;
			}
			else if(key.compareTo(PropertyKeys.FacebookEmail)==0){
				return DynamicActivity.instance.userProfile.json;
			}
			else if(key.compareTo(PropertyKeys.FacebookProfileUrl)==0){
				return DynamicActivity.instance.userProfile.key;
			}
		}
		return val;
	}	

	@Override
	public boolean setPropertyValue(String key, String val) 
	{
		// Reports the superclass result.
		return super.setPropertyValue(key, val);
	}	
	
	/**
	 * Plain holder of public profile fields read by getPropertyValue above. Each field starts as
	 * the empty string and ready starts false, so an unfilled profile never returns null from its
	 * string fields.
	 */
	public static class ProfileData {
		public boolean ready = false;
		public String label = "";
		public String code = "";
		public String detail = "";
		public String extra = "";
		public String flag = "";
		public String group = "";
		public String hint = "";
		public String info = "";
		public String json = "";
		public String key = "";
	}
}
