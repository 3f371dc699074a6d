/*
 * A plain holder that groups a number, a text and a count, with package access only.
 */
package com.quaberix.flexcoder2.items.chart;

public class ValueHolder {
	double number;
	String text;
	int count;
}
