package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartFont;
import com.quaberix.flexcoder2.items.chart.FontSpec;

/**
 * The reverse of FontConverter: builds a FontSpec from an NChartFont, using the same style order.
 */
public class FontModelReader {

	private NChartFont font;

	public FontModelReader(NChartFont font) {
		this.font = font;
	}

	public FontSpec toSpec() {
		// The size is truncated to int, so 12.7 becomes 12.
		return new FontSpec(font.getName(), "" + (int)font.getSize(), styleIndex(font.getStyle()));
	}

	private int styleIndex(int style) {
		if(style == NChartFont.STYLE_BOLD) return 1;
		if(style == NChartFont.STYLE_BOLD_ITALIC) return 3;
		if(style == NChartFont.STYLE_NORMAL) return 0;
		if(style == NChartFont.STYLE_ITALIC) return 2;
		// Any style constant outside the four known ones throws.
		throw new RuntimeException("Given font style is not valid:" + style);
	}
}
