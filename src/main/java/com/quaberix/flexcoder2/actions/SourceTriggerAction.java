/*
 * Calls onSelected on whatever item is bound to Source, with no type check, so any BaseItem works.
 * Missing bindings and exceptions are ignored, and perform returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;

public class SourceTriggerAction extends Action {

	private static String sourceKey = "Source";

	public SourceTriggerAction(Context context) {
		super(context, touch);
	}

	@Override
	public String perform() {
		try {
			ItemBinding _sourceBind = findProperty(sourceKey);
			if (_sourceBind != null) {
				BaseItem _c = _sourceBind.getComponent();
				if (_c != null) {
					_c.onSelected();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
