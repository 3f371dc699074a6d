/*
 * Fluent builder that fills one NChartTooltip from a row's values. Each with method reads its key
 * through a ChartValueReader and sets the matching tooltip property, and build returns that same
 * tooltip. Fixed padding, corner radius, border width and border color are exposed as constants
 * for callers. Background must be set before opacity, because opacity is applied only to an
 * existing background brush.
 */
package com.quaberix.flexcoder2.items.chart;

import android.graphics.Color;

import com.evnezo.NChart.NChartFont;
import com.evnezo.NChart.NChartMargin;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.evnezo.NChart.NChartTooltip;
import com.evnezo.NChart.NChartTooltipArrowOrientation;
import com.evnezo.NChart.NChartTooltipVerticalAlignment;
import com.quaberix.flexcoder2.items.chart2.FontConverter;
import com.weltetor.core2.Column;

public class TooltipBuilder {

	/**
	 * Each builder fills a single tooltip; build returns this instance, so with calls made after
	 * build still change it.
	 */
	NChartTooltip tooltip = new NChartTooltip();

	public static final float PADDING = 10;
	public static final float CORNER_RADIUS = 10;
	private ChartValueReader reader;
	public static final float BORDER_WIDTH = 1;
	/**
	 * Parsed once when the class loads.
	 */
	public static final int BORDER_COLOR = Color.parseColor("#CCCCCC");

	public TooltipBuilder(Column source) {
		this(new ChartValueReader(source));
	}

	public TooltipBuilder(ChartValueReader reader) {
		this.reader = reader;
	}

	public TooltipBuilder withText(String textKey) {
		tooltip.setText(reader.getText(textKey));
		return this;
	}

	public NChartTooltip build() {
		return tooltip;
	}

	public TooltipBuilder withFont(String name, String size, String style) {
		tooltip.setFont(createFont(name,size,style));
		return this;
	}

	private NChartFont createFont(String name, String size, String style) {
		// ChartValueReader maps the style value through the ColorIndexHolder provider before
		// building the spec.
		FontSpec spec = reader.getFont(name,size,style);
		return new FontConverter(spec).toNChartFont();
	}

	public TooltipBuilder withTextColor(String textColorKey) {
		tooltip.setTextColor(reader.getColor(textColorKey));
		return this;
	}

	public TooltipBuilder withBackground(String backgroundKey) {
		// A background is set only when the color text parses to a non-zero value; otherwise the
		// tooltip keeps its current background.
		if(reader.hasColor(backgroundKey)) {
			tooltip.setBackground(new NChartSolidColorBrush(reader
					.getColor(backgroundKey)));
		}
		return this;
	}

	public TooltipBuilder withArrowOrientation(NChartTooltipArrowOrientation none) {
		tooltip.setDefaultArrowOrientation(none);
		return this;
	}

	public TooltipBuilder withOpacity(String opacityKey) {
		if(tooltip.getBackground()!=null){
			// Opacity is parsed as a double from the row, and unparseable text yields 0.
			tooltip.getBackground().setOpacity((float) reader.getDouble(opacityKey));
		}
		return this;
	}

	public TooltipBuilder withPadding(float padding) {
		// The same padding applies to all four sides.
		tooltip.setPadding(new NChartMargin(padding, padding, padding, padding));
		return this;
	}

	public TooltipBuilder withBorderColor(int color) {
		tooltip.setBorderColor(color);
		return this;
	}

	public TooltipBuilder withBorderThickness(float width) {
		tooltip.setBorderThickness(width);
		return this;
	}

	public TooltipBuilder withBorderRadius(float cornerRadius) {
		tooltip.setBorderRadius(cornerRadius);
		return this;
	}

	public TooltipBuilder withVerticalAlignment(NChartTooltipVerticalAlignment center) {
		tooltip.setVerticalAlignment(center);
		return this;
	}
}
