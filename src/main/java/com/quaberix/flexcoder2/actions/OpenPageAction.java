/*
 * Opens the page named by the Source property through MenuPageManager.instance, passing a flag
 * derived from the event that triggered this action.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class OpenPageAction extends Action{
	
	private static String sourceKey = "Source";
	
    public OpenPageAction(Context context) {
        super(context, openPage);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				// The second argument to openPage is false when there is no event or when the
				// event reports a frame action following this one, and true otherwise.
				boolean notFastOpen = false;
				if(event!=null){
					notFastOpen = !event.hasFollowingFrameAction(this);
				}
				System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<< open page  : "+itemProperty.getPage().getId());
				MenuPageManager.instance.openPage(itemProperty.getPage().getId(), notFastOpen);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		};
		return null;
	}
	
	@Override
	public String toString(){
		String actionType = this.type;
		if(actionType.compareTo("") != 0){
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				String finalString = actionType+" ("+itemProperty.toString()+")";
				return finalString;
			}else{
				return actionType;
			}
		}else{
			return super.toString();
		}
	}
}
