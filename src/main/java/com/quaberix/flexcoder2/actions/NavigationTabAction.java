/*
 * Opens the left or right side menu of the page manager depending on which page the Source
 * property points to. Only MenuPageManager's LEFT_PAGE_ID and RIGHT_PAGE_ID are acted on; any
 * other page id leaves the menus untouched. toString labels the action with its type and source
 * binding.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class NavigationTabAction extends Action{
	
	private static String sourceKey = "Source";
	
    public NavigationTabAction(Context context) {
        super(context, openMenu);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				int tabId = itemProperty.getPage().getId();
				if(tabId == MenuPageManager.LEFT_PAGE_ID){
					DynamicActivity.instance.getPageManager().showLeftMenu();
				}else if(tabId == MenuPageManager.RIGHT_PAGE_ID){
					DynamicActivity.instance.getPageManager().showRightMenu();
				}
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
