/*
 * Passes the Source property's text to DynamicActivity.instance.openOfficeViewer, which does the
 * actual display; failures are ignored and the action returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ShowMessageAction extends Action{
	
	private static String sourceKey = "Source";
	
    public ShowMessageAction(Context context) {
        super(context, openFileUrl);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				DynamicActivity.instance.openOfficeViewer(itemProperty.getTextValue());
			}
		}catch(Exception ex){
		};
		return null;
	}
	
}
