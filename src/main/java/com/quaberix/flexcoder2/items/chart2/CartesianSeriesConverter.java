/*
 * Base for turning a typed chart item into a chart series with its point source. toSeries drives
 * the work: the subclass builds the series, the item id becomes its tag, and the legend marker
 * size is applied. A SeriesDataSource is then made and attached only if it has rows. disablePoints
 * and getSeriesName use the source made there, so they need toSeries to have run first.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.util.Log;

import com.evnezo.NChart.NChartSeries;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.quaberix.flexcoder2.items.chart.ChartParser;
import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.datasource.DataSource;

public abstract class CartesianSeriesConverter<T extends AbstractPropertyHolder> {
	TypedItem<T> item;
	private NChartSeries series;

	public SeriesDataSource getPoints() {
		return points;
	}
	

	private SeriesDataSource points;
	private boolean hasPoints;
	CartesianSeriesConverter(TypedItem<T> item) {
		this.item = item;
	}

	DataSource getDataSource() {
		return item.getDataSource();
	} 
	public NChartSeries toSeries() {
		series = createSeries();
		series.tag = item.getId();
		series.setLegendMarkerSize(getMarkerSize());
		points = createDataSource();
		
		// With zero rows no data source is attached and hasPoints stays false, though points is
		// still kept.
		if(points.getPointCount() > 0){
			series.setDataSource(points);
			hasPoints = true;
		}

		Log.d("CartesianSeriesConverter", "hasPoints:" + hasPoints);
		return series;
	}

	public void disablePoints() {
		pointSource.disable();
	}

	private SeriesDataSource pointSource;

	public String getSeriesName() {
		return pointSource.getName();
	}
	
	private SeriesDataSource createDataSource() {
		pointSource = new SeriesDataSource(item.getDataSource(), createPointFactory());				
		// The series name comes from the legend text key.
		pointSource.setName(ChartParser.lookupText(getLegendTextKey(), getDataSource()));
		return pointSource;
	}
	
	public NChartSeries getSeries(){
		return series;
	}

	public int getPointCount() {
		return item.getDataSource().getRowCount();
	}
	

	abstract NChartSeries createSeries();

	protected abstract String getLegendTextKey();

	protected abstract String getSeriesDataKey();
	
	public abstract PointFactory createPointFactory();

	protected abstract float getMarkerSize();
}
