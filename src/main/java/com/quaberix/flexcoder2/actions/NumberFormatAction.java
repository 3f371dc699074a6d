/*
 * Formats the Source number with a set count of decimal places and optional digit grouping. It
 * returns an empty string on any failure, such as unparsable text.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import java.text.DecimalFormatSymbols;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.items.ItemBinding;

public class NumberFormatAction extends Action {
	private static String sourceName = "Source";
	private static String hasGroupingName = "HasGrouping";
	private static String textPrecisionCountName = "TextPrecisionCount";
	
	public NumberFormatAction(Context context) {
		super(context, formatNumber);
	}

	@Override
	public String perform() {
		try {
			ItemBinding sourceBinder = findProperty(sourceName);
			ItemBinding hasGroupingBinder = findProperty(hasGroupingName);
			ItemBinding textPrecisionCountBinder = findProperty(textPrecisionCountName);
			String source = sourceBinder != null ? "" + sourceBinder.getTextValue(): "";
			boolean hasGrouping = hasGroupingBinder != null ? GeneralUtils.parseBoolean(hasGroupingBinder.getTextValue()): false;
			// A missing binding means zero decimal places. Text that is not an integer throws and
			// leads to the "" result.
			int textPrecisionCount = textPrecisionCountBinder != null ? Integer.valueOf(textPrecisionCountBinder.getTextValue()): 0;
			
			// Commas become dots before parsing, so "1234,5" with precision 2 gives "1,234.50" in
			// an English locale. Text that already has both marks, such as "1,234.5", becomes
			// "1.234.5" and fails to parse.
			String result = String.format("%1$,."+textPrecisionCount+"f", Double.valueOf(source.replace(",", ".")));
			// Only the default locale's grouping separator is removed.
			if(!hasGrouping)
				result = result.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
			
			return result;
				
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
