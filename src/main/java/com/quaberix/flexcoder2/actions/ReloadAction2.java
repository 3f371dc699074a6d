/*
 * Pauses an audio item referenced by the Source property, acting only when the bound component's
 * type is TYPE_AUDIO. perform returns null whether or not the pause happened and drops any
 * exception. initialize adds ON_SUCCESS and ON_ERROR event bindings to events, and toString labels
 * the action with its type and source.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.AudioItem;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;

public class ReloadAction2 extends Action{
	
	private final String sourceKey = "Source";
	
	public ReloadAction2(Context context) {
		super(context, audioPause);
	}

	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				BaseItem source = itemProperty.getComponent();
				// Any other component type, or a component that does not resolve, is skipped
				// without error.
				if (source != null && source.type.compareTo(ItemTypes.TYPE_AUDIO) == 0) {
					((AudioItem) source).pause();
				}
			}
			
		}catch(Exception ex){}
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
	
	@Override
	public void initialize(){
        EventBinding q = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(q);
        
        EventBinding q2 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(q2);
    }
	
	public String getSourceKey() {
		return sourceKey;
	}
}
