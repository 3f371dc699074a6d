/*
 * Starts the charts sample on its bar item and checks the built chart: two series, the first a
 * column series, each named and holding one Y value per row, plus the Cartesian system's value
 * axes type read by reflection.
 */
package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartColumnSeries;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartValueAxesType;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Bar Chart job: a column series per series item, a point per row, the value axis type of the definition. */
@RunWith(RobolectricTestRunner.class)
public class BarChartTest {

	@Test
	public void barHasAColumnSeriesPerSeriesItem() throws Exception {
		// The try block closes the run even when an assertion fails.
		try (AppRun run = Charts.startAndLoad(Charts.BAR)) {
			NChart chart = Charts.chart(Charts.BAR);
			System.out.println("Bar Chart (item 30):");
			Charts.describe(chart);
			NChartSeries[] series = chart.getSeries();
			assertEquals(2, series.length);
			// Exact class equality, so a subclass of the column series would fail here.
			assertEquals(NChartColumnSeries.class, series[0].getClass());
			assertEquals("Amount", series[0].getName());
			// Charts.values reads getDoubleY for any non-pie series, and delta 0 demands exact
			// values.
			assertArrayEquals(new double[] { 10, 20, 30 }, Charts.values(series[0]), 0);
			assertEquals("Cost", series[1].getName());
			assertArrayEquals(new double[] { 4, 5, 15 }, Charts.values(series[1]), 0);
			assertEquals(NChartValueAxesType.Additive, Charts.field(chart.getCartesianSystem(), "valueAxesType"));
		}
	}
}
