/*
 * Starts the charts sample on its line item and checks its single line series: its name, one Y
 * value per row, and line thickness and marker size read from private fields.
 */
package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartLineSeries;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Line Chart job: a line series per series item, a point per row, its marker sized from the thickness. */
@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

	@Test
	public void lineHasAPointPerRow() throws Exception {
		try (AppRun run = Charts.startAndLoad(Charts.LINE)) {
			NChart chart = Charts.chart(Charts.LINE);
			System.out.println("Line Chart (item 40):");
			Charts.describe(chart);
			assertEquals(1, chart.getSeries().length);
			// If the only series is not a line series, the cast throws and fails the test.
			NChartLineSeries line = (NChartLineSeries) chart.getSeries()[0];
			assertEquals("Amount", line.getName());
			assertArrayEquals(new double[] { 10, 20, 30 }, Charts.values(line), 0);
			assertEquals(2f, (float) Charts.field(line, "lineThickness"), 0);
			// With a line thickness of 2, the marker's size field holds 7.
			assertEquals(7f, (float) Charts.field(line.getMarker(), "size"), 0);
		}
	}
}
