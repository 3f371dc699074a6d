/*
 * Owns one NChartView and exposes typed getters and setters for its background, axis lines,
 * legend, captions and axis labels. The constructor creates the view and applies the defaults, the
 * license key and antialiasing. Fonts go in through FontConverter and come out through
 * FontModelReader, so any style these two do not map throws. The caption and axis font and text
 * color setters write both axes, while their getters read only the X axis.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.content.Context;

import com.evnezo.NChart.NChartDelegate;
import com.evnezo.NChart.NChartFont;
import com.evnezo.NChart.NChartLegendBlockAlignment;
import com.evnezo.NChart.NChartLegendContentAlignment;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.evnezo.NChart.NChartValueAxisDataSource;
import com.evnezo.NChart.NChartView;
import com.quaberix.flexcoder2.items.chart.FontSpec;

public class NChartViewHolder {
	
	public NChartViewHolder(Context context) {
		chartView = new NChartView(context);
		applyDefaults();
	}

	/**
	 * Read by applyDefaults, which passes it to the chart as the license key.
	 */
	private static String LICENSE;

	static {
		LICENSE = "YOUR_NCHART_LICENSE_KEY";
	}

	private NChartView chartView;
	private NChartValueAxisDataSource axisSource;


	/**
	 * Runs from the constructor and may be called again to reapply the license key and
	 * antialiasing.
	 */
	public void applyDefaults() {
		chartView.getChart().setLicenseKey(LICENSE);
		chartView.getChart().setShouldAntialias(true);
	}

	public void refresh() {
		chartView.getChart().updateData();
	}


	public final NChartView getView() {
		return chartView;
	}

	public void addSeries2(NChartSeries nChartSeries) {
		getView().getChart().addSeries(nChartSeries);
		
	}

	/**
	 * One source serves both axes; it tells them apart by axis kind when asked for names and
	 * ticks.
	 */
	public void setAxisSource(AxisDataSource axisSource) {
		this.axisSource = axisSource;
		chartView.getChart().getCartesianSystem().getXAxis().setDataSource(this.axisSource);
		chartView.getChart().getCartesianSystem().getYAxis().setDataSource(this.axisSource);
	}


	/**
	 * Replaces the background with a new solid brush of the given ARGB color.
	 */
	public void setBackgroundColor(int color) {
		chartView.getChart().setBackground(new NChartSolidColorBrush(color));
	}

	/**
	 * Works only while the background is an NChartSolidColorBrush; any other brush type throws
	 * ClassCastException.
	 */
	public int getBackgroundColor() {
		return ((NChartSolidColorBrush) chartView.getChart().getBackground()).getColor();
	}

	/**
	 * Thickness is an int here; the getter truncates the chart's value back to an int.
	 */
	public void setXAlongYThickness(int thickness) {
		chartView.getChart().getCartesianSystem().getXAlongY().setThickness(thickness);
	}

	public int getXAlongYThickness() {
		return (int) chartView.getChart().getCartesianSystem().getXAlongY().getThickness();
	}

	public int getXAlongYColor() {
		return chartView.getChart().getCartesianSystem().getXAlongY().getColor();
	}

	public void setXAlongYColor(int color) {
		chartView.getChart().getCartesianSystem().getXAlongY().setColor(color);
	}


	public int getYAlongXThickness() {
		return (int) chartView.getChart().getCartesianSystem().getYAlongX().getThickness();
	}

	public int getYAlongXColor() {
		return chartView.getChart().getCartesianSystem().getYAlongX().getColor();
	}

	public void setYAlongXThickness(int thickness) {
		chartView.getChart().getCartesianSystem().getYAlongX().setThickness(thickness);
	}

	public void setYAlongXColor(int color) {
		chartView.getChart().getCartesianSystem().getYAlongX().setColor(color);
	}

	public void setDrawIn3D2(boolean drawIn3D) {
		chartView.getChart().setDrawIn3D(drawIn3D);
	}

	/**
	 * Changes the opacity of the current background brush, so a later setBackgroundColor installs
	 * a new brush whose opacity this call did not set.
	 */
	public void setBackgroundOpacity(double opacity){
		chartView.getChart().getBackground().setOpacity(opacity);
	}

	/**
	 * Converting back throws if the legend font's style is not one of the four that
	 * FontModelReader maps.
	 */
	public FontSpec getLegendFont() {
		return new FontModelReader(chartView.getChart().getLegend().getFont()).toSpec();
	}


	public void setLegendFont(FontSpec font) {
		NChartFont chartFont = new FontConverter(font).toNChartFont();
		chartView.getChart().getLegend().setFont(chartFont);
	
	}
	public int getLegendTextColor() {
		return chartView.getChart().getLegend().getTextColor();
	}

	public void setLegendTextColor(int color) {
		chartView.getChart().getLegend().setTextColor(color);
	}

	public void setLegendContentAlignment(NChartLegendContentAlignment alignment) {
		chartView.getChart().getLegend().setContentAlignment(alignment);; 
	}

	public void setLegendBlockAlignment(NChartLegendBlockAlignment alignment) {
		chartView.getChart().getLegend().setBlockAlignment(alignment);
	}

	public FontSpec getXCaptionFont() {
		NChartFont font = chartView.getChart().getCartesianSystem().getXAxis().getCaption().getFont();
		return new FontModelReader(font).toSpec();
	}

	/**
	 * One converted font is shared by the X and Y captions.
	 */
	public void setCaptionFont(FontSpec f) {
		NChartFont font = new FontConverter(f).toNChartFont();
		chartView.getChart().getCartesianSystem().getXAxis().getCaption().setFont(font );
		chartView.getChart().getCartesianSystem().getYAxis().getCaption().setFont(font);
	}

	public int getCaptionTextColor() {
		return chartView.getChart().getCartesianSystem().getXAxis().getCaption().getTextColor();
	}

	public void setCaptionTextColor(int color) {
		chartView.getChart().getCartesianSystem().getXAxis().getCaption().setTextColor(color);
		chartView.getChart().getCartesianSystem().getYAxis().getCaption().setTextColor(color);		
	}
	
	public FontSpec getAxisFont() {
		NChartFont font = chartView.getChart().getCartesianSystem().getXAxis().getFont();
		return new FontModelReader(font).toSpec();
	}

	public void setAxisFont(FontSpec font) {
		NChartFont chartFont = new FontConverter(font).toNChartFont();
		chartView.getChart().getCartesianSystem().getXAxis().setFont(chartFont );
		chartView.getChart().getCartesianSystem().getYAxis().setFont(chartFont );

	}

	public int getAxisTextColor() {
		return chartView.getChart().getCartesianSystem().getXAxis().getTextColor();
	}

	public void setAxisTextColor(int color) {
		chartView.getChart().getCartesianSystem().getXAxis().setTextColor(color);
		chartView.getChart().getCartesianSystem().getYAxis().setTextColor(color);
	}

	/**
	 * Series are removed and flushed, then rebuilt and flushed again, so each step is flushed
	 * before the next begins.
	 */
	public void rebuildChart() {
		getView().getChart().removeAllSeries();
		getView().getChart().flushChanges();
		getView().getChart().rebuildSeries();
		getView().getChart().flushChanges();
	}

	public void setDelegate2(NChartDelegate delegate) {
		getView().getChart().setDelegate(delegate);
	}

}
