/*
 * Controller for a pie chart item. It builds an NChart view holder and turns each data-source row
 * into one single-slice pie series. A map from each series to its row's ChartValueReader lets
 * tooltips read that row's settings. populateSeries rebuilds the series and installs a selection
 * delegate with a row-aware tooltip formatter; render refreshes the holder. getValues, getColors
 * and getNames return arrays in the chart's series order. createView must run before anything that
 * calls getChart2, which returns null until then.
 */
package com.quaberix.flexcoder2.items.chart;

import android.view.View;

import com.evnezo.NChart.NChartPieSeries;
import com.evnezo.NChart.NChartPieSeriesSettings;
import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSeriesDataSource;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.evnezo.NChart.NChartTooltip;
import com.quaberix.flexcoder2.items.model.BaseItem;
import com.quaberix.flexcoder2.items.chart2.NChartViewHolder;
import com.quaberix.flexcoder2.items.chart2.TooltipProvider;
import com.weltetor.core.model.chart.GpsModel;
import com.weltetor.core2.Column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PieChartController extends ChartController {

	BaseItem<GpsModel> view;
	private NChartViewHolder pieChart;
	private PointSelectionDelegate selectionDelegate;

	public PieChartController(PieChartView pieChartView) {
		super(pieChartView);
		view = pieChartView;
	}

	@Override
	public View createView() {
		// This is the only place pieChart is assigned.
		pieChart = new NChartViewHolder(view.getContext());
		
		NChartPieSeriesSettings pieSettings = new NChartPieSeriesSettings();
		// A hole ratio of 0 draws a full pie rather than a ring.
		pieSettings.setHoleRatio(0);

		getChart2().getView().getChart().addSeriesSettings(pieSettings);
		getChart2().getView().getChart().playTransition(1, false);
		// 0.85 matches the zoom PointSelectionDelegate applies when a slice is selected.
		getChart2().getView().getChart().setMinZoom(0.85f);
		return getChart2().getView();
	}

	/**
	 * Both collections are cleared and refilled on each populateSeries; sliceMap is what
	 * SliceTooltipFormatter consults, keyed by the series object.
	 */
	Map<NChartPieSeries, ChartValueReader> sliceMap = new HashMap<NChartPieSeries, ChartValueReader>();
	List<NChartSeriesDataSource> dataSources = new ArrayList<NChartSeriesDataSource>();

	@Override
	public void render() {
		getChart2().refresh();
	}

	@Override
	public void populateSeries() {
		sliceMap.clear();
		dataSources.clear();
		// With no data source no series are added, but the selection delegate below is still
		// installed.
		if (view.getDataSource() != null) {
			for (int i = 0; i < view.getDataSource().getRowCount(); i++) {
				Column c = view.getDataSource().getRow(i);
				ChartValueReader reader = new ChartValueReader(c);
				NChartPieSeries series = createSeries(reader);
				sliceMap.put(series, reader);
				dataSources.add(series.getDataSource());
				getChart2().addSeries2(series);
			}
		}

		// Tooltips show only when the model allows them; the decimal count is read once here from
		// row 0.
		selectionDelegate = new PointSelectionDelegate(getChart2().getView(), view.getModel().isShowTooltips(), 
				new SliceTooltipFormatter(getTooltipDecimals()));
		getChart2().setDelegate2(selectionDelegate);
	}

	GpsModel getModel() {
		return view.getModel();
	}

	private NChartPieSeries createSeries(ChartValueReader reader) {
		NChartPieSeries series = new NChartPieSeries();
		// Each row supplies its own slice color through the model's color key, with gray when the
		// text does not parse.
		series.setBrush(new NChartSolidColorBrush(reader.getColor(getModel().colorKey)));
		series.setBorderThickness(1);
		series.setDataSource(new SeriesDataSource(reader, getModel()));
		// The key is looked up through the reader and its text parsed as a number; non-numeric
		// text gives 5.
		series.setLegendMarkerSize(ChartParser.parseIntOr(reader.getText(view.getModel().legendMarkerSizeKey), 5));
		return series;
	}

	@Override
	public void applyToolSettings() {
	}

	@Override
	public void bindData() {
		new PieAnimator(view.getModel(), getChart2(), view.getDataSource()).start();
	}

	double[] getValues() {
		NChartSeries[] series = getChart2().getView().getChart().getSeries();
		double[] values = new double[series.length];
		for (int i = 0; i < values.length; i++) {
			// Point 0 is read because SeriesDataSource supplies exactly one point per series.
			values[i] = series[i].getPoints()[0].getCurrentState().getValue();
		}
		return values;
	}

	int[] getColors() {
		NChartSeries[] series = getChart2().getView().getChart().getSeries();
		int[] colors = new int[series.length];
		for (int i = 0; i < colors.length; i++) {
			// The casts rely on every series being a pie series with a solid brush, as
			// createSeries sets up.
			colors[i] = ((NChartSolidColorBrush) ((NChartPieSeries) series[i]).getBrush()).getColor();
		}
		return colors;
	}

	String[] getNames() {
		NChartSeries[] series = getChart2().getView().getChart().getSeries();
		String[] names = new String[series.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = series[i].getName();
		}
		return names;
	}

	public NChartViewHolder getChart2() {
		return pieChart;
	}

	private int getTooltipDecimals() {
		// Reads the model's decimals key from row 0; missing or non-numeric text gives 0 decimals.
		ChartValueReader reader = new ChartValueReader(view.getDataSource());
		return reader.getInt(getModel().tooltipDecimalsKey);
	}

	private class SliceTooltipFormatter implements TooltipProvider {
		private int decimals;

		public SliceTooltipFormatter(int decimals) {
			this.decimals = decimals;
		}

		@Override
		public NChartTooltip createTooltip(NChartPoint point) {
			if (point==null) {
				return null;
			}
			// Points whose series is not in sliceMap get no tooltip, which also makes
			// PointSelectionDelegate skip showing text.
			if (!sliceMap.containsKey(point.getSeries())) {
				return null;
			}
			return new TooltipBuilder(sliceMap.get(point.getSeries())).//
					withBackground(getModel().tooltipBackgroundKey).//
					withOpacity(getModel().tooltipOpacityKey).//
					withFont(getModel().tooltipFontNameKey,getModel().tooltipFontSizeKey,getModel().tooltipFontStyleKey).//
					withTextColor(getModel().tooltipTextColorKey). //
					withPadding(TooltipBuilder.PADDING). //
					withBorderColor(TooltipBuilder.BORDER_COLOR).//
					withBorderThickness(TooltipBuilder.BORDER_WIDTH). //
					withBorderRadius(TooltipBuilder.CORNER_RADIUS). // 
					build();
		}

		@Override
		public String getTooltipText(NChartPoint src) {
			// A format key starting with "[" is resolved as placeholder text against the slice's
			// own row; any other value, including null, gives the default label.
			if (getModel().tooltipFormatKey != null && getModel().tooltipFormatKey.startsWith("[")) {
				return formatCustomLabel(src);
			} else {
				return formatDefaultLabel(src);
			}
		}

		private String formatCustomLabel(NChartPoint src) {
			ChartValueReader reader = sliceMap.get(src.getSeries());
			return reader.getText(getModel().tooltipFormatKey);
		}

		private String formatDefaultLabel(NChartPoint src) {
			ChartValueReader reader = sliceMap.get(src.getSeries());
			String name = src.getSeries().getName();
			if(name==null) {
				name = "";
			}
			// With name "North", value 12.345 and 1 decimal this yields "[North] 12.3"; an empty
			// or null name gives just "12.3". Formatting uses the default locale.
			return ((name.length()==0) ? "" : "["+src.getSeries().getName()+"] ")+ String.format(precisionFormat(), src.getCurrentState().getValue());
		}

		private String precisionFormat() {
			// For 2 decimals this builds "%.2f".
			return "%." + decimals + "f";
		}
	}
}
