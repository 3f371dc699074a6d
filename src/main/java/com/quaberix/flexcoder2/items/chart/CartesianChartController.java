/*
 * Drives a cartesian chart whose series come from the ChartItem's column items, adding a
 * value-axis mode on top of the shared chart setup. The mode is read from the model's
 * valueAxisType and is used both for the chart's cartesian system and for every column series
 * converter.
 */
package com.quaberix.flexcoder2.items.chart;

import com.evnezo.NChart.NChartValueAxesType;
import com.quaberix.flexcoder2.items.chart2.CartesianSeriesConverter;
import com.quaberix.flexcoder2.items.chart2.ColumnSeriesConverter;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.model.chart.ColumnModel;

import java.util.List;

public class CartesianChartController extends ChartControllerBase<CartesianChartModel, ColumnModel> {

	private ChartItem chartItem;

	public CartesianChartController(ChartItem chartItem) {
		super(chartItem);
		this.chartItem = chartItem;
	}

	@Override
	List<TypedItem<ColumnModel>> getItems() {
		return chartItem.items;
	}

	@Override
	public void applyToolSettings() {
		super.applyToolSettings();
		NChartValueAxesType type = getValueAxesType();
		getHolder().getView().getChart().getCartesianSystem().setValueAxesType(type);
	}

	/**
	 * Additive and Percent map to their own modes; any other value, including null, falls back to
	 * Absolute.
	 */
	private NChartValueAxesType getValueAxesType() {
		String valueAxisType = ((CartesianChartModel) chartItem.getModel()).valueAxisType;
		if ("Additive".equals(valueAxisType)) {
			return NChartValueAxesType.Additive;
		} else if ("Percent".equals(valueAxisType)) {
			return NChartValueAxesType.Percent;
		} else {
			return NChartValueAxesType.Absolute;
		}
	}

	@Override
	CartesianSeriesConverter<ColumnModel> createConverter(TypedItem<ColumnModel> item) {
		// Each converter gets the same axis mode as the chart, so the series and the chart use one
		// mode.
		return new ColumnSeriesConverter(item, getValueAxesType(), chartItem);
	}

}
