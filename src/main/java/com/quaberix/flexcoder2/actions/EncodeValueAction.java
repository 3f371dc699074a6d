/*
 * Returns the Source property's text passed through MessageItem.instance.getValue2, or null when
 * the property is missing or the lookup throws.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.device.MessageItem;

public class EncodeValueAction extends Action{
	
	private static String sourceKey = "Source";
	
    public EncodeValueAction(Context context) {
        super(context, notificationValue);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				return MessageItem.instance.getValue2(itemProperty.getTextValue());
			}
		}catch(Exception ex){
			ex.printStackTrace();
		};
		// Reached when Source is absent or getValue2 threw.
		return null;
	}
}
