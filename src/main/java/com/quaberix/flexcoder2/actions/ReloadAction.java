/*
 * Holds no working parameters. perform asks the running activity to rateApp and prints any error.
 * getEventList reports an empty event list, clearData drops all properties, and toString shows the
 * type by itself when one is set.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;

import java.util.Vector;

public class ReloadAction extends Action {

	public ReloadAction(Context context) {
		 super(context, goStore);
	}
	
	public Vector getEventList() {
		// Returns a new empty Vector on every call.
		return new Vector();
	}
	
	public void clearData() {
		this.clearProperties();
	}
	
	@Override
	public String toString() {
		if(type.compareTo("") != 0) {
			return type;
		}
		
		return super.toString();
	}
	
	@Override
	public String perform() {
		try {
			DynamicActivity.instance.rateApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
