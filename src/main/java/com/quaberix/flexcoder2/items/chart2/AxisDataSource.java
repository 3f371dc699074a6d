/*
 * Supplies axis titles and X-axis tick labels to the chart's value axes. The constructor takes the
 * labels as an Iterable plus two titles; name picks a title by axis kind, and ticks copies the
 * Iterable into an array. Every other callback returns null. ChartViewAdapter writes xName and
 * yName directly after construction to change the titles.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartValueAxis;
import com.evnezo.NChart.NChartValueAxisDataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AxisDataSource implements NChartValueAxisDataSource {
	/**
	 * Package-private so ChartViewAdapter can overwrite the titles in place; name reads them at
	 * call time.
	 */
	String xName;
	String yName;
	Iterable<String> ticks;
	Iterable<String> labels;
	public AxisDataSource(Iterable<String> ticks, String xTitle, String yTitle) {
		this.ticks = ticks;
		this.xName = xTitle;
		this.yName = yTitle;
	}
	@Override
	public String[] extraTicks(NChartValueAxis axis) {
		return null;
	}
	@Override
	public String name(NChartValueAxis axis) {
		switch (axis.getKind()) {
		case X:
			return xName;
		case Y: return yName;
		default:
			return null;
		}
		
	}
	@Override
	public Number step(NChartValueAxis axis) {
		return null;
	}
	@Override
	public String[] ticks(NChartValueAxis axis) {
		// only the X axis gets labels from the data
		switch (axis.getKind()) {
		case X:
			return toTickArray();
		default:
			return null;
		}
	}
	/**
	 * Walks the Iterable anew on every call rather than caching; an empty Iterable gives a
	 * zero-length array, not null.
	 */
	private String[] toTickArray() {
		ArrayList<String> tl = new ArrayList<String>();
		Iterator<String> iterator = ticks.iterator();
		while (iterator.hasNext()) {
			String string = (String) iterator.next();
			tl.add(string);
			
		}
		String[] arr = new String[tl.size()];
		arr = tl.toArray(arr);
		return arr;
	}
	@Override
	public Number dateStep(NChartValueAxis axis) {
		return null;
	}
	@Override
	public String dateToString(Date date, double value, NChartValueAxis axis) {
		return null;
	}
	
	@Override
	public String doubleToString(double value, NChartValueAxis axis) {
		return null;
	}
	@Override
	public Number length(NChartValueAxis axis) {
		return null;
	}
	@Override
	public Number max(NChartValueAxis axis) {
		return null;
	}
	@Override
	public Date maxDate(NChartValueAxis axis) {
		return null;
	}
	@Override
	public Number min(NChartValueAxis axis) {
		return null;
	}
	@Override
	public Date minDate(NChartValueAxis axis) {
		return null;
	}
	
	

}
