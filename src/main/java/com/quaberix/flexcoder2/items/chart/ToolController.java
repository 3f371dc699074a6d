/*
 * Applies the general chart settings of a ChartModel to a ChartViewAdapter and its holder in one
 * apply call. It runs the style applier first, then the X and Y tick styles, the border and the
 * axis line styles. After those it sets the caption and axis fonts and colours, the Y axis zero
 * flag and label visibility. Numeric settings pass through ChartParser.parseIntOr with a fallback
 * value.
 */
package com.quaberix.flexcoder2.items.chart;

import com.quaberix.flexcoder2.items.chart2.ChartViewAdapter;
import com.quaberix.flexcoder2.items.chart2.ColorParser;
import com.weltetor.core.model.chart.BooleanStrings;
import com.weltetor.core.model.chart.ChartModel;
import com.weltetor.datasource.DataSource;

public class ToolController {

	/**
	 * Fallback font style that is passed to parseIntOr for the caption and axis fonts.
	 */
	private final static int DEFAULT_INDEX = 0;
	private ChartModel model;
	private ChartViewAdapter adapter;
	ChartStyleApplier styleApplier;

	private ChartValueReader reader;

	private DataSource dataSource;

	public ToolController(ChartModel model, ChartViewAdapter adapter, DataSource ds) {
		this.model = model;
		this.adapter = adapter;
		this.dataSource = ds;
		this.styleApplier = new ChartStyleApplier(model, adapter.getHolder(), ds);
		this.reader = new ChartValueReader(ds);
	}

	public void apply() {

		styleApplier.apply();
		applyXTicks();
		applyYTicks();
		applyBorder();
		applyAxisStyles();

		// The parsed style number is mapped through ColorIndexHolder.provider before the font is
		// built.
		adapter.getHolder().setCaptionFont(new FontSpec(model.captionFontName, model.captionFontSize, indexFor(ChartParser.parseIntOr(model.captionFontStyle, DEFAULT_INDEX))));
		adapter.getHolder().setCaptionTextColor(reader.getColor(model.captionTextColor));
		adapter.getHolder().setAxisFont(new FontSpec(model.axisFontName, model.axisFontSize, indexFor(ChartParser.parseIntOr(model.axisFontStyle, DEFAULT_INDEX))));
		adapter.getHolder().setAxisTextColor(reader.getColor(model.axisTextColor));
		// Reaches through the holder to set the Y axis always-show-zero flag directly on the
		// chart.
		adapter.getHolder().getView().getChart().getCartesianSystem().getYAxis().setAlwaysShowZero(model.isAlwaysShowZero());

		// Labels are shown only when BooleanStrings counts the model's string as true.
		adapter.setXLabelsVisible(BooleanStrings.isTrue(model.showXLabels));
		adapter.setYLabelsVisible(BooleanStrings.isTrue(model.showYLabels));

	}

	/**
	 * With the default provider the tag value comes back unchanged, so 2 stays 2.
	 */
	private int indexFor(int tagValue) {
		return ColorIndexHolder.provider.toIndex(tagValue);
	}

	private void applyAxisStyles() {
		adapter.setXAxisThickness(model.xAxisThickness);
		// Axis colours are passed as resolved text, while the border colour is resolved to a
		// colour value.
		adapter.setXAxisColor(reader.getText(model.xAxisColor));

		adapter.setYAxisThickness(model.yAxisThickness);
		adapter.setYAxisColor(reader.getText(model.yAxisColor));
	}

	private void applyBorder() {
		// A missing border thickness falls back to 0.
		adapter.setBorderThickness2(ChartParser.parseIntOr(model.borderThickness, 0));
		adapter.setBorderColor2(reader.getColor(model.borderColor));
	}

	private void applyYTicks() {
		// Defaults are thickness 0, minor length 10 and major length 20. These colours are read
		// through the data-source reader.
		adapter.setYTicks(new TickStyle(reader.getColor(model.yMinorTickColor), ChartParser.parseIntOr(model.yMinorTickThickness, 0), ChartParser.parseIntOr(model.yMinorTickLength, 10), model.yMinorTickType), new TickStyle(
				reader.getColor(model.yMajorTickColor), ChartParser.parseIntOr(model.yMajorTickThickness, 0), ChartParser.parseIntOr(model.yMajorTickLength, 20), model.yMajorTickType));
	}

	private void applyXTicks() {
		// Same defaults as the Y ticks, and these colours are also read through the data-source reader.
		adapter.setXTicks(new TickStyle(reader.getColor(model.xMinorTickColor), ChartParser.parseIntOr(model.xMinorTickThickness, 0), ChartParser.parseIntOr(model.xMinorTickLength, 10), model.xMinorTickType), new TickStyle(reader.getColor(model.xMajorTickColor),
				ChartParser.parseIntOr(model.xMajorTickThickness, 0), ChartParser.parseIntOr(model.xMajorTickLength, 20), model.xMajorTickType));
	}

}
