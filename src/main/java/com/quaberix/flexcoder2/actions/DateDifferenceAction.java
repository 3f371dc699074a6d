/*
 * Parses two date texts, measures the whole days from the first to the second, and expresses that
 * count in the unit chosen by Result Type. Any failure prints the stack trace and returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.log.CommonUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateDifferenceAction extends Action {
	private static String firstParamName = "First Param";
	private static String resultTypeName = "Result Type";
	private static String secondParamName = "Second Param";
	
	public static String[] UNITS = {"day", "week", "month", "year"};
	
	public DateDifferenceAction(Context context) {
		super(context, dateDiff);
	}

	@SuppressWarnings("deprecation")
	@Override
	public String perform() {
		try {
			ItemBinding firstParam = findProperty(firstParamName);
			ItemBinding resultTypeParam = findProperty(resultTypeName);
			ItemBinding secondParam = findProperty(secondParamName);
			
			String firstText = "";
			String resultType = "";
			String secondText = "";
			
			if(firstParam != null)
				firstText = ""  + firstParam.getTextValue();
			
			if(resultTypeParam != null)
				resultType = ""  + resultTypeParam.getTextValue();
			
			if(secondParam != null)
				secondText = ""  + secondParam.getTextValue();
			
			Date date1 = CommonUtils.parseDate(firstText);
			Date date2 = CommonUtils.parseDate(secondText);
			
			// Second minus first, so the result is negative when the second date is earlier.
			long diff = date2.getTime() - date1.getTime();
			// TimeUnit.convert truncates toward zero, so 47 hours count as 1 day.
			diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			int result = 0;
			// Months are taken as 30 days and years as 365, using integer division. For example,
			// 400 days gives 13 months or 1 year. An unrecognised Result Type returns "0".
			if(resultType.compareTo("day") == 0)
				result = (int)diff;
			else if(resultType.compareTo("week") == 0)
				result = (int)diff / 7;
			else if(resultType.compareTo("month") == 0)
				result = (int)diff / 30;	
			else if(resultType.compareTo("year") == 0)
				result = (int)diff / 365;
			
			return "" + result;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
