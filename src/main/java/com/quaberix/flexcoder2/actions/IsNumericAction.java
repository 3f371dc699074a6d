/*
 * Tests whether the Source text looks like a number using a regular expression. It shows the
 * outcome through the toggle's showChoice and returns it as text via GeneralUtils.booleanToString.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.ToggleItem;

public class IsNumericAction extends ToggleItem {

	private final String sourceName = "Source";

	public IsNumericAction(Context context) {
		super(context, isNumber);
	}

	@Override
	public String perform() {
		boolean result = false;
		try {
			ItemBinding sourceBinding = findProperty(sourceName);
			if(sourceBinding != null) {
				String source = sourceBinding.getTextValue();
				if(source != null)
					result = source.matches("[-+]?[0-9]*[\\.,]?[0-9]+([eE][-+]?[0-9]+)?");
			}
			
			showChoice(result);
		} catch(Exception e) {
			// After an exception, result keeps the value it had when the exception was thrown.
			logException(e);
		}
		return GeneralUtils.booleanToString(result);
	}

	public String getSourceParamName() {
		return sourceName;
	}
}
