package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class IndexOfAction extends Action {
	private final String	stringName = "String";
	private final String	subStringName = "Sub String";
	
	public IndexOfAction(Context con) {
		super(con, indexOfString);
	}

	@Override
	public String perform() {
		try {
			ItemBinding stringBinder = findProperty(stringName);
			// The Sub String binding is required; without it perform returns null. A missing
			// String binding searches an empty string.
			String subString = findProperty(subStringName).getTextValue();
			
			String string = stringBinder != null ? stringBinder.getTextValue(): "";
			
			// Zero-based position of the first match, or -1 when absent.
			return "" + string.indexOf(subString);
		} catch(Exception e) {
		}
		return null;
	}	
	
	public String getSubStringParamName() {
		return subStringName;
	}
	
	public String getStringParamName() {
		return stringName;
	}
	
}
