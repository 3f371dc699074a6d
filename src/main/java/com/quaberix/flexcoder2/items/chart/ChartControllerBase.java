/*
 * Implements the shared chart steps on top of a ChartViewAdapter made in createView, so createView
 * must run before any other step. bindData links the label field to the container's data source
 * and sets the axis titles. populateSeries rebuilds every series from the subclass's items through
 * converters and installs a tooltip delegate, and applyToolSettings styles the chart from the
 * model. seriesMap links each item to its series and backs the index-based getters that are used
 * after population.
 */
package com.quaberix.flexcoder2.items.chart;

import android.util.Log;
import android.view.View;

import com.evnezo.NChart.NChartSeries;
import com.quaberix.flexcoder2.data.db.QueryProvider;
import com.quaberix.flexcoder2.items.chart2.CartesianSeriesConverter;
import com.quaberix.flexcoder2.items.chart2.ChartDelegate;
import com.quaberix.flexcoder2.items.chart2.ChartViewAdapter;
import com.quaberix.flexcoder2.items.chart2.NChartViewHolder;
import com.quaberix.flexcoder2.items.chart2.SeriesDataSource;
import com.quaberix.flexcoder2.items.model.ChildContainerItem;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.ChartModel;
import com.weltetor.core.model.chart.SeriesModel;
import com.weltetor.datasource.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ChartControllerBase<C extends ChartModel, T extends SeriesModel> extends ChartController {
	ChartDelegate delegate;
	private ChartViewAdapter<T> adapter;
	/**
	 * Holds the point sources of every converter from the last populateSeries, including
	 * converters that have no points.
	 */
	List<SeriesDataSource> dataSources = new ArrayList<SeriesDataSource>();
	/**
	 * Keyed by item. Each populateSeries call replaces the entry for every item, and the map is
	 * never cleared here.
	 */
	HashMap<TypedItem<T>, NChartSeries> seriesMap = new HashMap<TypedItem<T>, NChartSeries>();
	private ChildContainerItem<C> container;

	public ChartControllerBase(ChildContainerItem<C> container) {
		super(container);
		this.container = container;
	}

	@Override
	public View createView() {
		adapter = new ChartViewAdapter<T>(container.getContext());
		return adapter.getHolder().getView();
	}

	@Override
	public void bindData() {
		// The provider calls getDataSource each time it is asked, so the labels follow the
		// container's current data source.
		adapter.setLabelSource(container.getModel().labelField, new QueryProvider() {

			@Override
			public DataSource getResult() {
				return container.getDataSource();
			}
		});

		adapter.setXTitle(container.getModel().xTitle);
		adapter.setYTitle(container.getModel().yTitle);

	}

	@Override
	public void render() {
		adapter.render();
	}

	@Override
	public void populateSeries() {
		// The adapter and point sources are cleared before rebuilding, so repeated calls do not
		// draw a series twice.
		adapter.clear();
		dataSources.clear();
		for (int i = 0; i < getItems().size(); i++) {
			TypedItem<T> item = getItems().get(i);
			CartesianSeriesConverter<T> c = createConverter(item);
			NChartSeries s = c.toSeries();
			dataSources.add(c.getPoints());
			// A series with no points stays in the map and is passed to the tooltip formatter, but
			// it is not added to the chart.
			if (c.getPointCount() > 0) {
				adapter.addSeries(s);
				Log.i(TAG, "adding new series:" + c.getSeriesName());
			} else {
				Log.i(TAG, "series wont be add since no data:" + c.getSeriesName());
			}
			seriesMap.put(item, s);
			// Point markers are turned off after conversion when the model disables them.
			if (!container.getModel().isPointsEnabled()) {
				c.disablePoints();
			}
		}
		// The tooltip formatter gets the full item-to-series map and the decimal count read from
		// the data source.
		delegate = new ChartDelegate(new SeriesTooltipFormatter<T>(seriesMap, getDecimals()));
		getHolder().setDelegate2(delegate);
	}

	private int getDecimals() {
		ChartValueReader vr = new ChartValueReader(container.getDataSource());
		return vr.getInt(container.getModel().decimals);
	}

	abstract CartesianSeriesConverter<T> createConverter(TypedItem<T> item);

	@Override
	public void applyToolSettings() {
		ToolController tc = new ToolController(container.getModel(), adapter, container.getDataSource());
		tc.apply();
	}

	String[] getLabels() {
		return adapter.getTicks();
	}

	double[] getSeriesValues(int seriesIndex) {
		List<TypedItem<T>> items = getItems();
		// The index follows getItems order, and populateSeries must already have created that
		// item's series.
		return extractValues(seriesMap.get(items.get(seriesIndex)));
	}

	private double[] extractValues(NChartSeries nChartSeries) {
		// A series without points yields an empty array.
		if (nChartSeries.getPoints() == null) {
			return new double[0];
		}
		double[] values = new double[nChartSeries.getPoints().length];
		for (int i = 0; i < values.length; i++) {
			// Only the Y of each point's current state is taken; for example, points at (0,3) and
			// (1,5) give {3, 5}.
			values[i] = nChartSeries.getPoints()[i].getCurrentState().getDoubleY();
		}
		return values;
	}

	String getXTitle() {
		return adapter.getXTitle();
	}

	String getYTitle() {
		return adapter.getYTitle();
	}

	String getSeriesName(int index) {
		List<TypedItem<T>> items = getItems();
		return seriesMap.get(items.get(index)).getDataSource().name(null);
	}

	public NChartViewHolder getHolder() {
		return adapter.getHolder();
	}

	@Override
	void unload() {
		super.unload();
		// After the base unload detaches the view, the holder rebuilds its chart.
		adapter.getHolder().rebuildChart();
	}

	NChartSeries getSeries(int index) {
		return seriesMap.get(getItems().get(index));
	}

	abstract List<TypedItem<T>> getItems();
}
