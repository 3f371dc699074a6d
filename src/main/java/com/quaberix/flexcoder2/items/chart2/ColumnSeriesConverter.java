/*
 * Builds a column series from a ColumnModel item. Fill color, border color and border thickness
 * strings are each passed through ChartParser.lookupText against the item's data source before
 * being parsed. Points come from a ValuePointFactory wrapped in a PointTooltipAdapter, so each
 * point may carry a tooltip. Legend marker size and bar width are read from the enclosing chart's
 * CartesianChartModel.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartColumnSeries;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.evnezo.NChart.NChartValueAxesType;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.quaberix.flexcoder2.items.chart.ChartItem;
import com.quaberix.flexcoder2.items.chart.ChartParser;
import com.quaberix.flexcoder2.items.chart.ValuePointFactory;
import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.model.chart.ColumnModel;

public class ColumnSeriesConverter extends CartesianSeriesConverter<ColumnModel> {

	private ChartItem chartItem;
	public ColumnSeriesConverter(TypedItem<ColumnModel> item, NChartValueAxesType axesType, ChartItem chartItem) {
		super(item);
		this.chartItem = chartItem;

	}
	
	/**
	 * Returns the bar width as text, with 3 as the parseIntOr default; the raw model value is not
	 * looked up through lookupText here.
	 */
	public String getBarWidth() {
		String v = "" + ChartParser.parseIntOr(((CartesianChartModel) chartItem.getModel()).barWidth, 3);
		return v; 
	}
	@Override
	public NChartSeries createSeries() {
		int color = ColorParser.parseColor(ChartParser.lookupText(item.getModel().color, getDataSource()));
		NChartColumnSeries series = new NChartColumnSeries();
		series.setBrush(new NChartSolidColorBrush(color));
		series.setBorderThickness(getBorderThickness());
		series.setBorderBrush(new NChartSolidColorBrush(getBorderColor()));
		return series;
	}
	private int getBorderColor() {
		return ColorParser.parseColor(resolveValue(item.getModel().borderColor));
	}

	/**
	 * The border thickness string is resolved, then parsed with default 0, then widened to float.
	 */
	private float getBorderThickness() {
		return parseIntValue(item.getModel().borderThickness);
	}
	private int parseIntValue(String v) {
		return ChartParser.parseIntOr(resolveValue(v), 0);
	}

	private String resolveValue(String v) {
		return ChartParser.lookupText(v, getDataSource());
	}
	@Override
	protected String getLegendTextKey() {
		// The legend text is the series name, which CartesianSeriesConverter uses to name the point
		// source.
		return item.getModel().legendText;
	}
	@Override
	protected String getSeriesDataKey() {
		return item.getModel().seriesData;
	}

	@Override
	public PointFactory createPointFactory() {
		return new PointTooltipAdapter(new ValuePointFactory(item.getModel().seriesData, item.getModel().color, item.getModel()), item.getModel());
	}

	@Override
	protected float getMarkerSize() {
		// Resolved against the chart item's data source, not the series item's, and truncated to a
		// whole number.
		return ChartParser.parseIntOr(ChartParser.lookupText(((CartesianChartModel) chartItem.getModel()).legendMarkerSize, chartItem.getDataSource()), 0).intValue();
	}
}
