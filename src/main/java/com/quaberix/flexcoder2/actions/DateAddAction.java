/*
 * Shifts a date by a whole number of days, weeks, months or years and prints it in a chosen
 * pattern. Source text is parsed by CommonUtils.parseDate and moved with a Calendar. The result is
 * formatted with SimpleDateFormat. Any parse or format failure makes perform return null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.log.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateAddAction extends Action {
	private static String valueName = "Value";
	private static String unitName = "Unit";
	private static String outputFormatName = "Output Format";
	private static String sourceName = "Source";
	
	/**
	 * The unit names perform recognises. Any other unit leaves the date unchanged.
	 */
	public static String[] UNITS = {"day", "week", "month", "year"};
	public static String[] DATE_FORMATS = {"dd/MM/yyyy","dd-MM-yyyy","dd.MM.yyyy","yyyy/MM/dd","yyyy-MM-dd","yyyy.MM.dd"};
	
	public DateAddAction(Context context) {
		super(context, dateAdd);
	}

	@SuppressWarnings("deprecation")
	@Override
	public String perform() {
		try {
			ItemBinding sourceParam = findProperty(sourceName);
			ItemBinding unitParam = findProperty(unitName);
			ItemBinding valueParam = findProperty(valueName);
			ItemBinding outputFormatParam = findProperty(outputFormatName);
			
			String sourceText = "";
			String unit = "";
			String value = "";
			String outputFormat = "";
			
			if(sourceParam != null)
				sourceText = ""  + sourceParam.getTextValue();
			
			if(unitParam != null)
				unit = ""  + unitParam.getTextValue();
			
			if(valueParam != null)
				value = ""  + valueParam.getTextValue();
			
			if(outputFormatParam != null)
				outputFormat = ""  + outputFormatParam.getTextValue();
			
			Date date = CommonUtils.parseDate(sourceText);
			
			// The Calendar uses the default time zone and locale.
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Unit names are matched case-sensitively, and Value must parse as an int. Negative
			// values move the date backward. Adding one month to 31 January gives the last day of
			// February, because Calendar clamps the day.
			if(unit.compareTo("day") == 0)
				c.add(Calendar.DAY_OF_YEAR,Integer.parseInt(value));  
			else if(unit.compareTo("week") == 0)
				c.add(Calendar.WEEK_OF_YEAR,Integer.parseInt(value));
			else if(unit.compareTo("month") == 0)
				c.add(Calendar.MONTH,Integer.parseInt(value));
			else if(unit.compareTo("year") == 0)
				c.add(Calendar.YEAR,Integer.parseInt(value));
			
			date = c.getTime();
			// Only a null text value gets the default pattern. An unbound Output Format stays
			// empty and is passed to SimpleDateFormat as is.
			if(outputFormat == null || outputFormat.compareTo("null") == 0)
				outputFormat = "dd.MM.yyyy";
			SimpleDateFormat myFormat = new SimpleDateFormat(outputFormat);
			String newDateStr = myFormat.format(date);
			return newDateStr;
			
		} catch (Exception e) {
			
		}
		return null;
	}

}
