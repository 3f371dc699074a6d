/*
 * Builds a line series from a SeriesModel item, with circular markers in the series color. The
 * color is looked up against the item's data source and parsed with a white fallback. Legend text
 * and series data keys come from the item model, and the legend marker size comes from the
 * enclosing chart view.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartLineSeries;
import com.evnezo.NChart.NChartMarker;
import com.evnezo.NChart.NChartMarkerShape;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.quaberix.flexcoder2.items.chart.BarChartView;
import com.quaberix.flexcoder2.items.chart.ChartParser;
import com.quaberix.flexcoder2.items.chart.ValuePointFactory;
import com.weltetor.core.model.chart.LineChartModel;
import com.weltetor.core.model.chart.SeriesModel;

/**
 * Line series points come straight from ValuePointFactory, with no tooltip wrapper.
 */
public class LineSeriesConverter extends CartesianSeriesConverter<SeriesModel> {

	private BarChartView model;

	public LineSeriesConverter(TypedItem<SeriesModel> item, BarChartView model) {
		super(item);
		this.model = model;
	}

	@Override
	NChartSeries createSeries() {
		int color = ColorParser.parseColor(ChartParser.lookupText(item.getModel().color, getDataSource()));
		NChartLineSeries series = new NChartLineSeries();
		series.setBrush(new NChartSolidColorBrush(color));
		// The thickness is parsed as given, without lookupText, with 1 as the parseIntOr default.
		String lt = item.getModel().thickness;
		int lineThickness = ChartParser.parseIntOr(lt, 1);
		series.setLineThickness(lineThickness);
		// A fresh marker is set before getMarker is used to shape, size and color it.
		series.setMarker(new NChartMarker());
		series.getMarker().setShape(NChartMarkerShape.Circle);
		// Markers stay a fixed 5 larger than the line, so a line thickness of 3 gives a marker
		// size of 8.
		series.getMarker().setSize(lineThickness + 5);
		series.getMarker().setBrush(new NChartSolidColorBrush(color));
		return series;
	}

	@Override
	protected String getLegendTextKey() {
		return item.getModel().legendText;
	}

	@Override
	protected String getSeriesDataKey() {
		return item.getModel().seriesData;
	}

	@Override
	public PointFactory createPointFactory() {
		return new ValuePointFactory(item.getModel().seriesData, item.getModel().color, item.getModel());
	}

	@Override
	protected float getMarkerSize() {
		// The legend marker size is read from the chart view's model, which must be a
		// LineChartModel or a ClassCastException follows. It falls back to 0.
		return ChartParser.parseIntOr(ChartParser.lookupText(((LineChartModel) model.getModel()).legendMarkerSize, model.getDataSource()), 0).intValue();
	}
}
