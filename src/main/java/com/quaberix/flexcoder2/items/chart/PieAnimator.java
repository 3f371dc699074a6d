package com.quaberix.flexcoder2.items.chart;

import com.quaberix.flexcoder2.items.chart2.NChartViewHolder;
import com.weltetor.core.model.chart.GpsModel;
import com.weltetor.datasource.DataSource;

/**
 * Intro animation of a pie: plays the chart's grow-in transition when there are slices to show.
 */
class PieAnimator {

	private static final float DURATION = 1;
	private NChartViewHolder holder;
	private DataSource dataSource;

	public PieAnimator(GpsModel model, NChartViewHolder holder, DataSource dataSource) {
		this.holder = holder;
		this.dataSource = dataSource;
	}

	public void start() {
		// Without a data source or columns there is nothing to grow in.
		if (dataSource == null || dataSource.getRowCount() == 0) {
			return;
		}
		holder.getView().getChart().playTransition(DURATION, false);
	}
}
