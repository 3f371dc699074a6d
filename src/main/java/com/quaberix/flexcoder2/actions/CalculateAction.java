/*
 * Reads the operand and operator bindings by name, computes the value through calculate, and turns
 * it into short text. Both operands accept a comma as the decimal separator. A missing operand
 * counts as 0, and a missing operator gives an empty operator string, so calculate returns 0.
 * toString builds a readable summary from the same three bindings.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

/**
 * Arithmetic action. perform renders FirstParam Operator SecondParam as text, or returns null when
 * a value cannot be parsed.
 */
public class CalculateAction extends Action {
	public static String[] OPERATORS = new String[]{"+", "-", "/", "*", "%"};
	private final String	firstParamName = "FirstParam";
	private final String	secondParamName = "SecondParam";
	private final String	operatorName = "Operator";
	
	public CalculateAction(Context con) {
		super(con, arithmetic);
	}

	@Override
	public String perform() {
		try {
			ItemBinding firstBinder = findProperty(firstParamName);
			ItemBinding operatorBinder = findProperty(operatorName);
			ItemBinding secondBinder = findProperty(secondParamName);
			// Replacing the comma lets "2,5" parse as 2.5. Text that cannot be parsed throws, and
			// the catch below makes perform return null.
			double first = firstBinder != null ? Double.parseDouble(firstBinder.getTextValue().replace(',', '.')): 0;
			String oper = operatorBinder != null ? "" + operatorBinder.getTextValue(): "";
			double second = secondBinder != null ? Double.parseDouble(secondBinder.getTextValue().replace(',', '.')): 0;
			
			double result = calculate(first, oper, second);
			// Integer.MIN_VALUE marks a failed calculation
			if(result != Integer.MIN_VALUE) {
				// Whole results drop the fraction, so 6.0 becomes "6".
				int intResult = (int) result;
				if(result == intResult)
					return intResult + "";
				String strResult = result +"";
				if(strResult.contains("."))
				{
					
					// Counts the digits after the dot in Double's text form. For 2.5 the count is
					// 1, the pattern is "%.1f" and the result is "2.5". For 1/3 the count is 16,
					// the pattern is "%.2f" and the result is "0.33". String.format follows the
					// default locale, so the decimal mark may be a comma.
					int size = strResult.replaceAll("(.*)\\.(.*)", "$2").length();

					strResult = String.format("%."+(size<2?1:2)+"f", result);	
				}
				
				return strResult;
			}
		} catch(Exception e) {
		}
		return null;
	}
	
	/**
	 * Any operator other than the five listed, including a null operator, leaves result at 0.
	 * Division by zero on doubles gives Infinity or NaN, and perform returns these as "Infinity"
	 * or "NaN" because their text has no dot.
	 */
	public double calculate(double val1, String operator, double val2) {
		double result = 0;
		if(operator != null) {
			try {
				if(operator.compareTo("+") == 0)
					result = val1 + val2;
				else if(operator.compareTo("-") == 0)
					result = val1 - val2;
				else if(operator.compareTo("*") == 0)
					result = val1 * val2;
				else if(operator.compareTo("/") == 0)
					result = val1 / val2;
				else if(operator.compareTo("%") == 0)
					result = val1 % val2;
			} catch(Exception e) {
				return Integer.MIN_VALUE;
			}
		}
		
		return result;
	}
	
	@Override
	public String toString() {
		String data = "";
		if(type.compareTo("") != 0) {
			data = type;
			ItemBinding first = findProperty(firstParamName);
			ItemBinding oper = findProperty(operatorName);
			ItemBinding second = findProperty(secondParamName);
			if(first != null)
				data += " (" + first.toString() + " " + oper.toString() + " " + second.toString() + ")";
		}
		else
			data = super.toString();
		
		return data;
	}
}
