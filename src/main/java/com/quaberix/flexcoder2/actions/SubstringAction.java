/*
 * Returns the part of String between firstIndex and endIndex. It returns null when either index is
 * missing or not an integer, or when the range is out of bounds.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class SubstringAction extends Action {

	private static String stringKey = "String";
	private static String firstIndexKey = "firstIndex";
	private static String endIndexKey = "endIndex";

	public SubstringAction(Context context) {
		super(context, substring);
	}

	@Override
	public String perform() {
		String result = null;
		try {
			ItemBinding stringBind = findProperty(stringKey);
			ItemBinding firstIndexBind = findProperty(firstIndexKey);
			ItemBinding endIndexBind = findProperty(endIndexKey);
			// Both indexes are parsed before String is read. start is inclusive and end is
			// exclusive, so "Hello" with 1 and 3 gives "el".
			int start = Integer.parseInt(firstIndexBind.getText());
			int end = Integer.parseInt(endIndexBind.getText());
			String text = "";
			// A missing String binding gives "", where only indexes 0 and 0 succeed.
			if (stringBind != null) {
				text = stringBind.getTextValue();
			}
			result = text.substring(start, end);
		} catch (Exception e) {
		}
		return result;
	}
}
