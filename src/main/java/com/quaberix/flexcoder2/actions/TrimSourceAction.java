/*
 * Returns the Source text with leading and trailing whitespace removed, so "  ab " gives "ab". It
 * returns null when Source is an object binding with no component, or on any exception, such as a
 * missing binding.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class TrimSourceAction extends Action {

	private static String sourceKey = "Source";

	public TrimSourceAction(Context context) {
		super(context, trimString);
	}

	@Override
	public String perform() {
		try {
			ItemBinding _b = findProperty(sourceKey);
			if (_b.inputType != ItemBinding.TYPE_OBJECT || _b.getComponent() != null) {
				return _b.getTextValue().trim();
			}
		} catch (Exception e) {
		}
		return null;
	}
}
