package com.quaberix.flexcoder2.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into text for the log.
 */
public class ExceptionFormatter {

	/**
	 * The full stack trace, as printStackTrace would print it.
	 */
	public static String format(Throwable t) {
		StringWriter str = new StringWriter();
		PrintWriter writer = new PrintWriter(str);
		t.printStackTrace(writer);
		writer.flush();
		return str.toString();
	}
}
