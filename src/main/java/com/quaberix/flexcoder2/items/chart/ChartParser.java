/*
 * Static helpers that turn row text into chart values. They parse ints and doubles leniently with
 * fallback defaults, read booleans and text from a column through BaseItem placeholder
 * replacement, and resolve a key against a data source's first view row.
 */
package com.quaberix.flexcoder2.items.chart;

import android.util.Log;

import com.quaberix.flexcoder2.items.BaseItem;
import com.weltetor.core2.Column;
import com.weltetor.datasource.DataSource;

public class ChartParser {
	private static final String TAG = "Chart";
	
	public static String lookupText(String textKey, DataSource dataSource) {
		if (dataSource != null) {
			// Only row 0 of the source's view is consulted; with no data source the key itself
			// comes back unchanged.
			return BaseItem.getReplacedString(dataSource.getView().getRow(0), textKey);
		}else {
			return textKey;
		}
	}

	public static Integer parseIntOr(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double parseDoubleOr(String dataValue, double defaultValue) {
		try {
			// Commas become dots first, so "3,5" parses as 3.5; null text throws inside the try
			// and also ends at the default.
			return Double.parseDouble(dataValue.replace(',','.'));
		} catch (Exception e) {
			Log.w(TAG, "Invalid double data cannot be parsed.[" + dataValue + "]");
			return defaultValue;
		}
	}

	public static boolean readBoolean(Column source, String key) {
		// Only the exact, case-sensitive text "True" counts as true; "true" or "1" read as false.
		return "True".equals(BaseItem.getReplacedString(source, key));
	}

	public static String readText(Column source, String key) {
		return BaseItem.getReplacedString(source, key);
	}



}
