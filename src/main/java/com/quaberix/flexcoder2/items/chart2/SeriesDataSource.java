/*
 * Feeds a chart series its points from a DataSource, one point per row, each made by a
 * PointFactory. Points are built anew on each points call. The enabled flag, toggled by enable and
 * disable, affects name alone, and getName reads through name.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.graphics.Bitmap;
import android.util.Log;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSeriesDataSource;
import com.weltetor.core2.Column;
import com.weltetor.datasource.DataSource;

public class SeriesDataSource implements NChartSeriesDataSource {
	private String name = null;

	private DataSource data;
	private PointFactory pointFactory;
	private boolean enabled = true;
	private static final String TAG = "j";

	public SeriesDataSource(DataSource data, PointFactory pointFactory) {
		this.data = data;
		this.pointFactory = pointFactory;
	}
	
	@Override
	public NChartPoint[] extraPoints(NChartSeries series) {
		return null;
	}

	@Override
	public Bitmap image(NChartSeries series) {
		return null;
	}

	@Override
	public NChartPoint[] points(NChartSeries series) {		
		return buildPoints(series);
	}

	// the name is hidden while the source is disabled
	@Override
	public String name(NChartSeries series) {
		return enabled ? name : null;
	}

	private NChartPoint[] buildPoints(NChartSeries series) {
		// The array is sized from the row count read before the loop; row i becomes point i, so
		// for three rows the factory is called with indices 0, 1 and 2.
		NChartPoint[] points = new NChartPoint[data.getRowCount()];
		for(int i = 0; i < data.getRowCount(); i++) {
			Column c = data.getRow(i);
			points[i] = pointFactory.create(c, series, i);
		}
		Log.d(TAG ,"loading series:" + series.getName());
		Log.d(TAG ,"loading series point count:" + points.length);

		return points;
	}

	public void enable() {
		this.enabled = true;
	}

	public void disable() {
		this.enabled = false;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Passes a null series, which name never reads.
	 */
	public String getName() {
		return name(null);
	}

	public int getPointCount() {
		if(data == null) return 0;
		return data.getRowCount();
	}

}
