/*
 * Reads typed chart settings by key from one data row (Column). Text and number parsing go through
 * ChartParser, and colors go through ColorParser.
 */
package com.quaberix.flexcoder2.items.chart;

import android.graphics.Color;

import com.quaberix.flexcoder2.items.chart2.ColorParser;
import com.weltetor.core2.Column;
import com.weltetor.datasource.DataSource;

public class ChartValueReader {
	private Column source;

	public ChartValueReader(Column source) {
		this.source = source;
	}

	public ChartValueReader(DataSource dataSource) {
		if(dataSource!=null) {
			// Only row 0 is kept; with a null data source the row stays null.
			this.source = dataSource.getRow(0);
		}
	}

	public boolean getBoolean(String key) {
		return ChartParser.readBoolean(source, key);
	}

	public String getText(String textKey) {
		return ChartParser.readText(source, textKey);
	}

	public int getColor(String key) {
		final String colorText = getText(key);
		// Gray is passed to ColorParser as the fallback color for this read.
		return new ColorParser(colorText, Color.GRAY).parse();
	}

	public double getDouble(String key) {
		return ChartParser.parseDoubleOr(getText(key),0);
	}

	public int getInt(String key) {
		return ChartParser.parseIntOr(getText(key),0);
	}

	public boolean hasColor(String colorKey) {
		// Passes 0 as the fallback and treats a result of 0 as no color, so a color that parses to
		// 0 (transparent black) also counts as absent.
		return new ColorParser(getText(colorKey), 0).parse()!=0;
	}

	/**
	 * The style is read as an int and then mapped through ColorIndexHolder.provider.
	 */
	public FontSpec getFont(String name, String size, String style) {
		// The name and size reach FontSpec as raw text read from the row.
		return new FontSpec(
				getText(name),
				getText(size),
				ColorIndexHolder.provider.toIndex(getInt(style)));
	}
}
