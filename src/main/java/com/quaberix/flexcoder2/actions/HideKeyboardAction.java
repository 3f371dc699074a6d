/*
 * Hides the soft keyboard through InputMethodManager, but only while an input is accepting text.
 * It always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;

public class HideKeyboardAction extends Action {

	public HideKeyboardAction(Context con) {
		super(con, dismissKeyboard);
	}
	
	@Override
	public String perform() {
		try {
			InputMethodManager imm = ((InputMethodManager)DynamicActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE));
			if(imm.isAcceptingText())
				imm.hideSoftInputFromWindow(DynamicActivity.instance.getCurrentFocus().getWindowToken(), 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
