/*
 * Lets the shared chart controller base work with bar chart views. It hands the base the series
 * list that a BarChartView holds and turns each series into a LineSeriesConverter bound to that
 * view. The view creates and initializes this controller.
 */
package com.quaberix.flexcoder2.items.chart;

import com.quaberix.flexcoder2.items.chart2.CartesianSeriesConverter;
import com.quaberix.flexcoder2.items.chart2.LineSeriesConverter;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.LineChartModel;
import com.weltetor.core.model.chart.SeriesModel;

import java.util.List;

public class BarChartController extends ChartControllerBase<LineChartModel,SeriesModel>{

	private BarChartView chartView;

	public BarChartController(BarChartView barChartView) {
		super(barChartView);
		chartView = barChartView;
	}

	@Override
	List<TypedItem<SeriesModel>> getItems() {
		// Returns the view's own list object rather than a copy, so series the view appends later
		// are visible here.
		return chartView.series;
	}

	@Override
	CartesianSeriesConverter<SeriesModel> createConverter(TypedItem<SeriesModel> series) {
		return new LineSeriesConverter(series, chartView);
	}

}
