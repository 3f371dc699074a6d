package com.quaberix.flexcoder2.items.chart;

import android.graphics.Bitmap;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartPointState;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSeriesDataSource;
import com.weltetor.core.model.chart.GpsModel;
import com.weltetor.core.model.chart.PointModel;

import java.util.ArrayList;

/**
 * Supplies NChart with a single-point series built from one data row. The point's value, the
 * series name and the point's label all come from the row reader, using keys held in the GpsModel.
 * No image and no extra points are provided.
 */
public class SeriesDataSource implements NChartSeriesDataSource {

	private ChartValueReader reader;
	private GpsModel model;

	public SeriesDataSource(ChartValueReader reader, GpsModel model) {
		this.reader = reader;
		this.model = model;
	}

	@Override
	public Bitmap image(NChartSeries series) {
		return null;
	}

	@Override
	public String name(NChartSeries series) {
		// The name is shown only when the row's name-visible flag reads exactly "True"; otherwise
		// null is returned.
		if (!isNameVisible()) {
			return null;
		}
		return reader.getText(model.nameKey);
	}

	private boolean isNameVisible() {
		return reader.getBoolean(model.nameVisibleKey);
	}

	@Override
	public NChartPoint[] points(NChartSeries series) {
		ArrayList<NChartPoint> points = new ArrayList<NChartPoint>();
		NChartPoint point = new NChartPoint(
				NChartPointState.PointStateWithCircleValue(0, reader.getDouble(model.valueKey)), series);
		addLabel(point);
		points.add(point);
		// The returned array has exactly one element, which PieChartController.getValues relies
		// on.
		return points.toArray(new NChartPoint[points.size()]);
	}

	private void addLabel(NChartPoint point) {
		new PointLabelBuilder(point, reader,buildLabelModel()).apply();
	}

	/**
	 * Copies the label-related keys into a new PointModel on each call so PointLabelBuilder can
	 * read them.
	 */
	private PointModel buildLabelModel() {
		PointModel pointModel = new PointModel();
		pointModel.backgroundKey=model.backgroundKey;
		pointModel.fontStyleKey=model.fontStyleKey;
		pointModel.fontNameKey=model.fontNameKey;
		pointModel.fontSizeKey=model.fontSizeKey;
		pointModel.opacityKey=model.opacityKey;
		pointModel.textKey=model.textKey;
		pointModel.textColorKey=model.textColorKey;
		pointModel.visibleKey=model.visibleKey;
		return pointModel;
	}

	@Override
	public NChartPoint[] extraPoints(NChartSeries series) {
		return null;
	}

}
