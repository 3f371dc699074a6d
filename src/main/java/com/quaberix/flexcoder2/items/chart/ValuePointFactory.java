/*
 * Builds one chart point per data row. The value and colour are read from the row through the
 * configured keys, the point is placed at the row index, and PointLabelBuilder then adds its label
 * from the series model.
 */
package com.quaberix.flexcoder2.items.chart;

import android.graphics.Color;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartPointState;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.quaberix.flexcoder2.items.chart2.PointFactory;
import com.weltetor.core.model.chart.SeriesModel;
import com.weltetor.core2.Column;

public class ValuePointFactory implements PointFactory {

	private String colorKey;
	private String valueKey;
	private SeriesModel model;
	ChartValueReader reader;

	public ChartValueReader getReader() {
		return reader;
	}

	public ValuePointFactory(String valueKey, String colorKey, SeriesModel model) {
		super();
		this.colorKey = colorKey;
		this.valueKey = valueKey;
		this.model = model;
	}

	@Override
	public NChartPoint create(Column lt, NChartSeries series, int index) {
		// A new reader is made for each row and kept in the field, so getReader returns the reader
		// of the last point created.
		reader = new ChartValueReader(lt);
		NChartPoint point = createPoint(index, getValue(), series);
		point.getCurrentState().setBrush(new NChartSolidColorBrush(getColor()));
		new PointLabelBuilder(point, reader, model).apply();
		return point;
	}

	private double getValue() {
		return reader.getDouble(valueKey);
	}

	private int getColor() {
		try {
			// Colour text that Color.parseColor cannot read falls back to red.
			return Color.parseColor(reader.getText(colorKey));
		} catch (Exception e) {
			e.printStackTrace();
			return Color.RED;
		}
	}

	protected NChartPoint createPoint(int i, double value, NChartSeries series) {
		// X is the row index and Y is the value; the method is protected, so subclasses can place
		// points differently.
		return new NChartPoint(NChartPointState.PointStateAlignedToXWithXY(i, value), series);
	}

}
