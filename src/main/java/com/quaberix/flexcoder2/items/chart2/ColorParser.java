/*
 * Parses a color string with Android's Color.parseColor and returns a fallback when parsing
 * throws; parseColor uses 0xFFFFFFFF, opaque white, as that fallback.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.graphics.Color;

public class ColorParser {
	private String colorString;
	private int fallback;

	public ColorParser(String colorKey, int fallback) {
		this.colorString = colorKey;
		this.fallback = fallback;
	}

	public int parse() {
		try {
			return Color.parseColor(colorString);
		} catch (Exception e) {
			return fallback;
		}
	}

	public static int parseColor(String myColor) {
		return new ColorParser(myColor, 0xFFFFFFFF).parse();
	}
}
