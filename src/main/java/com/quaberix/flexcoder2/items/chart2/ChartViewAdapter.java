/*
 * Wraps an NChartViewHolder and maps string and style settings onto the chart. setLabelSource must
 * come first: it stores the label column and query, builds an AxisDataSource whose X ticks are
 * read from that column, and attaches it to both axes. The title setters and getTicks all use that
 * axis source. Colors fall back to white through ColorParser, and thickness strings go through
 * parseIntOr with default 0. Series are added through the holder and drawn by render.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.content.Context;

import com.evnezo.NChart.NChartAxisTick;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartView;
import com.quaberix.flexcoder2.data.db.ColumnIterable;
import com.quaberix.flexcoder2.data.db.QueryProvider;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.chart.ChartParser;
import com.quaberix.flexcoder2.items.chart.FontSpec;
import com.quaberix.flexcoder2.items.chart.TickStyle;
import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.datasource.DataSource;

public class ChartViewAdapter<T extends AbstractPropertyHolder> {
	
	private String labelKey;
	NChartViewHolder chartHolder;
	static final String TAG = "ChartViewToNChartViewAdapter";

	private QueryProvider labelSource;

	/**
	 * Caps zoom at ten times; the interaction mode value is passed to the chart as it stands.
	 */
	public ChartViewAdapter( Context context) {
		chartHolder = new NChartViewHolder(context);
		
		chartHolder.getView().getChart().setMaxZoom(10.0f);
		chartHolder.getView().getChart().setUserInteractionMode(255);
	}

	/**
	 * Each element is the value from the labelKey column of labelSource, returned unchanged by
	 * loadItem.
	 */
	private Iterable<String> createLabels() {
		return new ColumnIterable<String>(labelKey, labelSource) {
						
			public String identity(String in) {
				return in;
			}

			@Override
			protected String loadItem(String in) {
				return identity(in);
			}
		};
	}
	
	public void setLabelSource(String key, QueryProvider source) {
		this.labelKey = key;
		this.labelSource = source;
		axisSource = new AxisDataSource(createLabels(), "", "");
		chartHolder.setAxisSource(axisSource);
	}

	/**
	 * Placeholders in the title are replaced from the first row of the label query's result;
	 * labelSource and axisSource are set by setLabelSource, which must run first.
	 */
	public void setXTitle(String xTitle) {
		this.axisSource.xName = formatLabel(xTitle, labelSource.getResult());
	}

	public void setYTitle(String yTitle) {
		axisSource.yName = formatLabel(yTitle, labelSource.getResult());
	}

	public String getXTitle() {
		return axisSource.xName;
	}

	public String getYTitle() {
		return axisSource.yName;
	}

	/**
	 * With no result the raw title is kept; otherwise row 0 supplies the replacement values, so
	 * only the first row affects titles.
	 */
	private String formatLabel(String sourceLabel,
			DataSource labelSource) {
		if(labelSource == null)
			return sourceLabel;
		return BaseItem.getReplacedString(labelSource.getView().getRow(0), sourceLabel);
	}

	public void render() {
		chartHolder.refresh();
	}

	protected AxisDataSource axisSource;




	/**
	 * Reads the X axis ticks, so it copies the current label column into a new array on each call.
	 */
	public String[] getTicks() {
		return axisSource.ticks(chartHolder.getView().getChart().getCartesianSystem().getXAxis());
		
	}


	public void addSeries(NChartSeries nChartSeries) {
		chartHolder.addSeries2(nChartSeries);
	}

	/**
	 * The X axis setters act on the line the holder calls XAlongY, and the Y axis setters on
	 * YAlongX.
	 */
	public void setXAxisThickness(String value) {
		chartHolder.setXAlongYThickness(ChartParser.parseIntOr(value, 0));
	}

	public void setXAxisColor(String string) {
		chartHolder.setXAlongYColor(ColorParser.parseColor(string));
	}

	public void setYAxisThickness(String value) {
		chartHolder.setYAlongXThickness(ChartParser.parseIntOr(value, 0));
		
	}

	public void setYAxisColor(String value) {
		chartHolder.setYAlongXColor(ColorParser.parseColor(value));
	}

	
	public void setLegendFont(FontSpec f) {
		chartHolder.setLegendFont(f);
	}
	
	public void setLegendTextColor(int color) {
		chartHolder.setLegendTextColor(color);
	}
	

	/**
	 * Removes all series and rebuilds the chart through the holder.
	 */
	public void clear() {
		chartHolder.rebuildChart();
	}

	
	public void setBorderThickness2(int myValue) {
		chartHolder.getView().getChart().getCartesianSystem().setBorderThickness(myValue);
		
	}
	public void setBorderColor2(int myValue) {
		chartHolder.getView().getChart().getCartesianSystem().setBorderColor(myValue);
	}
	
	/**
	 * Major ticks are styled first, then minor; applyTickStyle names its parameters major but
	 * serves both.
	 */
	public void setXTicks(TickStyle minor, TickStyle major) {
		applyTickStyle(major, chartHolder.getView().getChart().getCartesianSystem().getXAxis().getMajorTicks());
		applyTickStyle(minor, chartHolder.getView().getChart().getCartesianSystem().getXAxis().getMinorTicks());
	}
	private void applyTickStyle(TickStyle major, NChartAxisTick majorTicks) {
		majorTicks.setType(major.getTickType());
		majorTicks.setLength(major.getLength());
		majorTicks.setThickness(major.getThickness());
		majorTicks.setColor(major.getColor());
	}

	public void setYTicks(TickStyle minor, TickStyle major) {
		applyTickStyle(major, chartHolder.getView().getChart().getCartesianSystem().getYAxis().getMajorTicks());
		applyTickStyle(minor, chartHolder.getView().getChart().getCartesianSystem().getYAxis().getMinorTicks());
	}
	

	public void setXLabelsVisible(boolean xLabelsVisible) {
		chartHolder.getView().getChart().getCartesianSystem().getXAxis().setLabelsVisible(xLabelsVisible);		
	}

	public void setYLabelsVisible(boolean yLabelsVisible) {
		chartHolder.getView().getChart().getCartesianSystem().getYAxis().setLabelsVisible(yLabelsVisible);		
	}

	public NChartView getView() {
		return chartHolder.getView();
	}

	public final NChartViewHolder getHolder() {
		return chartHolder;
	}

	public void setBackgroundColor(String string) {
		int parseColor = ColorParser.parseColor(string);
		this.chartHolder.setBackgroundColor(parseColor);
	}


}
