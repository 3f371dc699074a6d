/*
 * Starts the charts sample on its pie item and checks that each of three rows becomes its own
 * series with one point. Names, values, brush colours and legend marker sizes are gathered into
 * arrays first, then compared in row order.
 */
package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartPieSeries;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartSolidColorBrush;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pie Chart job: one slice per data source row, valued, named and coloured from its columns. */
@RunWith(RobolectricTestRunner.class)
public class PieChartTest {

	@Test
	public void pieHasOneSlicePerRow() throws Exception {
		try (AppRun run = Charts.startAndLoad(Charts.PIE)) {
			NChart chart = Charts.chart(Charts.PIE);
			System.out.println("Pie Chart (item 20):");
			Charts.describe(chart);
			NChartSeries[] slices = chart.getSeries();
			assertEquals(3, slices.length);
			String[] names = new String[3];
			double[] values = new double[3];
			int[] colors = new int[3];
			float[] markers = new float[3];
			for (int i = 0; i < 3; i++) {
				names[i] = slices[i].getName();
				// Charts.value reads getValue for pie series, not getDoubleY as for bars and
				// lines.
				values[i] = Charts.value(slices[i].getPoints()[0]);
				// Both casts assume a pie series with a solid colour brush; any other type throws
				// and fails the test.
				colors[i] = ((NChartSolidColorBrush) ((NChartPieSeries) slices[i]).getBrush()).getColor();
				markers[i] = slices[i].getLegendMarkerSize();
			}
			assertArrayEquals(new String[] { "Jan", "Feb", "Mar" }, names);
			assertArrayEquals(new double[] { 10, 20, 30 }, values, 0);
			assertArrayEquals(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF }, colors);
			// Legend Marker Size [Id]: each slice's own row
			assertArrayEquals(new float[] { 1, 2, 3 }, markers, 0);
		}
	}
}
