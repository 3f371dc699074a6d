/*
 * Converts a FontSpec into an NChartFont, mapping the style text to the library's style constants.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartFont;
import com.quaberix.flexcoder2.items.chart.FontSpec;

public class FontConverter {

	private FontSpec spec;

	public FontConverter(FontSpec spec) {
		this.spec = spec;
	}

	public NChartFont toNChartFont() {
		return new NChartFont(spec.getName(), toStyleConstant(spec.getStyle()), spec.getSize());
	}

	/**
	 * Only the exact upper-case names BOLD, BOLD_ITALIC, ITALIC and NORMAL are accepted; any other
	 * value, null included, throws a RuntimeException.
	 */
	private int toStyleConstant(String style) {
		if("BOLD".equals(style))
		return NChartFont.STYLE_BOLD;
		if("BOLD_ITALIC".equals(style))
		return NChartFont.STYLE_BOLD_ITALIC;
		if("ITALIC".equals(style))
		return NChartFont.STYLE_ITALIC;
		if("NORMAL".equals(style))
		return NChartFont.STYLE_NORMAL;
		throw new RuntimeException("Given Style value[" + style + "] is not valid for nchart");

	}


}
